/*
 * Mutable report body for the end of playback. Every field starts as "" or 0 until the caller
 * fills it.
 */
package com.veldalin.baofu.bean

/**
 * 结束/停止播放上报
 */
class PlayletEndForm {
    var videoPlatform: String = ""
    var videoId: String = ""
    var current: Int = 0
    var playLogId: String = ""
    //播放时长
    var playDuration: Int = 0
}
