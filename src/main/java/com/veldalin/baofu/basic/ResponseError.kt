package com.veldalin.baofu.basic

/**
 * 业务错误：接口返回的非 200 code 与其提示
 */
class ResponseError(val busiCode: Int, val busiMessage: String) : Exception(busiMessage)
