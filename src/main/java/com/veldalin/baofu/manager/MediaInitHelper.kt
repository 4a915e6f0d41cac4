/*
 * Starts the DP SDK from an Application, taking its settings from the mutable fields, so set them
 * before calling init. init calls initDp and catches any exception it throws; initDp builds the
 * config, adds a privacy controller and starts the SDK. The SDK's init callback stores the result
 * in isDPInited, calls init again on failure, and tells mDpInitListener on success.
 */
package com.veldalin.baofu.manager

import android.app.Application
import android.util.Log
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.bytedance.sdk.dp.IDPPrivacyController
import com.veldalin.baofu.listener.DpInitListener

object MediaInitHelper {
    const val TAG = "MediaInitHelper"
    private const val MAX_RETRY = 3
    /**
     * Never reset, so the retry limit applies to the object's whole lifetime.
     */
    private var retryCount = 0
    var disableABTest = false
    var newUser = false
    var aliveSec = 0
    var dramaLockSet = -1
    var dramaFreeSet = -1
    var isDPInited = false
    var mDpInitListener: DpInitListener? = null
    @JvmField
    var isTeenMode = false
    fun init(application: Application) {
        try {
            initDp(application)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initDp(application: Application) {
        val configBuilder = DPSdkConfig.Builder()
            .debug(false)
            .disableABTest(disableABTest)
            .newUser(newUser)
            .aliveSeconds(aliveSec)
            .needInitAppLog(true)
            .initListener(DPSdkConfig.InitListener { isSuccess, msg ->
                isDPInited = isSuccess
                // Retry initialization, at most MAX_RETRY times, until the SDK reports success
                if (!isSuccess) {
                    // The check uses the old value: counts 0, 1 and 2 pass, giving three retries
                    // and four attempts in all.
                    if (retryCount++ < MAX_RETRY) init(application)
                } else {
                    mDpInitListener?.initSuccess()
                }
            })
            .fontStyle(DPSdkConfig.ArticleDetailListTextStyle.FONT_XL)
        configBuilder.luckConfig(
            DPSdkConfig.LuckConfig()
                .application(application)
                .enableLuck(false)
        )
        val config = configBuilder.build()
        config.setPrivacyController(object : IDPPrivacyController() {
            override fun isTeenagerMode(): Boolean {
                // Returns the field's current value, not a copy taken at init.
                return isTeenMode
            }
        })
        DPSdk.init(application, "SDK_Setting_5379651.json", config)
        Log.e(TAG, "initDp: 初始化  爱刷剧")
    }


}
