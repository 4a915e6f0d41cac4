/*
 * Runs a short-drama player screen that locks episodes behind rewarded video ads and unlocks them
 * once the server confirms the reward. When a subclass finds the current episode locked, it calls
 * showUnlockFragment, which shows the unlock prompt and preloads an ad. Accepting the prompt goes
 * through showAdByDialog to showRewardVideoAd, whose reward and close callbacks fill arriveFrom
 * and the order numbers before queryAward sends them to the view model. The adAwardData observer
 * then raises unlockIndex and shows either the watch-again dialog or the normal award dialog, and
 * closing those calls the subclass's unlockCurrent. The flags autoPlay and lucky and the two
 * order-number fields are shared across these callbacks, so their resets decide which award type
 * each request carries.
 */
package com.veldalin.baofu.ui.main.playlet

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.ishumei.smantifraud.SmAntiFraud
import com.veldalin.baofu.R
import com.veldalin.baofu.ad.ADManager
import com.veldalin.baofu.base.BaseActivity
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.bean.AdAward
import com.veldalin.baofu.bean.HideSeeLogEvent
import com.veldalin.baofu.bean.OrderNoForm
import com.veldalin.baofu.bean.Playlet
import com.veldalin.baofu.bean.PlayletHistoryBean
import com.veldalin.baofu.bean.beans.PlayletEpispdeBean
import com.veldalin.baofu.dialog.LuckyAgainDialog
import com.veldalin.baofu.helper.StringHelper
import com.veldalin.baofu.imageloader.GlideUtils
import com.veldalin.baofu.listener.AwardDialogClickListener
import com.veldalin.baofu.listener.ChoosePlayletListener
import com.veldalin.baofu.listener.LuckyDialogListener
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.hide
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.reportQuickStr
import com.veldalin.baofu.suger.setBoldPerCent
import com.veldalin.baofu.suger.show
import com.veldalin.baofu.ui.web.WebActivity
import com.veldalin.baofu.utils.JsonUtil
import com.veldalin.baofu.utils.StatusBarUtil
import com.veldalin.baofu.viewmodel.PlayletPlayViewModel
import kotlinx.android.synthetic.main.act_playlet.*
import org.greenrobot.eventbus.EventBus
import kotlin.math.min

abstract class BasePlayletActivity : BaseActivity() {

    /**
     * Reward form built in onRewardArrived and cleared whenever a new ad is shown, so queryAward
     * falls back to a default form if no reward callback arrived for the current ad.
     */
    private var arriveFrom: OrderNoForm? = null
    /**
     * Timestamps used only to log the load, play and click-to-show durations in onAdShow.
     */
    private var adPlay: Long = 0
    private var btnClick: Long = 0
    private var adShow: Long = 0
    private var adReceive: Long = 0
    protected val playletPlayViewModel by viewModels<PlayletPlayViewModel>()
    private val adViewModel = ZhuanYuViewModelManager.adViewModel
    /**
     * Highest unlocked episode; any index above it is blocked by isNeedBlock unless listed in
     * mHasUnlockIndex, and it is replaced by the unlockEpisode of each award detail.
     */
    protected var unlockIndex = 1
    /**
     * Episode indexes listed here pass isNeedBlock even when they are above unlockIndex.
     */
    private var mHasUnlockIndex = listOf<Int>()
    /**
     * Only updatePlaylet replaces this, copying the subclass's playletInfo; the other methods just
     * mutate its current and unlockEpisode.
     */
    var playlet = Playlet()
        private set
    private var startGetAd: Long = 0//开始请求广告参数的时间戳
    /**
     * Episode replayed when the user closes the unlock prompt without watching an ad.
     */
    protected var lastIndex = 1
    /**
     * Order number of the previous ad in a watch-again chain; when set, queryAward sends it and
     * forces the award type to WatchAgain.
     */
    private var sourceOrderNo = ""
    /**
     * Order number of the last closed ad, parsed in onAdClose; both order fields are cleared by
     * showUnlockFragment so each unlock cycle starts fresh.
     */
    private var adOrderNumber = ""
    /**
     * Ad slot resolved once for the UNLOCK_EPISODE scene; when empty, getRewardVideoAd loads
     * nothing.
     */
    private val mediaId = adViewModel.getAdPrimeRit("UNLOCK_EPISODE")
    /**
     * Fresh id per unlock prompt, attached to every report of that cycle so the events can be
     * grouped.
     */
    private var action_id = ""

