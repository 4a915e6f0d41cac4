/*
 * Registers one set of activity lifecycle callbacks on the Application. Every resume asks
 * OrderDialogManager.showNext for the resumed activity, every destroy runs hideDialogs for it, and
 * the other callbacks do nothing. Each init call registers another set, so calling it twice makes
 * every resume and destroy run this work twice.
 */
package com.veldalin.baofu.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.veldalin.baofu.suger.hideDialogs

/**
 * 全局弹窗：Activity 回到前台时弹出排队中的弹窗，Activity 销毁时关闭它持有的弹窗
 */
object GlobalDialogManager {

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                OrderDialogManager.showNext(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                hideDialogs(activity)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }
}
