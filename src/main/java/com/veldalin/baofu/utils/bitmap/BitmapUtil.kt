/*
 * Renders what a view currently draws into a new ARGB_8888 bitmap of the view's size.
 */
package com.veldalin.baofu.utils.bitmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * 图片工具
 */
object BitmapUtil {

    /**
     * 把 View 当前的显示内容画成 Bitmap
     */
    fun viewConversionBitmap(view: View): Bitmap {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
