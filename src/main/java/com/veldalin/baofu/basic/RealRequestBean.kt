package com.veldalin.baofu.basic

/**
 * 加密后的请求体：data 为原请求体的 AES 密文
 */
class RealRequestBean(val data: String)
