/*
 * String names for sound effects: beep, button click, award sent, withdraw success, big red packet
 * income and broadcast.
 */
package com.veldalin.baofu.constant

object MusicType {
    const val BEEP: String = "BEEP"
    const val BTN_CLICK: String = "BTN_CLICK"
    const val AWARD_SEND: String = "AWARD_SEND"
    const val WITHDRAW_SUCCESS: String = "WITHDRAW_SUCCESS"
    const val BIG_REDBAG_INCOME = "BIG_REDBAG_INCOME" // 大红包
    /** 播报 */
    const val ZK_MSG = "ZK_MSG"
}
