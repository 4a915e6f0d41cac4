/*
 * Withdrawal channel strings. The WXWithdraw and AliWithdraw values differ from their constant
 * names.
 */
package com.veldalin.baofu.constant

object WithdrawType {
    const val WXWithdraw = "Weixin"//微信
    const val AliWithdraw = "Alipay"//支付宝
    const val YunWeixin = "YunWeixin"//云微信
}
