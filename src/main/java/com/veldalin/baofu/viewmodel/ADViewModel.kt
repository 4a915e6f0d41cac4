/*
 * Keeps the ad placement configuration and loaded ad objects for the app's mediation ad SDK, and
 * sends ad events to the backend. reset() refreshes the aggressive-ad ("radical") config and fills
 * adConfig from the AD_CONFIG SharedPreferences entry, or from built-in defaults when that entry
 * is empty; callers then look up placement ids by alias. A full-screen ad is queued per scene with
 * saveScreen, used once by showFullScreenAd, and shown only after the SDK reports it cached.
 * queryRadicalAd preloads one reward ad, guarded by the loadingRadical flag and a 10-second timer.
 * Most reporting calls launch a coroutine in viewModelScope and do nothing while review mode is
 * on.
 */
package com.veldalin.baofu.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager
import com.veldalin.baofu.ad.ADManager
import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.base.viewModel.BaseApplicationViewModel
import com.veldalin.baofu.bean.AdAward
import com.veldalin.baofu.bean.OrderNoForm
import com.veldalin.baofu.bean.RadicalConfigBean
import com.veldalin.baofu.bean.SingleFullScreenSetting
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.UserService
import com.veldalin.baofu.net.services.VideoService
import com.veldalin.baofu.suger.logger
import com.veldalin.baofu.suger.reportQuick
import com.veldalin.baofu.suger.reportQuickStr
import com.veldalin.baofu.suger.request
import com.veldalin.baofu.utils.JsonUtil
import com.veldalin.baofu.utils.SPUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * Holds plain HashMaps with no locking, so the ad lookups and saves are meant to be called from
 * one thread.
 */
class ADViewModel(application: Application) : BaseApplicationViewModel(application) {
    /**
     * Handle of the running 10-second timer; it is disposed before a new timer starts, on cancel,
     * and in onCleared.
     */
    private var disposable: Disposable? = null//激进广告加载超时计时
    @Volatile
    private var loadingRadical = false//是否正在请求激进广告
    private val userService: UserService by lazy {
        Requests.create(UserService::class.java)
    }

    /**
     * queryRadicalAd and checkLucky both return early while this holds no value.
     */
    val radicalConfigBean: MutableLiveData<RadicalConfigBean> by lazy { MutableLiveData<RadicalConfigBean>() }
    private val videoService: VideoService by lazy { Requests.create(VideoService::class.java) }
    //整屏广告
    private val fullscreenAdSetting = HashMap<String, String>()
    /**
     * Maps an ad alias such as UNLOCK_EPISODE to a placement id; saveAdConfig replaces its whole
     * contents.
     */
    private val adConfig = HashMap<String, String>()
    val adAwardData: MutableLiveData<AdAward> by lazy { MutableLiveData<AdAward>() }
    val sourceTypeMap = HashMap<String, String>()
    /**
     * Filled only by initAdConfig, so getAwardType returns "" for every alias until that call.
     */
    private val awardTypeMap = HashMap<String, String>()
    /**
     * Holds one reward ad per media id; saving again under the same id replaces the earlier ad.
     */
    private val adHashMap = HashMap<String, TTRewardVideoAd>()
    private val feedAdHashMap = HashMap<String, TTFeedAd>()

    var mTTFullScreenVideoAd: TTFullScreenVideoAd? = null
    var radicalTTRewardVideoAd: TTRewardVideoAd? = null
    /**
     * Returns "" when the config or its radicalPoint is null; queryRadicalAd treats "" as having
     * no radical ad set up.
     */
    fun radicalMediaId() = radicalConfigBean.value?.radicalPoint ?: ""

    /**
     * Requests the radical config with init=true, then reloads adConfig from storage.
     */
    fun reset() {
        radicalConfig(true)

        //AD_CONFIG
        val str = SPUtils.getString("AD_CONFIG", "")
        // When nothing is stored yet, the built-in map is used. Passing false makes saveAdConfig
        // write it to AD_CONFIG, so the next reset reads it back from storage.
        if (str.isEmpty()) {
            val obj = JSONObject().apply {
                put("TASK_BEANS", "102307296")      //贤豆赚取页
                put("HOME_VIDEO_BANNER", "102299942")     //首页BANNER
                put("UNLOCK_EPISODE", "102301065")    //解锁剧集
                put("VIDEO_BOX", "102307296")         //宝箱红包
                put("INFO_PAGE_TAIL", "102299942")      //简介页剧集后面
                put("GET_BEANS", "102300570")   //赚贤豆汇客跳转页的插屏广告
                put("SIGN_DOUBLE", "102307296")     //签到
                put("MONEY_PAGE_CENTER", "102299942")     //看剧赚钱页般下面
                put("TASK_DOUBLE", "102307296")     //任务翻倍的激励广告
                put("INFO_PAGE_CENTER", "102299942")      //简介中间
                put("CHANGE_TABLE", "102300570")      //汇客
                put("MONEY_PAGE_TAIL", "102299942")     //赚钱页面背部
            }
            saveAdConfig(obj.toString(),false)
        } else {
            saveAdConfig(str,false)
        }
    }

