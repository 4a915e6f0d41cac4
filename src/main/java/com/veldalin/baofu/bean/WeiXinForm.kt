/*
 * Holds a WeChat code plus fields that fall back to fixed defaults.
 */
package com.veldalin.baofu.bean

class WeiXinForm(
        var wxCode:String,
        var appId:String = "",
        var shuMeiDeviceId: String = "",
        var loginType: String = "Wechat",
        var mobile: String = "",
        var code: String = "1234"
)
