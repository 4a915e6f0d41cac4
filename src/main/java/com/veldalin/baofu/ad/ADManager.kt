/*
 * Builds ad-slot requests for feed, rewarded-video, banner and full-screen ads and passes them to
 * the SDK's native loader, with results going only to the caller's listener. Each load method
 * creates a TTAdNative from TTAdSdk's ad manager for the given Activity. Reward ads are shown in
 * two steps: getVideoAd picks a ready ad held by the shared ad view model, then showVideoAd wraps
 * the caller's listener. That wrapper forwards each event, reports it with a shared parameter
 * string, and hands reward results back to the view model. preloadAd warms a batch of slots
 * through the mediation manager.
 */
package com.veldalin.baofu.ad

import android.app.Activity
import android.os.Bundle
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.MediationPreloadRequestInfo
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.google.gson.JsonObject
import com.ishumei.smantifraud.SmAntiFraud
import com.veldalin.baofu.bean.OrderNoForm
import com.veldalin.baofu.bean.VideoBeanAndId
import com.veldalin.baofu.helper.StringHelper
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.logger
import com.veldalin.baofu.suger.px2dp
import com.veldalin.baofu.suger.reportQuickStr
import com.veldalin.baofu.utils.JsonUtil
import com.veldalin.baofu.utils.SessionUtils
import com.qq.e.ads.cfg.DownAPPConfirmPolicy
import com.qq.e.ads.cfg.VideoOption

/**
 * ... 穿山甲广告
 */
object ADManager {