    /**
     * Returns "" for an alias with no award type.
     */
    fun getAwardType(adAlias: String): String {
        return awardTypeMap[adAlias] ?: ""
    }

    fun saveRewardVideoAd(mediaId: String, ad: TTRewardVideoAd) {
        adHashMap[mediaId] = ad
    }

    fun getRewardVideoAd(mediaId: String): TTRewardVideoAd? {
        return adHashMap[mediaId]
    }

    fun saveFeedAd(mediaId: String, ad: TTFeedAd) {
        feedAdHashMap[mediaId] = ad
    }

    fun getFeedAd(mediaId: String): TTFeedAd? {
        return feedAdHashMap[mediaId]
    }

    fun initAdConfig() {
        awardTypeMap["TASK_DOUBLE"] = "AwardDouble"   //任务奖励翻倍
        awardTypeMap["UNLOCK_EPISODE"] = "Episode"    //解锁剧集
        awardTypeMap["VIDEO_BOX"] = "TreasureBox"       //宝箱红包
        awardTypeMap["SIGN_DOUBLE"] = "AwardDouble"     //签到翻倍
        awardTypeMap["TASK_BEANS"] = "Beans"         //赚贤豆 dialog

    }

    /**
     * A second setting for the same scene replaces the first, so only the latest one is ever
     * shown.
     */
    fun saveScreen(setting: SingleFullScreenSetting) {
        fullscreenAdSetting[setting.scene] = setting.primeRit
    }

    /**
     * Reads and removes the entry, so each saved setting is used once. A second call for the same
     * scene returns "" until saveScreen runs again.
     */
    fun getScreen(screen: String): String {
        val primeRit = fullscreenAdSetting[screen]
        if (primeRit != null) {
            fullscreenAdSetting.remove(screen)
        }
        return primeRit ?: ""
    }

