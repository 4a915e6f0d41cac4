package com.veldalin.baofu.bean

/**
 * 支付宝授权返回的 code
 */
class AliAuthCodeEvent(val code: String)
