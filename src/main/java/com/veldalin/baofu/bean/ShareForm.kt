package com.veldalin.baofu.bean

/**
 * 分享日志
 */
class ShareForm(
    var shareKeyType: String = "",
    var shareKeyId: String = "",
    var platForm: String = ""
)