    private var showAdMediaId = ""

    /**
     * Set when the user asked for an ad that was not ready yet; the load and cache paths in
     * getRewardVideoAd show the ad when this is true, and showRewardVideoAd clears it.
     */
    @Volatile
    protected var autoPlay = false//广告是否自动播放

    private var mLuckyDialog: BaseDialogFragment? = null
    private var mPlayletEpisodeDialog: BaseDialogFragment? = null
    protected var unlockPlayletFragment: BaseDialogFragment? = null
    /**
     * The type string tells the dialogs apart: "AD" is the unlock prompt and "AWARD" is the award
     * result dialog, and events for any other type are ignored.
     */
    protected val mListener = object : AwardDialogClickListener {
        override fun onCancel(type: String) {
            if (type == "AD") {
                reportQuickStr("PlayPageUnlockCloseClick", "actionId=$action_id&time=${System.currentTimeMillis()}")
                playIndex(lastIndex)
            }
        }

        override fun onDismiss(type: String) {
            if (type == "AWARD") {
                logger.info("DXC  Playlet 调用解锁方法")
                unlockCurrent()
                ZhuanYuViewModelManager.shareDataViewModel.refreshCoin()
            }
        }

        override fun onAccept(type: String) {
            if (type == "AD") {
                btnClick = System.currentTimeMillis()
                clickTime = System.currentTimeMillis()
                reportQuickStr("PlayPageUnlockClick", "actionId=$action_id&time=${System.currentTimeMillis()}")
                showAdByDialog()
            }
        }
    }


    /**
     * Time the user asked for the ad; it is handed to ADManager.showVideoAd with the other report
     * fields.
     */
    internal var clickTime = 0L
    /**
     * True while the watch-again offer is active; it switches the award type to WatchAgain and
     * stops the award observer from offering the lucky dialog a second time.
     */
    internal var lucky = false
    /**
     * Watching again starts another ad, while taking the reward directly unlocks the episode and
     * ends the lucky chain.
     */
    private val mLuckyListener by lazy {
        //再看一集
        object : LuckyDialogListener {
            override fun double(type: String) {
                clickTime = System.currentTimeMillis()
                showAdByDialog()
            }

            override fun directReceive(type: String) {
                unlockCurrent()
                ZhuanYuViewModelManager.shareDataViewModel.refreshCoin()
                lucky = false
            }
        }
    }
    /**
     * Clamps the chosen episode to the first locked one; for example, with unlockIndex 3 choosing
     * episode 7 plays episode 4.
     */
    private val mChooseEpisodeListener by lazy {
        object : ChoosePlayletListener {
            override fun choose(epispdebean: PlayletEpispdeBean) {
                playIndex(min(unlockIndex + 1, epispdebean.index))
            }
        }
    }


    abstract val playletInfo: Playlet
    abstract val currentIndex: Int

    /**
     * Tapping the title opens the episode picker with the current and unlocked episodes copied
     * into playlet first, and a second tap is ignored while the picker is showing.
     */
    override fun initEvents(rootView: View) {
        tv_let_name.onClickNew {
            if (playlet == null || mPlayletEpisodeDialog?.isShowing == true) {
                return@onClickNew
            }
            playletPlayViewModel.current = currentIndex
            playlet.current = currentIndex
            playlet.unlockEpisode = unlockIndex
            Log.i("TAG", "current " + playletPlayViewModel.current)
            val dialog = PlayletEpisodeDialog.newInstance(playlet)
            dialog.mChooseListener = mChooseEpisodeListener
            mPlayletEpisodeDialog = dialog
            mPlayletEpisodeDialog?.show(supportFragmentManager, "PlayletEpisodeDialog")
        }

        iv_close_ad.onClickNew {
            ll_ad.hide()
        }
        // The banner opens the configured link in a web page only when a link is set.
        iv_ad.onClickNew {
            val url = ZhuanYuViewModelManager.shareDataViewModel.appConfigBean.programAD.ProgramUrlLink
            if (url.isNotEmpty()) {
                WebActivity.startWeb(this, url)
            }
        }
    }

