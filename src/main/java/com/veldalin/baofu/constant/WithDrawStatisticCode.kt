/*
 * Statistic string codes, each equal to its name. The three BalanceNotEnough codes belong to one
 * dialog.
 */
package com.veldalin.baofu.constant

object WithDrawStatisticCode{
    //提现
    const val WithDraw = "WithDraw"

    //余额不足弹窗曝光
    const val BalanceNotEnoughExposure = "BalanceNotEnoughExposure"

    //余额不足弹窗关闭按钮
    const val BalanceNotEnoughClose = "BalanceNotEnoughClose"

    //余额不足弹窗充值按钮
    const val BalanceNotEnoughBtn = "BalanceNotEnoughBtn"
}
