/*
 * Runs a timed treasure-box task. It asks the user service whether a box exists and how long its
 * cooldown is, counts that down, and pushes the box text, animation and visibility to a view
 * through LiveData. Opening the box shows a confirmation dialog, then a rewarded video. The video
 * is loaded through ADManager, cached in the shared ad view model and shown with an interaction
 * listener. When the video closes, its order number goes to queryAdAward, the award is posted to
 * the reward dialog and the next cooldown starts. autoPlay, isLoading, canGetReward, arriveFrom
 * and the two order-number fields carry state between the load, show and close callbacks.
 */
package com.veldalin.baofu.viewmodel

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.veldalin.baofu.ad.ADManager
import com.veldalin.baofu.base.viewModel.BaseViewModel
import com.veldalin.baofu.bean.AdAward
import com.veldalin.baofu.bean.OrderNoForm
import com.veldalin.baofu.bean.beans.BoxTaskBean
import com.veldalin.baofu.dialog.LoadingDialog
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.UserService
import com.veldalin.baofu.net.services.VideoService
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.suger.logger
import com.veldalin.baofu.suger.reportQuickStr
import com.veldalin.baofu.suger.request
import com.veldalin.baofu.utils.JsonUtil
import com.veldalin.baofu.utils.ToastUtils
import kotlinx.coroutines.launch

//抽取金币  的文本
const val Box_Task_Get_Tip: String = "点我得金币"

class BoxTaskViewModel : BaseViewModel() {

    /**
     * Holds the ad view model reference taken at construction, while mediaId looks it up again
     * through the manager on every read.
     */
    private val adViewModel = ZhuanYuViewModelManager.adViewModel

    /**
     * Replaced whole by checkBoxTaskReward; its coolingTime is then changed in place by the timer
     * finish, by refreshCountDown and by queryAdAward, and showTaskReward reads it.
     */
    var taskModel: BoxTaskBean = BoxTaskBean()

    val loadingDialog by lazy { LoadingDialog.newInstance() }

    /**
     * 更新宝箱时间
     */
    val boxUpdateTimeData by lazy { MutableLiveData<String>() }

    /**
     * 宝箱处于打开的状态（开始动画）
     */
    val showBoxAnimationData by lazy { MutableLiveData<Boolean>() }

    /**
     * 是否隐藏宝箱
     */
    val hideBoxData by lazy { MutableLiveData<Boolean>() }

    /**
     * 显示广告确认弹窗
     */
    val showBoxSeeAdDialogData by lazy { MutableLiveData<BoxTaskBean>() }

    /**
     * 隐藏广告确认弹窗
     */
    val hideBoxSeeAdDialogData by lazy { MutableLiveData<Boolean>() }

    /**
     * 显示广告奖励弹窗
     */
    val showBoxAdRewardDialogData by lazy { MutableLiveData<AdAward>() }
    /**
     * Set true only in onRewardArrived and read in onAdClose: a close with no reward restarts the
     * cooldown through refreshCountDown. It is reset after every close.
     */
    private var canGetReward = false

    // Read on use: on a first run the ad config arrives after this view model is made.
    val mediaId get() = ZhuanYuViewModelManager.adViewModel.getAdPrimeRit("VIDEO_BOX")

    /**
     * Filled at close time with the previous adOrderNumber, so a second video in a row is queried
     * as WatchAgain and its beans are added to the shown award.
     */
    var sourceOrderNo = ""
    /**
     * 广告订单号（第三方）
     */
    var adOrderNumber = ""

    /**
     * 展示广告的mediaId
     */
    private var showAdMediaId = ""

    /**
     * 是否自动播放广告的状态
     */
    var autoPlay = false

    /**
     * Reward form built in onRewardArrived and cleared at each show; when it is null, queryAdAward
     * builds a form from adOrderNumber instead.
     */
    private var arriveFrom: OrderNoForm? = null

    var action_id = ""

    var lucky = false

    /**
     * Blocks repeat show calls until the video shows, fails to play, fails to load or finishes
     * caching.
     */
    private var isLoading = false

    /**
     * Passed unchanged to ADManager.showVideoAd.
     */
    var clickTime = 0L

    private val userService by lazy {
        Requests.create(UserService::class.java)
    }

    private val videoService by lazy {
        Requests.create(VideoService::class.java)
    }

    //service调用

