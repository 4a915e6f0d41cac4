/*
 * Two string labels, Online and Offline, for a home-page avatar's presence.
 */
package com.veldalin.baofu.constant

/**
 * 首页头像是否在线标签
 */
object HomePageOnlineStatus {
    const val Online = "Online"
    const val Offline = "Offline"
}
