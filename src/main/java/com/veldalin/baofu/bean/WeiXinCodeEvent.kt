package com.veldalin.baofu.bean

/**
 * 微信授权返回的 code
 */
class WeiXinCodeEvent(val code: String)
