package com.veldalin.baofu.listener

/**
 * 奖励弹窗：直接领取 / 双倍领取，type 为 Task、SignIn、Common
 */
interface AwardDialogListener {
    /**
     * Claims the plain reward; double is the other choice.
     */
    fun directReceive(type: String)

    fun double(type: String)
}
