/*
 * A Parcelable marquee entry with title, header picture and content strings, each empty by
 * default.
 */
package com.veldalin.baofu.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MarqueeWithDrawBean(var title: String = "",
                               var headerPic: String = "",      //头像
                               var content: String = "")
    : Parcelable
