package com.veldalin.baofu.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 视频播放相关的参数
 */
@Parcelize
data class PlayInfo(
    var videoPlatform: String = "",
    var videoId: String = "",
    var episode: Int = 0,
    var playAuth: String = "",
    var playUrl: String = "") : Parcelable
