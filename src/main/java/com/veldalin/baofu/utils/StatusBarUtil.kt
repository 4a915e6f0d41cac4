/*
 * Makes an activity draw under a transparent status bar with light or dark icons, and reads the
 * status bar height from the platform's dimension resource.
 */
package com.veldalin.baofu.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * 状态栏工具：透明状态栏、状态栏高度
 */
object StatusBarUtil {

    /**
     * 内容延伸到状态栏下，状态栏透明；darkText 为 true 时状态栏文字为深色
     */
    fun setTransparent(activity: Activity, darkText: Boolean = true) {
        val window = activity.window
        // With translucent status cleared and system-bar backgrounds drawn by the window, the
        // statusBarColor set below takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // LAYOUT_FULLSCREEN lets content start at the top of the screen, and LAYOUT_STABLE keeps
        // the insets steady when the bars change.
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (darkText) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = flags
        window.statusBarColor = Color.TRANSPARENT
    }

    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // An id of 0 means the resource was not found, and the height is then reported as 0.
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }
}
