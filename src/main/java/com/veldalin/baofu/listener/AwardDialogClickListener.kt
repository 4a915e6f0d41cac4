package com.veldalin.baofu.listener

/**
 * 解锁/奖励弹窗的按钮回调，type 为 AD 或 AWARD
 */
interface AwardDialogClickListener {
    /**
     * Each callback receives the dialog's type, AD or AWARD.
     */
    fun onCancel(type: String)

    fun onDismiss(type: String)

    fun onAccept(type: String)
}
