/*
 * Parcelable form naming a video by platform and id; as a plain class, its equality is by
 * reference.
 */
package com.veldalin.baofu.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class VideoInfoForm(
        var videoPlatform: String = "",
        var videoId: String = ""
) : Parcelable
