package com.veldalin.baofu.bean

/**
 * 在线 表单
 */
class UserOnlineForm(
        var pushEnable: String = "False",
        var outerMessage: String = "False"
)
