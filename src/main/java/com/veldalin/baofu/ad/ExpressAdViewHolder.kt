/*
 * Holds one nullable FrameLayout that starts null and that callers set and read directly.
 */
package com.veldalin.baofu.ad

import android.widget.FrameLayout

class ExpressAdViewHolder {
    /**
     * 渲染后的视图容器
     */
    var mAdContainerView: FrameLayout? = null
}