    /**
     * Keeps the screen on during playback and sets the status bar to transparent before the view
     * models are wired up.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        StatusBarUtil.setTransparent(this, false)

        arrayOf(tv_let_name, tv_name, tv_episode).setBoldPerCent()

        initViewModel()
        EventBus.getDefault().post(HideSeeLogEvent())
    }

    open fun initViewModel() {

        playletPlayViewModel.apply {
            adAwardData.observe(this@BasePlayletActivity) { award ->
                if (award == null || award.awardType?.length ?: 0 <= 0) {
                    logger.info("DXC showUnlockFragment 1")
                    showUnlockFragment()
                    return@observe
                }
                // The server's unlocked episode takes priority; without a detail the current
                // unlockIndex is kept.
                val ret = award.detail?.unlockEpisode ?: unlockIndex
                unlockIndex = ret
                playlet.unlockEpisode = ret
                // The lucky offer appears only when the ad view model allows it for this scene and
                // no lucky chain is already running.
                if (!lucky && adViewModel.checkLucky("UNLOCK_EPISODE")) {
                    showLucky(award)
                } else {
                    showNormal(award)
                }
                // Reloads episode titles so the picker reflects the new unlock state.
                getEpisodeData()
            }

        }

        // Once the app config has loaded, the player banner shows when a picture URL is configured
        // and hides otherwise.
        ZhuanYuViewModelManager.shareDataViewModel.appConfigBeanGet.observe(this@BasePlayletActivity) {
            if (it == true) {
                val url = ZhuanYuViewModelManager.shareDataViewModel.appConfigBean.programAD.Player.pic
                if (url.isNotEmpty()) {
                    ll_ad.show()
                    GlideUtils.loadImage(iv_ad, url)
                } else {
                    ll_ad.hide()
                }
            }
        }
    }

    /**
     * Copies the current and unlocked episodes into playlet before asking the view model for
     * titles, so the titles request carries the latest state.
     */
    fun getEpisodeData() {
        // 获取集数
        Log.e("episodeMapData", "getCurrentIndex" + currentIndex.toString())
        playlet?.let {
            Log.e("episodeMapData", "getCurrentIndex" + currentIndex.toString())
            playletPlayViewModel.apply {
                playlet.current = currentIndex
                playlet.unlockEpisode = unlockIndex
                getEpisodeTitles(it)
            }

        }
    }

    protected fun updatePlaylet() {
        playlet = playletInfo
    }

    protected fun updateLogId(logId: String) {
        playlet?.playLogId = logId
    }

