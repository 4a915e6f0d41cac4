/*
 * Adds to AdViewHolder one nullable ImageView, which stays null until a caller assigns it.
 */
package com.veldalin.baofu.ad

import android.widget.ImageView

class LargeAdViewHolder : AdViewHolder() {
    /**
     * 大图 imageView
     */
    var mLargeImage: ImageView? = null
}
