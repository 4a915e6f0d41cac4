/*
 * Subclasses AdViewHolder with a single mutable ImageView reference whose initial value is null.
 */
package com.veldalin.baofu.ad

import android.widget.ImageView

class SmallAdViewHolder : AdViewHolder() {
    /**
     * 小图 imageView
     */
    var mSmallImage: ImageView? = null
}