    /**
     * 加载广告
     */
    private fun getRewardVideoAd() {
        if (!TTAdSdk.isInitSuccess()) {
            logger.info("DXC load  getRewardVideoAd 广告sdk未初始化成功")
            return
        }
        if (mediaId.isEmpty()) {
            logger.info("DXC load  getRewardVideoAd 广告位ID未启用")
            return
        }
        val ad = adViewModel.radicalTTRewardVideoAd

        if (ad?.mediationManager?.isReady == true) {
            if (autoPlay) {
                showRewardVideoAd()
            }
            return
        }

        val readyAd = adViewModel.getRewardVideoAd(mediaId)
        if (readyAd?.mediationManager?.isReady == true) {
            if (autoPlay) {
                showRewardVideoAd()
            }
            return
        }

        // A fresh load starts with autoPlay off, so preloads from the prompt or the lucky dialog
        // do not pop up an ad; showAdByDialog turns the flag on after calling this.
        autoPlay = false
        startGetAd = System.currentTimeMillis()

        ADManager.getRewardVideoAd(this, mediaId, null, object : TTAdNative.RewardVideoAdListener {
            override fun onRewardVideoCached() {}

            // The cached ad is stored under the slot id, where showAdByDialog and
            // ADManager.getVideoAd can find it, and it is shown right away if the user is waiting.
            override fun onRewardVideoCached(loadedAd: TTRewardVideoAd?) {
                logger.info("onRewardVideoCached")
                reportQuickStr("VideoAdCached", "actionId=$action_id&time=${System.currentTimeMillis()}")
                adReceive = System.currentTimeMillis()
                if (loadedAd == null) {
                    return
                }
                adViewModel.saveRewardVideoAd(mediaId, loadedAd)
                if (autoPlay) {
                    showRewardVideoAd()
                }
            }

            override fun onRewardVideoAdLoad(loadedAd: TTRewardVideoAd?) {
                logger.info("onRewardVideoAdLoad")
                reportQuickStr("VideoAdLoad", "actionId=$action_id&time=${System.currentTimeMillis()}")
                loadedAd?.let {
                    adViewModel.saveRewardVideoAd(mediaId, it)
                }
            }

            // A load error closes the loading dialog so the user is not left waiting, and records
            // the error code for the scene.
            override fun onError(code: Int, message: String?) {
                logger.info("onError code = $code msg = $message")
                loadingDialog.dismiss()
                reportQuickStr("VideoAdLoadError", "actionId=$action_id&time=${System.currentTimeMillis()}")
                adViewModel.saveError("UNLOCK_EPISODE", mediaId, code.toString(), message)
            }
        })
    }

