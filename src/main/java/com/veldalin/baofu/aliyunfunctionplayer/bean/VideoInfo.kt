package com.veldalin.baofu.aliyunfunctionplayer.bean

/**
 * 视频信息: one video of the list, played from its url.
 */
class VideoInfo {
    /**
     * Handed as is to the player's UrlSource.
     */
    var url: String? = null
}
