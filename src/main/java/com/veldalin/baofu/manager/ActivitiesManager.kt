/*
 * Process-wide Stack of Activities kept by push and removeActivities. finishApp finishes every
 * entry that is not already finishing.
 */
package com.veldalin.baofu.manager

import android.app.Activity
import java.util.Stack

/**
 * Activity 栈管理
 */
class ActivitiesManager private constructor() {

    companion object {
        @JvmField
        val INSTANCE = ActivitiesManager()
    }

    private val activities = Stack<Activity>()

    fun push(activity: Activity) {
        activities.push(activity)
    }

    fun removeActivities(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * 结束所有 Activity，退出应用
     */
    fun finishApp() {
        // The stack is cleared and the loop runs over a copy, so a removeActivities call made
        // while finishing cannot disturb the iteration.
        val all = ArrayList(activities)
        activities.clear()
        all.forEach {
            if (!it.isFinishing) {
                it.finish()
            }
        }
    }
}
