package com.veldalin.baofu.ad

import android.widget.ImageView

/**
 * Extends AdViewHolder with three image slots; each stays null until assigned.
 */
class GroupAdViewHolder : AdViewHolder() {
    /**
     * 多图 图1
     */
    var mGroupImage1: ImageView? = null
    /**
     * 多图 图2
     */
    var mGroupImage2: ImageView? = null
    /**
     * 多图 图3
     */
    var mGroupImage3: ImageView? = null
}