    /**
     * With init=true the string is applied but not written to storage. Values that are not
     * strings, such as numbers or nested objects, are dropped. The old config is cleared only
     * after parsing succeeds, so a null parse keeps it. Any exception is caught and printed.
     */
    fun saveAdConfig(result: String,init : Boolean = false) {
        try {
            if (result.isEmpty()) {
                return
            }
            if(!init){
                SPUtils.commitString("AD_CONFIG", result)
            }
            val map = JsonUtil.toJsonMap(result)
            if (map == null) {
                return
            }
            adConfig.clear()
            map.forEach {
                val value = it.value
                if (value is String) {
                    adConfig[it.key] = value
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns "" for an unknown alias; callers must treat that as "no placement".
     */
    fun getAdPrimeRit(adAlias: String): String {
        return adConfig[adAlias] ?: ""
    }

    /**
     * Does nothing when no placement id is queued for the scene or no activity is in front. The ad
     * is shown from the cached callback, not the load callback.
     */
    fun showFullScreenAd(scene: String) {
        val id = getScreen(scene)
        if (id.isEmpty()) {
            return
        }
        val activity = ZhuanYuApp.currentActivity ?: return
        ADManager.getFullScreenAd(activity, id, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Log.i(TAG, "onError code = $code msg = $message")
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                Log.i(TAG, "onRewardVideoAdLoad")
                mTTFullScreenVideoAd = ad
                mTTFullScreenVideoAd?.run {
                }
            }

            override fun onFullScreenVideoCached() {
                Log.i(TAG, "onFullScreenVideoCached")
            }

            // Keeps the cached ad and shows it right away for the same scene.
            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                Log.i(TAG, "onFullScreenVideoCached")
                mTTFullScreenVideoAd = ad
                realShowFullScreenAd(scene)
            }

        })
    }

    /**
     * 展示整屏广告
     */
    private fun realShowFullScreenAd(scene: String) {
        // Shows only when the mediation manager reports the ad ready; otherwise it only logs, and
        // the ad stays in mTTFullScreenVideoAd without being shown.
        if (mTTFullScreenVideoAd == null) {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        val mediationManager = mTTFullScreenVideoAd!!.mediationManager;
        if (mediationManager.isReady()) {
            mTTFullScreenVideoAd!!.setFullScreenVideoAdInteractionListener(
                object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {
                        Log.i(TAG, "onAdShow scene = $scene")
                    }

                    override fun onAdVideoBarClick() {
                    }

                    override fun onAdClose() {
                        Log.i(TAG, "onAdClose scene = $scene")
                    }

                    override fun onVideoComplete() {
                    }

                    override fun onSkippedVideo() {
                    }
                }
            )
            // If no activity is current at this point, the listener is already set but the ad is
            // not shown.
            val activity = ZhuanYuApp.currentActivity ?: return
            mTTFullScreenVideoAd!!.showFullScreenVideoAd(activity);
        } else {
            Log.i(TAG, "RewardVideo is not ready");
        }
    }


    /**
     * 记录广告数据
     */
    fun saveAdRecord(
        ecpmInfo: MediationAdEcpmInfo, ad: MediationAdLoadInfo?,
        primeRit: String, scene: String
    ) {
        // In review mode nothing is recorded, and the same check guards saveDrawAdRecord,
        // saveError and blackHoleAdCallBack.
        if (ZhuanYuViewModelManager.shareDataViewModel.reviewModeData.value == true) {
            return
        }
        // The error lambda given to request is empty, so a failed save is not retried here.
        viewModelScope.launch {
            request({
                saveAdRecordRequest(primeRit, ecpmInfo, this, ad, scene)
            }, {})
        }
    }

    /**
     * 记录Draw广告展示记录
     * @param showEcpm String
     */
    fun saveDrawAdRecord(showEcpm: String) {
        if (ZhuanYuViewModelManager.shareDataViewModel.reviewModeData.value == true) {
            return
        }
        viewModelScope.launch {
            request({
                saveDrawAdRecordRequest(this, showEcpm)
            }, {})
        }
    }

    /**
     * 记录广告错误
     */
    fun saveError(scene: String, prime: String, errorCode: String, errorMessage: String? = null) {
        if (ZhuanYuViewModelManager.shareDataViewModel.reviewModeData.value == true) {
            return
        }
        viewModelScope.launch {
            request({
                saveErrorRequest(scene, prime, errorCode, errorMessage ?: "")
            }, {})

        }
    }

    /**
     * Unlike the recording methods, this one runs even in review mode.
     */
    fun sdkCallback(form: OrderNoForm) {
        viewModelScope.launch {
            request({
                sdkCallbackRequest(this, form)
            }, {})

        }
    }

    /**
     * 黑洞广告
     */
    fun blackHoleAdCallBack(
        callBack: String,
        scene: String,
        prime: String,
        manager: MediationRewardManager
    ) {
        if (ZhuanYuViewModelManager.shareDataViewModel.reviewModeData.value == true) {
            return
        }
        viewModelScope.launch {
            request({
                reportBlackHoleAdCallBack(manager, callBack, scene, prime)
            }, {})
        }
    }

    /**
     * Also skips the review-mode check and reports no matter what mode is on.
     */
    fun sdkError(
        ecpmInfo: MediationAdEcpmInfo,
        ad: MediationAdLoadInfo?,
        primeRit: String,
        scene: String
    ) {
        viewModelScope.launch {
            request({
                sdkErrorRequest(primeRit, ecpmInfo, this, ad, scene)
            }, {})
        }
    }

    /**
     * Uses the order form saved by saveAdAwardParam; when none is stored, or it fails to parse,
     * nothing is sent.
     */
    fun queryAward() {
        val param = getAdAwardParam() ?: return
        viewModelScope.launch {
            request({
                queryAward(param)
            }, {})
        }
    }

    /**
     * Stored in SharedPreferences so the award can still be queried after a restart. A
     * serialization error is printed and nothing is saved.
     */
    fun saveAdAwardParam(form: OrderNoForm) {
        try {
            val json = JsonUtil.serializeAsString(form)
            SPUtils.commitString("AD_AWARD_PARAM", json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writing an empty string makes getAdAwardParam return null, so a later queryAward becomes a
     * no-op.
     */
    fun removeParam(form: OrderNoForm) {
        try {
            SPUtils.commitString("AD_AWARD_PARAM","")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null both for an empty entry and for JSON that cannot be read as an OrderNoForm.
     */
    private fun getAdAwardParam(): OrderNoForm? {
        return try {
            val json = SPUtils.getString("AD_AWARD_PARAM", "")
            if (json.isNotEmpty()) {
                JsonUtil.deserializeAsObject(json, OrderNoForm::class.java) as OrderNoForm
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun radicalConfig(init: Boolean = false) {
        viewModelScope.launch {
            request({
                loadRadicalConfig(init)
            }, {})
        }
    }

    /**
     * Checks run in order: a load already in flight, missing config, a ready preloaded ad, an
     * empty media id, then the scene flag. For example, "AD_SHOW" goes ahead only when showAfter
     * is exactly "True", "AD_INIT" always goes ahead, and any unknown scene returns.
     */
    fun queryRadicalAd(radicalScene: String) {
        if (loadingRadical) {
            return
        }
        val config = radicalConfigBean.value ?: return//激进广告配置
        val mediationManager = radicalTTRewardVideoAd?.mediationManager
        if (mediationManager != null && mediationManager.isReady) {
            return //已经存在预加载的广告 不需要再次预加载
        }
        if (radicalMediaId().isEmpty()) {
            reportQuick("RadicalAdEmpty")
            return
        }
        when (radicalScene) {
            "DIALOG_SHOW" -> {
                if (config.showBefore != "True") {
                    return
                }
            }
            "AD_INIT" -> {

            }
            "AD_SHOW" -> {
                if (config.showAfter != "True") {
                    return
                }
            }
            "AD_CLOSE" -> {
                if (config.showClose != "True") {
                    return
                }
            }
            else -> {
                return
            }
        }
        // The timer sets loadingRadical before the request, so any further call within 10 seconds,
        // or until a callback cancels the timer, returns at the first check.
        startRadicalTimer()
        val mediaId = radicalMediaId()
        reportQuickStr("RadicalAdLaunch", "adMediaId=${radicalMediaId()}&extra=${radicalConfigBean.value?.extra}")
        // Returning here leaves the flag set until the timer runs out after 10 seconds.
        val activity = ZhuanYuApp.currentActivity ?: return
        ADManager.getRewardVideoAd(
            activity,
            mediaId,
            null,
            object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    reportQuickStr(
                        "RadicalAdFail",
                        "adMediaId=${radicalMediaId()}&errorCode=$code&extra=${radicalConfigBean.value?.extra}"
                    )
                    logger("DXCJJ 激进广告获取失败 code = $code,msg = $message")
                    cancelRadicalTimer()
                }

                override fun onRewardVideoAdLoad(p0: TTRewardVideoAd?) {

                }

                // Once stored, a ready ad makes later queryRadicalAd calls return early instead of
                // loading again.
                override fun onRewardVideoCached(p0: TTRewardVideoAd?) {
                    logger("DXCJJ 激进广告获取成功")
                    reportQuickStr("RadicalAdSuccess", "adMediaId=${radicalMediaId()}&extra=${radicalConfigBean.value?.extra}")
                    cancelRadicalTimer()
                    radicalTTRewardVideoAd = p0
                }

                override fun onRewardVideoCached() {

                }

            })
    }

    /**
     * 按配置的概率判断是否再看一次广告
     */
    fun checkLucky(scene: String): Boolean {
        // Both the overall switch and the per-scene rate must be positive. nextInt(100) gives
        // 0..99, so a rate of 30 passes for 30 of the 100 values, about 30%. A rate of 100 or more
        // always passes, and any scene without a rate always fails.
        val config = radicalConfigBean.value ?: return false//激进广告配置
        //总开关
        if (config.watchAgainTotal <= 0) {
            return false
        }
        //各个环节
        val rate = when (scene) {
            "UNLOCK_EPISODE" -> config.watchAgainRateUE
            "TASK_BEANS" -> config.watchAgainRateTB
            "VIDEO_BOX" -> config.watchAgainRateVB
            else -> {
                0
            }
        }
        if (rate <= 0) {
            return false
        }
        return try {
            //0-99
            val random = Random()
            val num = random.nextInt(100)
            (num < rate)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Disposing the old timer first means only one timer runs at a time. Ten seconds after it
     * starts, it clears loadingRadical even if the SDK never calls back.
     */
    private fun startRadicalTimer() {
        loadingRadical = true
        disposable?.dispose()
        val observable = Observable.timer(10, TimeUnit.SECONDS)
        disposable = observable.subscribe(
            {
                loadingRadical = false
            },
            {
                it.printStackTrace()
            }
        )
    }

    /**
     * Called from both SDK callbacks so the next query is allowed at once instead of after the
     * timeout.
     */
    private fun cancelRadicalTimer() {
        disposable?.dispose()
        loadingRadical = false
    }

    /**
     * Stops a pending timer so it does not outlive the ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }

    companion object {
        const val TAG = "ADViewModel"
    }
}
