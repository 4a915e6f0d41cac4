/*
 * Queues global dialogs and shows them one at a time on the current foreground activity.
 * addGlobalOrderDialog inserts a dialog and re-sorts the queue. showNext takes the head only when
 * nothing is showing and the activity can still accept a fragment. onDialogDismiss clears the
 * showing slot and then tries the next dialog.
 */
package com.veldalin.baofu.manager

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.base.BaseDialogFragment

/**
 * 按 order() 从小到大依次弹出的全局弹窗队列：同一时间只显示一个，关闭后弹下一个
 */
object OrderDialogManager {

    private val queue = mutableListOf<BaseDialogFragment>()
    private var showing: BaseDialogFragment? = null

    fun addGlobalOrderDialog(dialog: BaseDialogFragment) {
        queue.add(dialog)
        // sortBy is stable, so dialogs with equal order() keep the order they were added in.
        queue.sortBy { it.order() }
        showNext()
    }

    /**
     * 当前没有弹窗显示时，在前台 Activity 上弹出队首弹窗
     */
    fun showNext(current: Activity? = ZhuanYuApp.currentActivity) {
        if (showing != null || queue.isEmpty()) {
            return
        }
        val activity = current as? FragmentActivity ?: return
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) {
            return
        }
        val dialog = queue.removeAt(0)
        showing = dialog
        dialog.show(activity.supportFragmentManager, dialog.javaClass.simpleName)
    }

    /**
     * 由 BaseDialogFragment 关闭时调用
     */
    fun onDialogDismiss(dialog: BaseDialogFragment) {
        if (showing === dialog) {
            showing = null
            showNext()
        }
    }
}
