/*
 * Treats any call within 500 ms of the previous call as a double click. One timestamp is shared by
 * all callers.
 */
package com.veldalin.baofu.utils

object ClickListenerUtils {

    private const val SPACE_TIME = 500
    private var lastClickTime: Long = 0


    @Synchronized
    fun isDoubleClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val isDoubleClick = currentTime - lastClickTime <= SPACE_TIME
        lastClickTime = currentTime
        return isDoubleClick
    }

}
