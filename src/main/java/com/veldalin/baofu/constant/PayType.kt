package com.veldalin.baofu.constant

/**
 * 支付方式
 */
object PayType {

    const val WXPayApp: String = "WXPayApp"//微信支付(APP支付使用)
    const val WXPayH5: String = "WXPayH5"//微信H5支付
    const val WXPayWap: String = "WXPayWap" //微信Wap 支付(PC H5 支付)
    /**
     * The sent value is "AlipayApp" with a lowercase p, not the constant's name.
     */
    const val AliPayApp: String = "AlipayApp" //支付宝APP支付
    const val OppoPay: String = "OppoPay" // Oppo支付
}
