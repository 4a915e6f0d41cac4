/*
 * Gives each popup an integer order value; all eight values differ, and LOCAL_DIALOG at 9999 is
 * the largest, far above the rest.
 */
package com.veldalin.baofu.constant

/**
 * Description 弹窗顺序
 */
object DialogOrderNumber {
    const val PRIVACY_AGREEMENT_FRAGMENT: Int = 5//隐私协议
    const val WindowQuery: Int = 4//开屏广告
    const val AntiSpoofing: Int = 3 // 防欺诈
    const val LEVEL_UP_DIALOG = 6 // 升级的弹窗
    const val USER_OPEN_MATCH = 7

    const val LOCAL_DIALOG_PRIORITY_01: Int = 1000
    const val USER_CARD_SHARE_FRAGMENT: Int = 10//分享名片弹窗
    const val LOCAL_DIALOG: Int = 9999
}
