/*
 * Converts dp to px with the system density, rounded by adding 0.5: 3 dp at density 2.75 gives
 * 8.75, which becomes 8.
 */
package com.veldalin.baofu.helper

import android.content.res.Resources

/**
 * 尺寸换算
 */
object DensityHelper {

    fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
