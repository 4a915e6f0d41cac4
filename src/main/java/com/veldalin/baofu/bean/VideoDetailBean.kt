/*
 * Parcelable holder for one episode's playback data; every field defaults to empty or zero, so a
 * no-argument instance is valid.
 */
package com.veldalin.baofu.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoDetailBean(
        var videoPlatform: String = "",
        var episode: Int = 0,
        var playAuth: String = "",
        var playUrl: String = "",
        var mediaId: String = ""
) : Parcelable
