/*
 * Parcelable record of a video's watch and unlock progress. playInfo, unlockNum and maxBeansNum
 * default to null, so readers must handle them being absent, and autoSwitch starts off.
 */
package com.veldalin.baofu.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoInfoBean(
        var videoPlatform: String = "",
        var videoId: String = "",
        var lastWatchEpisode: Int = 0,
        var lastWatchTime: String = "",
        var unlockEpisode: Int = 0,
        var playInfo: PlayInfo? = null,
        var unlockNum: Int? = null,

        var maxBeansNum: Int? = null,
        //自动解锁下一集
        var autoSwitch: Boolean = false

) : Parcelable