    /**
     * 查询宝箱任务
     */
    fun checkBoxTaskReward() {
        // In review mode nothing is requested, so none of the box LiveData values get set.
        if (ZhuanYuViewModelManager.shareDataViewModel.reviewModeData.value == true) {
            return
        }
        viewModelScope.launch {
            request({
                userService.checkBoxTask().dataConvert().apply {
                    taskModel = this
                    // hasBox is compared to the string "True"; any other value, including an empty
                    // one, hides the box.
                    if (this.hasBox == "True") {
                        // A cooldown of zero or less means the box can be opened now, so the tip
                        // text and animation show instead of a countdown.
                        if (this.coolingTime <= 0) {
                            boxUpdateTimeData.value = Box_Task_Get_Tip
                            showBoxAnimationData.value = true
                        } else {
                            startTimer(this.coolingTime)
                            showBoxAnimationData.value = false
                        }
                        hideBoxData.value = false
                    } else {
                        hideBoxData.value = true
                    }
                }
            })
        }
    }

    /**
     * Whole seconds left at the last tick, used by the toast in showTaskReward; it is 0 before the
     * first tick.
     */
    private var tempSecond:Int = 0

    /**
     * 展示宝箱任务奖励
     */
    fun showTaskReward() {
        // onFinish sets coolingTime to 0, so once the countdown ends this switches from the
        // waiting toast to the confirmation dialog.
        if (taskModel.hasBox == "True") {
            if (taskModel.coolingTime <= 0) {
                showBoxSeeAdDialogData.value = taskModel
            } else {
                ToastUtils.show("还有${tempSecond}s可以开宝箱哦~")
            }
        }
    }

    fun showSignInBoxReward() {

    }

    private var countDownTimer: CountDownTimer? = null

