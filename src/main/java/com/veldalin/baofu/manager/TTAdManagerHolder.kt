/*
 * Initializes the ad SDK with a fixed config and then starts it asynchronously. MediaInitHelper is
 * initialized only after a successful start, and both outcomes are reported through initListener.
 */
package com.veldalin.baofu.manager

import android.app.Application
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.veldalin.baofu.suger.logger

/**
 * 广告 SDK 初始化；SDK 启动成功后再初始化内容（短剧/视频流）SDK
 */
object TTAdManagerHolder {

    private const val APP_ID = "YOUR_AD_APP_ID"
    private const val APP_NAME = "爱刷剧"

    /**
     * 广告 SDK 启动结果回调，true 为成功
     */
    var initListener: ((Boolean) -> Unit)? = null

    fun init(application: Application) {
        val config = TTAdConfig.Builder()
            .appId(APP_ID)
            .appName(APP_NAME)
            .useMediation(true)
            .debug(false)
            .build()
        TTAdSdk.init(application, config)
        // initListener is read when the callback fires, not here, so it must be assigned before
        // start finishes; a listener set afterwards misses the one result.
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                logger("TTAdSdk start success")
                MediaInitHelper.init(application)
                initListener?.invoke(true)
            }

            override fun fail(code: Int, msg: String?) {
                logger("TTAdSdk start fail code=$code msg=$msg")
                initListener?.invoke(false)
            }
        })
    }

    /**
     * 预加载激励视频（激进广告位）
     */
    fun preloadVideoAd() {
        ZhuanYuViewModelManager.adViewModel.queryRadicalAd("AD_INIT")
    }
}
