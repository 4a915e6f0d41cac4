package com.veldalin.baofu.bean

/**
 * 错误日志上报
 */
class BlackHoleForm(
    var type: String = "",
    var scene: String = "",
    var prime: String = "",
    var errorCode: String = "",
    var errorMessage: String? = null
)
