/*
 * Extends AdViewHolder with one ImageView reference, which is null until a caller assigns it.
 */
package com.veldalin.baofu.ad

import android.widget.ImageView

class VerticalAdViewHolder : AdViewHolder() {
    /**
     * 竖版 imageView
     */
    var mVerticalImage: ImageView? = null
}
