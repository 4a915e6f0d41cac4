package com.veldalin.baofu.listener

/**
 * 幸运（再看一次）弹窗：直接领取 / 双倍领取
 */
interface LuckyDialogListener {
    /**
     * Same shape as AwardDialogListener but a separate type.
     */
    fun directReceive(type: String)

    fun double(type: String)
}