    /**
     * Does nothing while a timer exists, so a new cooldown is ignored until cleanTimer runs. Time
     * left is truncated to whole seconds: 1500 ms left shows as 1 second, "00:01".
     */
    internal fun startTimer(start: Int) {
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(start * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    tempSecond = (millisUntilFinished / 1000).toInt()
                    boxUpdateTimeData.value = formatSecond(tempSecond)
                }

                override fun onFinish() {
                    boxUpdateTimeData.value = Box_Task_Get_Tip
                    showBoxAnimationData.value = true
                    taskModel.coolingTime = 0
                    // Clears the reference so the next startTimer call can build a new timer.
                    cleanTimer()
                }
            }.start()
        }
    }


    private fun refreshCountDown() {
        viewModelScope.launch {
            request({
                // Shows the box as closed while the new cooldown is fetched.
                showBoxAnimationData.value = false
                userService.refreshBoxTaskTime().dataConvert().apply {
                    taskModel.coolingTime = this.coolingTime
                    startTimer(this.coolingTime)
                }
            })
        }
    }

    /**
     * Cancels any running countdown and drops it, so the next startTimer starts fresh.
     */
    fun cleanTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Minutes are not capped at 59: 125 seconds gives "02:05" and 3600 gives "60:00".
     */
    private fun formatSecond(seconds: Int): String {
        val minute = seconds.div(60)
        val second = seconds.rem(60)
        return String.format("%02d:%02d", minute, second)
    }

    /**
     * Preloads a video for this slot. It stops if the SDK failed to start or the slot id is empty.
     * If a ready ad already exists (the radical one first, then the one cached for mediaId), it
     * plays that ad only when an earlier show found nothing; otherwise it starts a load.
     */
    fun getRewardVideoAd(activity: Activity) {
        if (!TTAdSdk.isInitSuccess()) {
            logger("DXC load  getRewardVideoAd 广告sdk未初始化成功")
            return
        }
        if (mediaId.isEmpty()) {
            logger("DXC load  getRewardVideoAd 广告位ID未启用")
            return
        }
        if (adViewModel.radicalTTRewardVideoAd?.mediationManager?.isReady == true) {
            if (autoPlay) {
                showRewardVideoAd(activity)
            }
            return
        }
        if (adViewModel.getRewardVideoAd(mediaId)?.mediationManager?.isReady == true) {
            if (autoPlay) {
                showRewardVideoAd(activity)
            }
            return
        }
        // Drops any pending auto-play; a show attempt made while loading sets it again, so the
        // cached callback knows to play.
        autoPlay = false
        ADManager.getRewardVideoAd(activity, mediaId, null, object :
            TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                logger("onError code = $code msg = $message")
                // Clears the busy flag and the dialog so the user can try again after a failed
                // load.
                isLoading = false
                loadingDialog.dismiss()
                reportQuickStr(
                    "VideoAdLoadError",
                    "actionId=${action_id}&time=${System.currentTimeMillis()}"
                )
                adViewModel.saveError(
                    "VIDEO_BOX", mediaId,
                    code.toString(),
                    message
                )
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                logger("onRewardVideoAdLoad")
                // A null ad returns from this callback before the load is reported.
                adViewModel.saveRewardVideoAd(mediaId, ad ?: return)
                reportQuickStr(
                    "VideoAdLoad",
                    "actionId=${action_id}&time=${System.currentTimeMillis()}"
                )
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                logger("onRewardVideoCached")
                isLoading = false
                reportQuickStr(
                    "VideoAdCached",
                    "actionId=${action_id}&time=${System.currentTimeMillis()}"
                )
                // A null ad returns here before any auto-play.
                adViewModel.saveRewardVideoAd(mediaId, ad ?: return)
                // autoPlay is true only when showRewardVideoAd was called before an ad was
                // available.
                if (autoPlay) {
                    showRewardVideoAd(activity)
                }
            }

            override fun onRewardVideoCached() {

            }

        })

    }

    /**
     * Shows the cached video for mediaId. If none is cached yet, it leaves the loading dialog up
     * and marks auto-play so a later load callback shows it.
     */
    fun showRewardVideoAd(activity: Activity) {
        if (isLoading){
            ToastUtils.show("正在加载中，请稍后")
            return
        }
        isLoading = true
        showLoadingAdDialog(activity)
        val videoAd = ADManager.getVideoAd(mediaId)
        val showAd = videoAd.ad
        // With no ad, isLoading stays true until a load callback clears it.
        if (showAd == null) {
            logger("请先加载广告或等待广告加载完毕后再调用show方法")
            autoPlay = true
            return
        } else {
            showAdMediaId = videoAd.id ?: ""
        }
        autoPlay = false
        // Drops a reward form left from an earlier video so it cannot be sent for this one.
        arriveFrom = null
        // videoAd.normal picks the report keys: radical ads use the Radical keys, the others the
        // Common keys.
        val reportSuccessKey =
            if (!videoAd.normal) "RadicalAdShowSuccess" else "CommonAdShowSuccess"
        val reportFailKey =
            if (videoAd.normal) "CommonAdShowFail" else "RadicalAdShowFail"

        val interactionListener = object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                loadingDialog.dismiss()
                reportQuickStr(reportSuccessKey, "adMediaId=$showAdMediaId&scene=Box")
                isLoading = false
                logger("onAdShow")
            }

            override fun onAdVideoBarClick() {
                logger("onAdVideoBarClick")
            }

            override fun onAdClose() {
                logger("onAdClose")
                adViewModel.queryRadicalAd("AD_CLOSE")
                // The award is queried only when the shown ad has a mediation manager.
                showAd?.mediationManager?.let { manager ->
                    var adOrderNo = ""
                    try {
                        val showEcpm = manager.showEcpm
                        // The order number is the adOrderNo field of the JSON in the
                        // "gromoreExtra" custom data; a missing or unparsable value leaves it
                        // empty.
                        val rewardsParam = showEcpm?.customData?.get("gromoreExtra") ?: ""
                        if (rewardsParam.isNotEmpty()) {
                            val widgetMap = JsonUtil.toJsonMap(rewardsParam)
                            adOrderNo = widgetMap?.get("adOrderNo")?.toString() ?: ""
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // On a first close adOrderNumber is empty, so it only becomes this ad's
                    // number, A. On the next close A moves to sourceOrderNo and the new number B
                    // takes its place.
                    if (adOrderNumber.isNotEmpty()) {
                        sourceOrderNo = adOrderNumber
                    }
                    adOrderNumber = adOrderNo
                    queryAdAward()
                }
                // Both paths can run on one close: the award query above, and this cooldown
                // refresh when no reward arrived.
                if (!canGetReward) {
                    refreshCountDown()
                }
                canGetReward = false
            }

            override fun onVideoComplete() {
                logger("onVideoComplete")
            }

            override fun onVideoError() {
                loadingDialog.dismiss()
                isLoading = false
                reportQuickStr(reportFailKey, "adMediaId=$showAdMediaId&scene=Box")
                logger("onVideoError")
            }

            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                errorCode: Int,
                errorMsg: String?
            ) {
            }

            override fun onRewardArrived(
                isRewardValid: Boolean,
                rewardType: Int,
                extraInfo: Bundle?
            ) {
                logger("onRewardArrived,isRewardValid = $isRewardValid,rewardType = $rewardType, extra: ${extraInfo?.toString()}")
                canGetReward = true
                //上报奖励领取
                var adOrderNo = ""
                var errorCode = ""
                try {
                    extraInfo?.putString("rewardType", rewardType.toString())
                    // A missing bundle or key gives the string "null", since toString is called on
                    // a nullable value.
                    errorCode = extraInfo?.get("errorCode").toString()
                    val rewardsParam = extraInfo?.getString("gromoreExtra") ?: ""
                    if (rewardsParam.isNotEmpty()) {
                        val widgetMap = JsonUtil.toJsonMap(rewardsParam)
                        adOrderNo = widgetMap?.get("adOrderNo")?.toString() ?: ""
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // queryAdAward prefers this form over one rebuilt from adOrderNumber.
                arriveFrom = OrderNoForm()
                arriveFrom?.let {
                    it.adOrderNo = adOrderNo
                    if (isRewardValid) {
                        it.verify = "True"
                    } else {
                        it.verify = "False"
                    }
                    it.errorCode = errorCode //错误代码
                    it.sceneType = "VIDEO_BOX"
                    // lucky forces the WatchAgain award type; otherwise the ad view model decides
                    // it for the VIDEO_BOX scene.
                    it.awardType =
                        if (lucky) "WatchAgain" else adViewModel.getAwardType(
                            "VIDEO_BOX"
                        )
                    it.extra = extraInfo
                }

            }

            override fun onSkippedVideo() {
                logger("onSkippedVideo")
            }

        }

        ADManager.showVideoAd(
            showAd,
            activity,
            interactionListener,
            showAdMediaId,
            "",
            "",
            "VIDEO_BOX",
            awardType = if (lucky) "WatchAgain" else adViewModel.getAwardType(
                "VIDEO_BOX"
            ),
            clickTime = clickTime,
            actionId = action_id
        )
    }


    /**
     * Closes the confirmation dialog, sends the reward form and shows the award, then starts the
     * cooldown the server returns.
     */
    private fun queryAdAward() {
        viewModelScope.launch {
            request({
                hideBoxSeeAdDialogData.value = true
                val param: OrderNoForm? = arriveFrom ?: OrderNoForm(
                    adOrderNumber,
                    "VIDEO_BOX",
                    adViewModel.getAwardType("VIDEO_BOX")
                )
                // A non-empty source order marks this as a repeat view, so the form is sent as
                // WatchAgain.
                if (sourceOrderNo.isNotEmpty()) {
                    param?.sourceOrderNo = sourceOrderNo
                    param?.awardType = "WatchAgain"
                } else {
                    param?.sourceOrderNo = ""
                }
                if (param == null) {
                    return@request
                }
                adViewModel.removeParam(param)
                videoService.queryAdAward(param).dataConvert().apply {
                    // Repeat views add to the award already shown: 30 earlier beans plus 20 new
                    // ones shows 50.
                    if (param.sourceOrderNo.isNotEmpty()) {
                        val oldAdward = showBoxAdRewardDialogData.value
                        oldAdward?.detail?.awardBeans =
                            (oldAdward?.detail?.awardBeans ?: 0) + (this.detail?.awardBeans ?: 0)
                        showBoxAdRewardDialogData.value = oldAdward
                    } else {
                        showBoxAdRewardDialogData.value = this
                    }
                    showBoxAnimationData.value = false
                    // A missing detail gives a cooldown of 0.
                    taskModel.coolingTime = this.detail?.coolingTime ?: 0
                    startTimer(taskModel.coolingTime)
                }
            }, {})
        }
    }

    /**
     * Needs an AppCompatActivity for its supportFragmentManager. The isAdded check keeps the same
     * dialog fragment from being added twice.
     */
    private fun showLoadingAdDialog(activity: Activity) {
        if (activity !is AppCompatActivity) {
            return
        }
        val fragmentShow = loadingDialog.isAdded
        if (!fragmentShow) {
            loadingDialog.show(activity.supportFragmentManager, "LoadingDialog")
        }
    }

    /**
     * Sends the form to refuseAward; the result is dropped.
     */
    fun refuseAward(form: OrderNoForm) {
        viewModelScope.launch {
            request({
                videoService.refuseAward(form).dataConvert()
            }, {})
        }
    }

}
