/*
 * Counts the activities that are currently started across the whole app, using lifecycle callbacks
 * registered in onCreate. When the last started activity stops, it stores the time, so a later
 * start can measure how long the app was in the background.
 */
package com.veldalin.baofu.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.format.DateUtils
import androidx.multidex.MultiDexApplication
import com.veldalin.baofu.ui.welcome.WelcomeActivity
import java.util.concurrent.atomic.AtomicInteger

open class ActLifecycleAppBase : MultiDexApplication() {
    /**
     * The count goes up in onActivityStarted and down in onActivityStopped, so 0 means no activity
     * is visible.
     */
    private val mActivityCount = AtomicInteger(0)
    /**
     * 将要切回后台的时间
     */
    private var mAppStopTimeMillis: Long = 0

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity?) {
                // A null activity is skipped in both started and stopped, so the increments and
                // decrements stay paired.
                if (activity == null) {
                    return
                }
                val currentMillis = System.currentTimeMillis()
                // The count is read before it is incremented, so 0 here means this is the first
                // activity started since launch or since every activity stopped.
                if (mActivityCount.get() == 0) {
                    // The stop time starts at 0, so on the first launch the difference is the
                    // whole current epoch time, well past 10000 ms.
                    if (currentMillis - mAppStopTimeMillis > DateUtils.SECOND_IN_MILLIS * 10
                            && activity !is WelcomeActivity) {
                    }
                }
                mActivityCount.getAndAdd(1)
            }

            override fun onActivityStopped(activity: Activity?) {
                if (activity == null) {
                    return
                }
                mActivityCount.getAndDecrement()
                if (mActivityCount.get() == 0) {
                    //全部Activity置于后台了，此时记录一下时间
                    mAppStopTimeMillis = System.currentTimeMillis()
                }
            }

            override fun onActivityPaused(p0: Activity) {}

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityDestroyed(p0: Activity) {}

            override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {}

            override fun onActivityCreated(p0: Activity, p1: Bundle?) {}
        })
    }
}
