/*
 * Tracks dialogs per activity so that hideDialogs can dismiss all of them together. The weak map
 * lets a collected activity drop its entry, and holdDialog ignores a dialog it already holds.
 */
@file:JvmName("DialogSuger")

package com.veldalin.baofu.suger

import android.app.Activity
import android.app.Dialog
import java.util.WeakHashMap

/**
 * 按 Activity 记录弹出的 Dialog，Activity 销毁时统一关闭，避免窗口泄漏
 */

private val heldDialogs = WeakHashMap<Activity, MutableList<Dialog>>()

fun holdDialog(activity: Activity, dialog: Dialog) {
    val list = heldDialogs.getOrPut(activity) { mutableListOf() }
    if (!list.contains(dialog)) {
        list.add(dialog)
    }
}

fun hideDialogs(activity: Activity) {
    heldDialogs.remove(activity)?.forEach {
        if (it.isShowing) {
            it.dismiss()
        }
    }
}
