/*
 * Mutable user session record whose defaulted fields allow construction without arguments.
 */
package com.veldalin.baofu.bean

data class Session(
    var openId: String = "",
    var sessionId: String = "",
    var userId: Long = 0,
    var nickname: String = "",
    var headPic: String = "",
    var weChatHeadPic: String = "",
    var sex: String = ""
)
