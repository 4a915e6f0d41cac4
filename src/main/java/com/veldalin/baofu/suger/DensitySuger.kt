/*
 * Converts between dp and px with the system display density rather than a per-context one.
 */
@file:JvmName("DensitySuger")

package com.veldalin.baofu.suger

import android.content.res.Resources

/**
 * 尺寸换算
 */

private val density: Float
    get() = Resources.getSystem().displayMetrics.density

/**
 * Adding 0.5 rounds positive values to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5,
 * which is 28px.
 */
fun Any.dp2px(dp: Int): Int = (dp * density + 0.5f).toInt()

fun Any.dp2px(dp: Float): Int = (dp * density + 0.5f).toInt()

@JvmName("dp2pxOf")
fun dp2px(owner: Any, dp: Int): Int = owner.dp2px(dp)

fun dp2pxf(dp: Int): Float = dp * density

fun px2dp(px: Int): Float = px / density