    /**
     * ADManager.getVideoAd chooses the ad to show; its normal flag picks the success and failure
     * event names, and its id is reported as the media id.
     */
    private fun showRewardVideoAd() {
        val showBean = ADManager.getVideoAd(mediaId)
        val readyAd = showBean.ad
        if (readyAd == null) {
            logger.info("请先加载广告或等待广告加载完毕后再调用show方法")
            return
        }
        showAdMediaId = showBean.id ?: ""
        autoPlay = false
        // Clearing arriveFrom here keeps reward data from an earlier ad out of this ad's award
        // request.
        arriveFrom = null

        val success = if (showBean.normal) "CommonAdShowSuccess" else "RadicalAdShowSuccess"
        val fail = if (showBean.normal) "CommonAdShowFail" else "RadicalAdShowFail"
        ADManager.showVideoAd(
            readyAd,
            this@BasePlayletActivity,
            object : TTRewardVideoAd.RewardAdInteractionListener {
                // Once the ad is visible, the unlock prompt, lucky dialog and loading dialog are
                // dismissed.
                override fun onAdShow() {
                    adShow = System.currentTimeMillis()
                    logger.info(
                        "DXC ADTime 获取到广告时长 = ${adReceive - startGetAd} " +
                                "\n 开始播放到出现时长 = ${adShow - adPlay}" +
                                "\n点击到出现时长 = ${adShow - btnClick}"
                    )
                    logger.info("DXC customData = ${readyAd.mediationManager.showEcpm?.customData}")

                    reportQuickStr(success, "adMediaId=$showAdMediaId&scene=Playlet")
                    unlockPlayletFragment?.dismiss()
                    mLuckyDialog?.dismiss()
                    loadingDialog.dismiss()
                    logger.info("VideoAd onAdShow")
                }

                override fun onAdVideoBarClick() {
                    logger.info("VideoAd onAdVideoBarClick")
                }

                // On close, the order number is read from the gromoreExtra JSON in the show eCPM
                // custom data, and a parse failure leaves it empty; the award is queried only when
                // a mediation manager is present.
                override fun onAdClose() {
                    logger.info("VideoAd onAdClose")
                    adViewModel.queryRadicalAd("AD_CLOSE")
                    readyAd.mediationManager?.let {
                        var adOrderNo = ""
                        try {
                            val showEcpm = it.showEcpm
                            val gromoreExtra = showEcpm?.customData?.get("gromoreExtra") ?: ""
                            if (gromoreExtra.isNotEmpty()) {
                                val orderBean = JsonUtil.toJsonMap(gromoreExtra)
                                adOrderNo = orderBean?.get("adOrderNo")?.toString() ?: ""
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Shifts the previous order number into sourceOrderNo; for example, the
                        // first ad closing with order A gives adOrderNumber A and no source, and a
                        // watch-again ad closing with order B gives source A, which makes
                        // queryAward send WatchAgain.
                        if (adOrderNumber.isNotEmpty()) {
                            sourceOrderNo = adOrderNumber
                        }
                        adOrderNumber = adOrderNo
                        queryAward()
                    }
                }

                override fun onVideoComplete() {
                    logger.info("VideoAd onVideoComplete")
                }

                override fun onVideoError() {
                    loadingDialog.dismiss()
                    reportQuickStr(fail, "adMediaId=$showAdMediaId&scene=Playlet")
                    logger.info("VideoAd onVideoError")
                }

                // Builds the award form from the reward extras: the order number is parsed from
                // gromoreExtra, verify is set to "True" or "False" from isRewardValid, and the
                // award type follows the lucky flag.
                override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extra: Bundle?) {
                    logger.info("VideoAd onRewardArrived,isRewardValid = $isRewardValid,rewardType = $rewardType, extra: ${extra?.toString()}")

                    var orderNo = ""
                    var errorCode = ""
                    try {
                        extra?.putString("rewardType", rewardType.toString())
                        errorCode = extra?.get("errorCode").toString()
                        val gromoreExtra = extra?.getString("gromoreExtra") ?: ""
                        if (gromoreExtra.isNotEmpty()) {
                            val orderBean = JsonUtil.toJsonMap(gromoreExtra)
                            orderNo = orderBean?.get("adOrderNo").toString()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    arriveFrom = OrderNoForm()
                    arriveFrom?.adOrderNo = orderNo
                    if (isRewardValid) {
                        arriveFrom?.verify = "True"
                    } else {
                        arriveFrom?.verify = "False"
                    }
                    arriveFrom?.errorCode = errorCode
                    arriveFrom?.sceneType = "UNLOCK_EPISODE"
                    arriveFrom?.awardType =
                        if (lucky) "WatchAgain" else "Episode"
                    arriveFrom?.extra = extra
                    arriveFrom?.videoPlatform = playletPlayViewModel.videoInfoData.value?.videoPlatform.toString()
                    arriveFrom?.videoId = (playletPlayViewModel.videoInfoData.value?.videoId ?: 0).toString()
                }

                override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {

                }

                override fun onSkippedVideo() {
                    logger.info("VideoAd onSkippedVideo")
                }

            },
            showAdMediaId,
            playletPlayViewModel.videoInfoData.value?.videoPlatform.toString(),
            (playletPlayViewModel.videoInfoData.value?.videoId ?: 0).toString(),
            "UNLOCK_EPISODE",
            (if (lucky) "WatchAgain" else "Episode"),
            clickTime,
            action_id
        )
    }

    /**
     * Sends the reward form from onRewardArrived, or else a default Episode form built from
     * adOrderNumber, the device id and the current video, and any exception is only printed.
     */
    private fun queryAward() {
        try {

    
        val arriveForm = arriveFrom ?: OrderNoForm(
            adOrderNumber,
            "UNLOCK_EPISODE",
            "Episode",
            SmAntiFraud.getDeviceId(),
            playletPlayViewModel.videoInfoData.value?.videoPlatform.toString(),
            (playletPlayViewModel.videoInfoData.value?.videoId ?: 0).toString()
        )
        // A non-empty source order marks the request as part of a watch-again chain, whatever
        // award type the form already had.
        if (sourceOrderNo.isNotEmpty()) {
            arriveForm.sourceOrderNo = sourceOrderNo
            arriveForm.awardType = "WatchAgain"
        } else {
            arriveForm.sourceOrderNo = ""
        }
        playletPlayViewModel.queryAdAward(arriveForm)
    } catch (e:Exception){
        e.printStackTrace()
    }

    }

    /**
     * 由于稳定性等问题有可能导致自动播放失败,此时需要点击弹框中的按钮去显示广告
     * 比如,点击按钮的时候只请求了广告但没得到结果
     * 或者是点击弹框中的按钮去播放广告时，没有缓存或者没有及时请求到广告
     */
    internal fun showAdByDialog() {
        // Either the regular cached ad or the radical ad counts as ready. Otherwise a loading
        // dialog is shown, the ad is loaded again and autoPlay makes that load show the ad when
        // it is cached.
        val readyAD = adViewModel.getRewardVideoAd(mediaId)
        val isOk =
            readyAD?.mediationManager?.isReady == true || adViewModel.radicalTTRewardVideoAd?.mediationManager?.isReady == true
        if (isOk) {
            showRewardVideoAd()
        } else {
            showLoadingAdDialog()
            getRewardVideoAd()
            autoPlay = true
        }
    }

    /**
     * Returns early if the dialog is already showing or the award has no detail; otherwise it
     * marks the lucky chain as active and preloads the next ad so watching again can start
     * quickly.
     */
    private fun showLucky(award: AdAward) {
        if (mLuckyDialog?.isShowing == true) {
            return
        }
        val detail = award.detail ?: return
        mLuckyDialog =
            LuckyAgainDialog.newInstance("LuckyPlayLet", detail).apply {
                listener = mLuckyListener
            }
        mLuckyDialog?.show(supportFragmentManager, "LuckyDialog")
        lucky = true
        getRewardVideoAd()
    }

    /**
     * Shows the plain award result, whose dismissal unlocks the episode, and ends any lucky chain.
     */
    private fun showNormal(award: AdAward) {
        val detail = award.detail ?: return
        val fragment = UnlockAwardFragment.newInstance(detail)
        fragment.listener = mListener
        fragment.show(supportFragmentManager, "UnlockAwardFragment")
        lucky = false
    }

    abstract fun unlockCurrent()

    abstract fun playIndex(index: Int)

    /**
     * 展示解锁弹框
     */
    protected fun showUnlockFragment() {
        if (unlockPlayletFragment?.isShowing == true) {
            return
        }
        action_id = StringHelper.uuid2()
        adOrderNumber = ""
        sourceOrderNo = ""
        val unlockNum = playletPlayViewModel.videoInfoData.value?.unlockNum ?: 1
        val endIndex = unlockIndex + unlockNum
        val startString = "${unlockIndex + 1}-$endIndex"
        val money = playletPlayViewModel.videoInfoData.value?.maxBeansNum ?: 10000
        val mUnlockPlayletFragment =
            UnlockPlayletFragment.newInstance(startString, money)
                .apply {
                    listener = mListener
                }
        unlockPlayletFragment = mUnlockPlayletFragment
        mUnlockPlayletFragment.show(supportFragmentManager, "UnlockPlayletFragment")
        // Refreshes the radical ad setup and reports the dialog display before loading, so
        // getRewardVideoAd can pick up a ready radical ad.
        adViewModel.radicalConfig()
        adViewModel.queryRadicalAd("DIALOG_SHOW")
        getRewardVideoAd()
    }

    override fun getLayoutId(): Int = R.layout.act_playlet

    /**
     * For example, with unlockIndex 4, episode 5 is blocked unless 5 is in mHasUnlockIndex, and
     * episodes 1 to 4 are never blocked.
     */
    protected fun isNeedBlock(index: Int) = index > unlockIndex && !mHasUnlockIndex.contains(index)

    /**
     * Saves a watch-history record for the current episode on every pause, skipping it while
     * currentIndex is 0 or less.
     */
    override fun onPause() {
        super.onPause()
        if (currentIndex > 0) {
            val bean = PlayletHistoryBean(
                playlet.videoPlatform,
                playlet.videoId,
                playlet.videoName,
                playlet.cover,
                playlet.finishStatus,
                currentIndex,
                "",
                playlet.totalEpisode,
                "",
                "",
                0L
            )
            ZhuanYuViewModelManager.shareDataViewModel.saveSingleRecord(bean)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
