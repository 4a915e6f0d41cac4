package com.veldalin.baofu.bean

/**
 * 在线 心跳表单
 */
class UserOnlineHeartForm(
        var onlineId: String? = null,
        var backGround: String = "False",
        var programId: Long? = null,
        var familyId: Long? = null
)
