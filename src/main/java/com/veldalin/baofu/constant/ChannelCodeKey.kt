/*
 * Key names uid, pid and muid for channel and registration data.
 */
package com.veldalin.baofu.constant

object ChannelCodeKey {

    // 注册ID
    const val UID = "uid"
    // 注册Type
    const val PID = "pid"
    // 用户ID
    const val MUID = "muid"

}
