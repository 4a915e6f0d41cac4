/*
 * Parcelable request form naming a platform, video id, episode and count, each defaulting to empty
 * or zero.
 */
package com.veldalin.baofu.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoDetailForm(
        var videoPlatform: String = "",
        var videoId: String = "",
        var episode: Int = 0,
        var count: Int = 0
) : Parcelable
