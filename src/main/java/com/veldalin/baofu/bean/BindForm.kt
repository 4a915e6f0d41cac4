package com.veldalin.baofu.bean

/**
 * 绑定支付宝，code 为授权码
 */
class BindForm(var code: String = "")
