/*
 * Sets up process-wide state when the application starts. In the main process only, it stores the
 * Application, initializes preferences, toasts and MMKV, picks the base URL, registers activity
 * and process lifecycle observers, installs the default EventBus with a generated index, and then
 * runs the remaining SDK setup while blocking. The companion object holds state shared across the
 * app: the context, the base URL, a weak reference to the latest started or resumed activity, and
 * a foreground flag set by the process lifecycle. Other processes skip all of this, so companion
 * fields such as context stay unset there.
 */
package com.veldalin.baofu.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.ralsavel.aishuaju.AppEventBusIndex
import com.blankj.utilcode.util.Utils
import com.veldalin.baofu.BuildConfig
import com.veldalin.baofu.helper.AppHelper
import com.veldalin.baofu.manager.ActivitiesManager
import com.veldalin.baofu.manager.GlobalDialogManager
import com.veldalin.baofu.manager.UserHeartManager
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.suger.logger
import com.veldalin.baofu.support.WXApiManager
import com.veldalin.baofu.utils.SharedPreferencesUtils
import com.veldalin.baofu.utils.ToastUtils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mmkv.MMKV
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus

@Suppress("DEPRECATION")
class ZhuanYuApp : ActLifecycleAppBase() {

    companion object {
        /**
         * Assigned only in the main process; reading it before onCreate or from another process
         * throws UninitializedPropertyAccessException.
         */
        lateinit var context: Application
        var mBaseUrl: String? = null
        var isAppOnForeground = false
        /**
         * Held weakly so the companion does not keep a finished activity alive; get() returns null
         * once it has been collected.
         */
        private var mActivityReference: WeakReference<Activity>? = null

         /**
          * Returns null if nothing was set, after a null assignment cleared the reference, or
          * after the activity was garbage collected.
          */
         var currentActivity: Activity?
            get() = mActivityReference?.get()
            set(activity) {
                if (activity != null) {//防止传入null然后移除
                    mActivityReference = WeakReference(activity)
                } else {
                    mActivityReference?.clear()
                }
            }
        /**
         * Built on first access, which must come after onCreate has assigned context, or the
         * lateinit read throws.
         */
        val wxApi: IWXAPI by lazy {//延迟初始化
            WXApiManager.initWeiXin(context, "WX_APP_ID_PLACEHOLDER")
        }

        var mDeviceId: String = ""
    }

    override fun onCreate() {
        super.onCreate()
        val start = System.currentTimeMillis()
        if (AppHelper.isMainProcess(this)) {//仅仅在主程序初始化
            context = this
            doNotReStart()
            SharedPreferencesUtils.init(this)
            ToastUtils.init(this)
            MMKV.initialize(this)
            // A JVM system property with this key overrides the build-time product URL; without
            // it, the BuildConfig value is used.
            mBaseUrl = System.getProperty("baofu.baseUrl", BuildConfig.SERVICE_BASE_URL_PRODUCT)
            sameInit(this)
            // EventBus throws if a default instance already exists, so this must run before any
            // EventBus.getDefault() call in the process.
            EventBus.builder()
                    .addIndex(AppEventBusIndex())
                    .installDefaultEventBus()
            // Blocks onCreate until both setup jobs and the optional SDK init finish.
            initWithCoroutines()
        }
        logger(this, "AppInit end duration=${System.currentTimeMillis() - start}")
    }


    /**
     * runBlocking runs its event loop on the calling main thread, so async blocks without a
     * dispatcher run there too, while only the OpenInstall job moves to the Default pool.
     */
    private fun initWithCoroutines() = runBlocking {
        val start = System.currentTimeMillis()
        logger(this, "initWithCoroutines start---${Thread.currentThread()}")
        // Reads the consent flag through SharedPreferencesUtils, which onCreate initializes
        // earlier. If the key is missing, it returns false, and then neither OpenInstall nor
        // initSDk runs.
        val agree = SharedPreferencesUtils.getBoolean("Welcome_privacy_Fragment", false)
        val openInstall = async(Dispatchers.Default) {
            if (agree) {
                LateInitSdkManager.initOpenInstall(this@ZhuanYuApp)
            }
        }
        // On the main thread: Utils.init builds a stub Activity, whose Handler needs a Looper.
        val utilInit = async {
            Utils.init(this@ZhuanYuApp)
        }
        // Both jobs run in parallel; initSDk runs only after both have completed.
        openInstall.await()
        utilInit.await()
        if (agree) {
            // Runs back on the main thread, after OpenInstall and Utils are ready.
            LateInitSdkManager.initSDk(this@ZhuanYuApp)
        }
        logger(this, "init runBlocking end---${Thread.currentThread()} duration=${System.currentTimeMillis() - start}")
    }


    private fun doNotReStart() {
        // Hands the crash on to the handler that was installed before this one.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            previous?.uncaughtException(t, e)
        }
    }

    private fun initFresco(context: Application) {
        //设置配置磁盘缓存
        val diskCacheConfigBuilder = DiskCacheConfig.newBuilder(context)
        val file = File(context.cacheDir, "fresco")
        if (!file.exists()) {
            file.mkdir()
        }
        diskCacheConfigBuilder.setVersion(1)
            .setCacheErrorLogger { cacheErrorCategory, aClass, _, throwable ->
                throwable?.printStackTrace()
                println("fresco 缓存错误.... cacheErrorCategory -> " + cacheErrorCategory.toString() + " class " + aClass.toString() + " ")
            }

            .setBaseDirectoryPathSupplier { file }
        val localCacheConfig = diskCacheConfigBuilder.build()

        val builder = OkHttpImagePipelineConfigFactory.newBuilder(context, Requests.getImageClient())
        val imagePipelineConfig = builder.setMainDiskCacheConfig(localCacheConfig)
            .setDownsampleEnabled(true)
            .experiment()
            .setDecodeCancellationEnabled(true).build()
        Fresco.initialize(context, imagePipelineConfig)

    }

    private fun sameInit(application: Application) {

        GlobalDialogManager.init(application)

        //注册以便于获取当前Activity
        application.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // Both the started and resumed callbacks set currentActivity, so it follows
                // whichever activity most recently came into view.
                currentActivity = activity
            }

            override fun onActivityStarted(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityDestroyed(activity: Activity) {
                //移除Activity
                ActivitiesManager.INSTANCE.removeActivities(activity)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                ActivitiesManager.INSTANCE.push(activity)
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityStopped(activity: Activity) {}
        })


        // ON_START fires when the first activity of the process starts, and ON_STOP fires after
        // the last one stops. These drive the foreground flag.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            private fun onAppForeground() {
                logger(this@ZhuanYuApp, "onAppForeground ")
                //app 切换到前台
                isAppOnForeground = true
                //检查在线情况
                UserHeartManager.startCheckOnline()

            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            private fun onAppBackground() {
                logger(this@ZhuanYuApp, "onAppBackground ")
                //app 切换到后台
                isAppOnForeground = false
            }
        })
    }


}
