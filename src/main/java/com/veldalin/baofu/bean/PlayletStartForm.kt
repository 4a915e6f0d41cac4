/*
 * Mutable report body for the start of playback. Every field starts as "" or 0.
 */
package com.veldalin.baofu.bean

/**
 * 开始播放上报
 */
class PlayletStartForm {
    var videoPlatform: String = ""
    var videoId: String = ""
    var current: Int = 0
    //总时长
    var totalDuration: Int = 0
}