    /**
     * ... 获取穿山甲的信息流广告
     */
    fun getInfoAD(act: Activity, mediaId: String,width:Int,height:Int,listener: TTAdNative.FeedAdListener) {
        val ttAdManager: TTAdManager = TTAdSdk.getAdManager()
        val ttAdNative: TTAdNative = ttAdManager.createAdNative(act)
        // Extra JSON sent under the "gromoreExtra" key carries the package type, the client type
        // and the SmAntiFraud device id; unlike the reward and preload requests, feed requests add
        // no adOrderNo.
        val jo = JsonObject()
        jo.addProperty("packageType", "ZY")
        jo.addProperty("clientType", "Android")
        jo.addProperty(
            "shuMeiDeviceId", SmAntiFraud.getDeviceId()
        )
        // The default video option and the no-confirm download policy go to that network through
        // the key_gdt_ extra objects below, together with the two duration bounds, which are
        // passed as they stand.
        val videoOption = VideoOption.Builder().build()

        val downConfirm = DownAPPConfirmPolicy.NOConfirm

        // 优量汇广告使用
        val adSlot = AdSlot
            .Builder().setCodeId(mediaId).setImageAcceptedSize(width, height)
            .setAdCount(1).setUserID(SessionUtils.getSessionId())
            .setExpressViewAcceptedSize(px2dp(width), px2dp(height)).setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setExtraObject("gromoreExtra", jo)
                    .setExtraObject("key_gdt_min_video_duration", 1000)
                    .setExtraObject("key_gdt_max_video_duration", 2000)
                    .setExtraObject("key_gdt_video_option", videoOption)
                    .setExtraObject("key_gdt_down_app_config_policy", downConfirm)
                    .setMuted(true) //广点通是否禁音
                    .setVolume(0.7f) //设置声音大小，传入0-1的float值，控制音量大小
                    .setUseSurfaceView(true) //设置视频播放是否使用SurfaceView渲染
                    .setBidNotify(true)
                    .setAllowShowCloseBtn(true) //设置关闭按钮是否能关闭信息流广告
                    .build()
            )
            .build()
        // Loading is asynchronous and this method returns at once; the ad list or the error
        // reaches only the supplied listener.
        ttAdNative.loadFeedAd(adSlot, listener)
    }

    /**
     * ...穿山甲的激励视频广告
     */
    fun getRewardVideoAd(act: Activity, mediaId: String,jo: JsonObject? = null,listener: TTAdNative.RewardVideoAdListener) {
        val ttAdManager: TTAdManager = TTAdSdk.getAdManager()
        val ttAdNative: TTAdNative = ttAdManager.createAdNative(act)

        // A fresh order number is made for every request and embedded in gromoreExtra, so
        // showVideoAd can later read "adOrderNo" back out of that JSON in its show and reward
        // callbacks.
        val order = StringHelper.uuid2()
        val gromoreExtra = JsonObject()
        gromoreExtra.addProperty("packageType", "ZY")
        gromoreExtra.addProperty("clientType", "Android")
        gromoreExtra.addProperty("adOrderNo", order)

        // Reward, banner, full-screen and preload slots pass the user id as the user id, while the
        // feed slot passes the session id.
        val adSlot = AdSlot.Builder().setCodeId(mediaId) // 广告位ID
            .setAdCount(1) //请求广告数量
            .setUserID(SessionUtils.getUserId().toString()) //用户id
            .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setExtraObject("gromoreExtra", gromoreExtra)
                    .setMuted(false) //广点通是否禁音
                    .setVolume(0.7f) //设置声音大小，传入0-1的float值，控制音量大小
                    .setUseSurfaceView(false) //设置视频播放是否使用SurfaceView渲染
                    .setBidNotify(true)
                    .build()
            )
            .build()
        // The loaded TTRewardVideoAd arrives through the listener and is meant to be shown later
        // via showVideoAd.
        ttAdNative.loadRewardVideoAd(adSlot, listener)
    }

    /**
     * ... 穿山甲的banner广告
     */
    fun getBannerAd(act: Activity, mediaId: String,width:Int,height:Int,listener: TTAdNative.NativeExpressAdListener) {
        // Banner slots carry no gromoreExtra, so no order number travels with them, and only an
        // image size is set, with no express view size.
        val adSlot = AdSlot.Builder()
            .setCodeId(mediaId)
            .setAdCount(1)
            .setUserID(SessionUtils.getUserId().toString())
            .setImageAcceptedSize(width, height)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(false) //广点通是否禁音
                    .setVolume(0.7f) //设置声音大小，传入0-1的float值，控制音量大小
                    .setUseSurfaceView(true) //设置视频播放是否使用SurfaceView渲染
                    .setBidNotify(true)
                    .setScenarioId("scenarioid") //设置场景id
                    .setAllowShowCloseBtn(true) //设置关闭按钮是否能关闭banner广告
                    .build()
            )
            .build()
        // The native loader is created after the slot is built; the order does not matter here
        // because the slot does not depend on it.
        val ttAdManager: TTAdManager = TTAdSdk.getAdManager()
        val ttAdNative: TTAdNative = ttAdManager.createAdNative(act)
        ttAdNative.loadBannerExpressAd(adSlot, listener)
    }

    /**
     * ... 穿山甲的全屏视频广告
     */
    fun getFullScreenAd(act: Activity, mediaId: String, listener: TTAdNative.FullScreenVideoAdListener) {
        val ttAdManager: TTAdManager = TTAdSdk.getAdManager()
        val ttAdNative: TTAdNative = ttAdManager.createAdNative(act)
        // Full-screen requests mirror reward requests but attach no extra JSON, so they carry no
        // order number.
        val adSlot = AdSlot.Builder().setCodeId(mediaId) // 广告位ID
            .setUserID(SessionUtils.getUserId().toString()) //用户id
            .setAdCount(1) //请求广告数量
            .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(false) //广点通是否禁音
                    .setVolume(0.7f) //设置声音大小，传入0-1的float值，控制音量大小
                    .setUseSurfaceView(true) //设置视频播放是否使用SurfaceView渲染
                    .setBidNotify(true)
                    .build()
            )
            .build()
        ttAdNative.loadFullScreenVideoAd(adSlot, listener)
    }

    /**
     * ... 广告预加载
     * @param set 需要预加载的穿山甲广告的id
     * @param act 某个页面上下文
     */
    fun preloadAd(act: Activity, set: HashSet<String>) {
        // One JsonObject, and so one order number, is shared by the whole batch, so every slot
        // preloaded in a single call carries the same adOrderNo.
        val jo = JsonObject()
        jo.addProperty("packageType", "ZY")
        jo.addProperty("clientType", "Android")
        jo.addProperty("adOrderNo", StringHelper.uuid2())
        // One request info is built per id; an empty set leaves the list empty, and the empty list
        // is still passed to preload.
        val list = arrayListOf<MediationPreloadRequestInfo>()
        set.forEach {
            //穿山甲广告SDK
            val adSlot = AdSlot.Builder().setCodeId(it) // 广告位ID
                .setAdCount(1) //请求广告数量
                .setUserID(SessionUtils.getUserId().toString()) //用户id
                .setAdLoadType(TTAdLoadType.PRELOAD) //配置为预加载
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setExtraObject("gromoreExtra", jo)
                        .setMuted(false) //广点通是否禁音
                        .setVolume(0.7f) //设置声音大小，传入0-1的float值，控制音量大小
                        .setUseSurfaceView(false) //设置视频播放是否使用SurfaceView渲染
                        .setBidNotify(true)
                        .build()
                )
                .build()
            // Each request info pairs the slot with a one-element list holding its own id; the
            // type code and the slot are passed through unchanged.
            val info = MediationPreloadRequestInfo(
                7, // 预加载的广告类型
                adSlot,
                listOf(it)
            )
            list.add(info)
        }
        val mediationManager = TTAdSdk.getMediationManager()
        // When the mediation manager is null, nothing is preloaded and no error is raised; the two
        // trailing numbers are passed as they stand.
        mediationManager?.preload(act, list, 2, 2)
    }

    /**
     * 从ViewModel中取出已就绪的激励广告，优先使用激进广告位
     */
    fun getVideoAd(mediaId: String): VideoBeanAndId {
        // When neither ad is ready, the returned object keeps its default fields, so callers must
        // check it before calling showVideoAd.
        val videoAd = VideoBeanAndId()
        val radicalAd = ZhuanYuViewModelManager.adViewModel.radicalTTRewardVideoAd
        val mediaIdAd = ZhuanYuViewModelManager.adViewModel.getRewardVideoAd(mediaId)
        // The radical ad wins whenever it is ready; for example, if it is not ready but the ad
        // stored for "m1" is, the result gets id "m1" and normal = true.
        val adRadical = radicalAd?.mediationManager?.isReady == true
        if (adRadical) {
            videoAd.ad = radicalAd
            videoAd.id = ZhuanYuViewModelManager.adViewModel.radicalMediaId()
            videoAd.normal = false
        } else if(mediaIdAd?.mediationManager?.isReady == true) {
            // 找到对应id的广告
            videoAd.ad = mediaIdAd
            videoAd.id = mediaId
            videoAd.normal = true
        }
        return videoAd
    }

    /**
     * @param ad 激励广告
     * @param act 广告发起人
     * @param listener 广告监听器，项目里的
     * @param showAdMediaId 广告id，项目里的
     * @param videoPlatform 广告渠道，项目里的
     * @param videoId 广告渠道id
     * @param scene 广告场景，项目里的
     * @param awardType 平台给的是金币还是其他，项目里的
     * @param clickTime 项目里的
     * @param actionId 广告点击id，项目里的
     */
    fun showVideoAd(
        ad: TTRewardVideoAd,
        act: Activity,
        listener: TTRewardVideoAd.RewardAdInteractionListener,
        showAdMediaId: String,
        videoPlatform: String,
        videoId: String,
        scene: String,
        awardType: String,
        clickTime: Long = 0L, actionId: String = ""
    ) {
        // If the ad is not ready, the method returns without showing anything and without calling
        // any listener method.
        val ready = ad.mediationManager.isReady
        if (ready) {
            //获取多阶bid信息
            val multiBiddingEcpm = ad.mediationManager.multiBiddingEcpm
            //获取胜出的ecpm信息
            val bestEcpm = ad.mediationManager.bestEcpm
            // Logs the multi-tier bids, the best ecpm and the show ecpm only, for debugging.
            logger("获取获取多阶底价，clientBidding serverBidding的广告信息: \n $multiBiddingEcpm,\n 获取最优广告价格信息: \n $bestEcpm,\n 展示后的信息: \n ${ad.mediationManager.showEcpm}")
            // 视频的广告订单号，统计广告展示时要用。没收到这个号就没展示
            var orderNo = ""

            // 上报广告事件时携带的参数
            var params = ""

            // Setting this listener replaces any one set earlier; orderNo and params are captured
            // by every callback but filled in only by onAdShow, so events before the show report
            // an empty parameter string.
            ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    listener.onAdShow()
                    // After each show, asks the view model to query the radical ad again with the
                    // "AD_SHOW" reason.
                    ZhuanYuViewModelManager.adViewModel.queryRadicalAd("AD_SHOW")
                    try {
                        // 收到clientBidding serverBidding的展示事件就是展示了
                        val showEcpm = ad.mediationManager?.showEcpm
                        // The order number is read from the "gromoreExtra" JSON string inside the
                        // show ecpm's custom data; a missing value or a parse exception leaves
                        // orderNo empty.
                        val map = showEcpm?.customData
                        val gromoreExtra = map?.get("gromoreExtra") ?: ""
                        if (gromoreExtra.isNotEmpty()) {
                            val js = JsonUtil.toJsonMap(gromoreExtra)
                            // 取出广告订单号，后边假如收到广告事件时用
                            orderNo = js?.get("adOrderNo")?.toString() ?: ""
                        }
                    } catch (t: Exception) {
                        t.printStackTrace()
                    }
                    val loadInfo = ad.mediationManager?.adLoadInfo
                    val first = loadInfo?.firstOrNull()
                    // If showEcpm is null, the elvis return leaves onAdShow here, before params is
                    // built and before the show reports are sent.
                    ZhuanYuViewModelManager.adViewModel.saveAdRecord(
                        ad.mediationManager?.showEcpm ?: return, first, showAdMediaId, scene
                    )
                    // For example, with media id "m1", order "abc", scene "s" and the default
                    // actionId, params becomes "adMediaId=m1&adOrderNo=abc&scene=s&actionId=".
                    params = "adMediaId=$showAdMediaId&adOrderNo=$orderNo&scene=$scene&actionId=${actionId}"
                    // 人工上报广告展示事件
                    reportQuickStr("VideoAdShow","${params}&time=${System.currentTimeMillis()}")
                    // Reports the time from the caller's click to the show in milliseconds; this
                    // is skipped when clickTime keeps its default of 0.
                    if (clickTime > 0L) {
                        reportQuickStr("AdShowDurantion","${params}&duration=${System.currentTimeMillis() - clickTime}")
                    }
                }

                override fun onAdVideoBarClick() {
                    listener.onAdVideoBarClick()
                    reportQuickStr("VideoAdClick","${params}&time=${System.currentTimeMillis()}")
                }

                override fun onAdClose() {
                    listener.onAdClose()
                    reportQuickStr("VideoAdClose","${params}&time=${System.currentTimeMillis()}")
                    // The mediation resources are destroyed after close, so this ad object must
                    // not be shown again.
                    ad.mediationManager?.destroy()
                }

                override fun onVideoComplete() {
                    listener.onVideoComplete()
                    reportQuickStr("VideoAdComplete","${params}&time=${System.currentTimeMillis()}")
                }

                override fun onVideoError() {
                    listener.onVideoError()
                    reportQuickStr("VideoAdError","${params}&time=${System.currentTimeMillis()}")
                    // Passes the error to the view model with the first load info; a null showEcpm
                    // returns before that call, after the report has been sent.
                    val loadInfo = ad.mediationManager?.adLoadInfo
                    val first = loadInfo?.firstOrNull()
                    ZhuanYuViewModelManager.adViewModel.sdkError(
                        ad.mediationManager?.showEcpm ?: return,
                        first,
                        showAdMediaId, scene
                    )
                }

                override fun onRewardVerify(
                    rewardVerify: Boolean,
                    rewardAmount: Int,
                    rewardName: String?,
                    errorCode: Int,
                    errorMsg: String?
                ) {
                    // Verification results are only forwarded; unlike the other events, they send
                    // no report.
                    listener.onRewardVerify(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg)
                }

                override fun onRewardArrived(
                    isRewardValid: Boolean,
                    rewardType: Int,
                    extraInfo: Bundle?
                ) {
                    listener.onRewardArrived(isRewardValid, rewardType, extraInfo)
                    reportQuickStr("VideoAdArrived","${params}&time=${System.currentTimeMillis()}")
                    var adOrderNo = ""
                    var errorCode = ""
                    try {
                       // rewardType is written into the bundle after the caller's listener has
                       // run, so only the form sent to the view model carries it.
                       extraInfo?.putString("rewardType", rewardType.toString())
                       // The order number comes from the reward bundle's own "gromoreExtra"
                       // string, not from the orderNo captured at show time.
                       errorCode = extraInfo?.get("errorCode").toString()
                        val gromoreExtra = extraInfo?.getString("gromoreExtra") ?: ""
                        if (gromoreExtra.isNotEmpty()) {
                            val js = JsonUtil.toJsonMap(gromoreExtra)
                            // 取出广告订单号
                            adOrderNo = js?.get("adOrderNo")?.toString() ?: ""
                        }
                    } catch(t: Exception) {
                        t.printStackTrace()
                    }
                   val form =  OrderNoForm()
                    form.adOrderNo = adOrderNo
                    // The verify flag is sent as the strings "True" or "False".
                    form.verify = if(isRewardValid) "True" else "False"
                    form.errorCode = errorCode
                    form.sceneType = scene
                    form.awardType = awardType
                    form.extra = extraInfo
                    form.videoPlatform = videoPlatform
                    form.videoId = videoId
                    // The view model receives everything collected for this reward, including the
                    // raw bundle and the caller's platform and id.
                    ZhuanYuViewModelManager.adViewModel.sdkCallback(form)
                }

                override fun onSkippedVideo() {
                    listener.onSkippedVideo()
                    reportQuickStr("VideoAdSkipped","${params}&time=${System.currentTimeMillis()}")
                    // The skip is passed to the view model along with the mediation manager; if
                    // that manager is null, the call is skipped after the report has been sent.
                    ZhuanYuViewModelManager.adViewModel.blackHoleAdCallBack(
                        "onSkippedVideo", scene, showAdMediaId, ad.mediationManager
                            ?: return
                    )
                }

            })
            // The show starts only after the wrapping listener is installed, so the first onAdShow
            // already goes through it.
            ad.showRewardVideoAd(act)
        }
    }

}
