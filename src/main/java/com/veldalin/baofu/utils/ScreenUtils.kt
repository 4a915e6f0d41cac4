/*
 * Reads screen metrics from the system and shows or hides the soft keyboard for a given view.
 */
package com.veldalin.baofu.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.veldalin.baofu.app.ZhuanYuApp

/**
 * 屏幕尺寸、软键盘
 */
object ScreenUtils {

    /**
     * System metrics follow the current orientation, so the width changes on rotation.
     */
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    fun getScreenWidthFloat(): Float = getScreenWidth().toFloat()

    fun getStatusHeight(): Int = StatusBarUtil.getStatusBarHeight(ZhuanYuApp.context)

    /**
     * 包含状态栏、导航栏在内的屏幕高度
     */
    @Suppress("DEPRECATION")
    fun getRealScreenHeight(): Int {
        val wm = ZhuanYuApp.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        wm.defaultDisplay.getRealSize(point)
        return point.y
    }

    fun hideSoftInput(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the view's window token, so the view should be attached to a window.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showSoftInput(view: View) {
        // The keyboard attaches to the focused view, so focus is requested first.
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
