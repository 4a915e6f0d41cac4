package com.veldalin.baofu.bean

/**
 * 开始播放返回：播放记录 id 和播放参数
 */
data class PlayletStartBean(
    var playLogId: String = "",
    var playInfo: PlayInfo? = null
)
