/*
 * Shows the user's coin balance, a seven-day sign-in strip and a task list, and turns sign-ins,
 * claimed tasks and watched reward videos into award dialogs. Requests go out through the
 * activity-scoped view models, and the LiveData observers registered in initViewModule chain the
 * next step. Sign-in info triggers an automatic sign-in, whose success reloads the info and then
 * asks for a doubling count; a claimed task likewise leads to a doubling count. The shared
 * doubleCoinData object carries the amount, the remaining doubles and the award type between the
 * dialogs, ad playback and the award query. Reward videos are loaded in initFullScreen and played
 * in showRewardVideoAd; on close, queryAward sends the collected order data, and the answer
 * returns through adAwardData.
 */
package com.veldalin.baofu.ui.main.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.veldalin.baofu.R
import com.veldalin.baofu.ad.ADManager
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.base.BaseFragment
import com.veldalin.baofu.basic.NetStateType
import com.veldalin.baofu.bean.AdAward
import com.veldalin.baofu.bean.OrderNoForm
import com.veldalin.baofu.bean.beans.MoneyTaskItem
import com.veldalin.baofu.bean.beans.SignInInfo
import com.veldalin.baofu.constant.MainPageIndexConst.MINE_FRAGMENT_INDEX
import com.veldalin.baofu.constant.MainPageIndexConst.PLAYLET_FRAGMENT_INDEX
import com.veldalin.baofu.dialog.CommonAwardDialog
import com.veldalin.baofu.dialog.LuckyAgainDialog
import com.veldalin.baofu.dialog.SignInAwardDialog
import com.veldalin.baofu.dialog.TaskAwardDialog
import com.veldalin.baofu.listener.AwardDialogListener
import com.veldalin.baofu.listener.LuckyDialogListener
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.dp2px
import com.veldalin.baofu.suger.hide
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.reportQuick
import com.veldalin.baofu.suger.reportQuickStr
import com.veldalin.baofu.suger.setBoldPercent
import com.veldalin.baofu.suger.setBoldPerCent
import com.veldalin.baofu.suger.setTFDinAltB
import com.veldalin.baofu.suger.show
import com.veldalin.baofu.ui.main.activity.WithDrawActivity
import com.veldalin.baofu.ui.main.adapter.MoneyTaskAdapter
import com.veldalin.baofu.ui.main.adapter.MoneyTaskChuanAiAdapter
import com.veldalin.baofu.ui.main.adapter.SignAdapter
import com.veldalin.baofu.ui.main.adapter.SignCaAdapter
import com.veldalin.baofu.utils.AnimCoinUtils
import com.veldalin.baofu.utils.ForceUtils
import com.veldalin.baofu.utils.GlobalUtils
import com.veldalin.baofu.utils.JsonUtil
import com.veldalin.baofu.utils.MediaPlayerUtils
import com.veldalin.baofu.utils.ScreenUtils
import com.veldalin.baofu.utils.ToastUtils
import com.veldalin.baofu.viewmodel.AwardViewModel
import com.veldalin.baofu.viewmodel.BoxTaskViewModel
import com.veldalin.baofu.viewmodel.MoneyViewModel
import com.veldalin.baofu.viewmodel.SignInViewModel
import kotlinx.android.synthetic.main.fragment_money.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

/**
 * The fields below hold the fragment's state across the asynchronous ad and dialog callbacks. The
 * flags autoPlay, lucky, isSignIn and animRunning decide what each callback does next.
 */
class MoneyFragment : BaseFragment() {

    private val mSignInViewModel by activityViewModels<SignInViewModel>()
    private val mMoneyViewModel by activityViewModels<MoneyViewModel>()
    private val mAwardViewModel by activityViewModels<AwardViewModel>()
    private val mBoxTaskViewModel by activityViewModels<BoxTaskViewModel>()
    private val TAG = "MoneyFragment"

    /**
     * Reward form built by onRewardArrived. It is reset to null when a new video starts, so
     * queryAward never reuses a form from an earlier video. When it is null, queryAward builds its
     * own form from adOrderNumber.
     */
    private var arriveFrom: OrderNoForm? = null
    /**
     * Exposure reports for tasks are sent only for the first non-null task list this fragment
     * receives; later refreshes skip them.
     */
    private var isFirst = true
    private val mSignAdapter = SignAdapter()

    private val mSignCaAdapter = SignCaAdapter()
    private val mMoneyTaskAdapter = MoneyTaskAdapter()
    private val mMoneyTaskChuanAiAdapter = MoneyTaskChuanAiAdapter()
    /**
     * The width left after 326dp, split into six gaps between the seven sign-in cells, in integer
     * pixels. For example, on a 1080 px wide screen where dp2px(326) is 978, each gap is (1080 -
     * 978) / 6 = 17 px.
     */
    private val dividerWidth = (ScreenUtils.getScreenWidth() - dp2px(326)) / 6
    val adViewModel = ZhuanYuViewModelManager.adViewModel
    private var mLuckyDialog: BaseDialogFragment? = null
    var mTaskAwardDialog: BaseDialogFragment? = null
    var mSignInAwardDialog: BaseDialogFragment? = null
    /**
     * Set when a sign-in succeeds and read by the signInfo observer.
     */
    private var isSignIn = false
    private var mSignInInfo: SignInInfo? = null

    /**
     * When true, a reward video is played as soon as it is ready: either directly in
     * initFullScreen or in the onRewardVideoCached callback. It is cleared when a video starts,
     * and in initFullScreen for every scene except TASK_BEANS.
     */
    var autoPlay = false
    /**
     * Stops a second coin animation from starting while one runs. It is cleared by the delayed
     * task in startReceivedCoinAnim.
     */
    private var animRunning = false
    /**
     * Set once the watch-again dialog has been shown. It switches the award type to "WatchAgain"
     * and suppresses the loading dialog for TASK_BEANS. showCommonTaskDialog clears it.
     */
    var lucky = false
    /**
     * The task the user last acted on. Its taskStatus decides how the adAwardData observer handles
     * an ad award.
     */
    private var taskInfo: MoneyTaskItem? = null
    /**
     * When a video closes, the previous adOrderNumber moves here. This lets a watch-again claim
     * point at the first video's order; reSetRadical clears both.
     */
    private var sourceOrderNo = ""
    /**
     * Order number read from the most recently closed video.
     */
    private var adOrderNumber = ""
    var mCommonAwardDialog: BaseDialogFragment? = null

    /**
     * Lazy, so the listener is built on first use with this fragment as its owner.
     */
    private val mLuckyListener: LuckyDialogListener by lazy {
        MoneyFragmentLuckyListener(this)
    }
    /**
     * Shared by the sign-in, task and common award dialogs. The type string they pass decides
     * which ad scene is played or which report is sent.
     */
    private val mAwardListener: AwardDialogListener = object : AwardDialogListener {
        override fun double(type: String) {
            // Readiness starts from the preloaded radical ad. It is then OR-ed with the
            // scene-specific ad, so either one being ready plays at once.
            val radicalTTRewardVideoAd = adViewModel.radicalTTRewardVideoAd
            var isReady = radicalTTRewardVideoAd?.mediationManager?.isReady?:false
            if (type == "SignIn") {
                val mediaId = adViewModel.getAdPrimeRit("SIGN_DOUBLE")
                isReady =  isReady||(adViewModel.getRewardVideoAd(mediaId)?.mediationManager?.isReady ?: false)
                if (isReady) {
                    showRewardVideoAd("SIGN_DOUBLE")
                } else {
                    // No ad is ready, so the loading dialog is shown and autoPlay is set. The
                    // video then starts from the load callback in initFullScreen.
                    showLoadingAdDialog()
                    autoPlay = true
                }

            } else if (type == "Task") {
                val mediaId = adViewModel.getAdPrimeRit("TASK_DOUBLE")
                isReady =  isReady||(adViewModel.getRewardVideoAd(mediaId)?.mediationManager?.isReady ?: false)
                if (isReady) {
                    showRewardVideoAd("TASK_DOUBLE")
                } else {
                    showLoadingAdDialog()
                    autoPlay = true
                }
                // The report's num is the number of times the task dialog has been shown,
                // defaulting to 1 when no doubleCoinData exists.
                reportQuickStr("TaskDialogDouble","taskName=${taskInfo?.taskName}&num=${ZhuanYuViewModelManager.shareDataViewModel.doubleCoinData.value?.times?:1}")
            }
        }

        // Every type, including ones not named here, starts the coin animation; only "Task" also
        // sends a report.
        override fun directReceive(type: String) {
            if (type == "SignIn") {
                startReceivedCoinAnim()
            } else if (type == "Task") {
                startReceivedCoinAnim()
                reportQuickStr("TaskDialogDirect","taskName=${taskInfo?.taskName}&num=${ZhuanYuViewModelManager.shareDataViewModel.doubleCoinData.value?.times?:1}")
            }else {
                startReceivedCoinAnim()
            }
        }
    }

    /**
     * The recyclers and observers are set up before the first sign-in, task and coin requests go
     * out. The loading page stays until the task observer calls showSuccess or showError.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {

        setBoldPerCent(arrayOf(tv_coin_title,tv_sign_title,tv_sign_info))
        tv_coin.setTFDinAltB()
        tv_money.setBoldPercent()
        tv_go_tx.setTFDinAltB()
        val layoutParams = iv_icon_jb.layoutParams as ConstraintLayout.LayoutParams
        // Pushes the coin icon below the status bar plus 10dp.
        layoutParams.topMargin = ScreenUtils.getStatusHeight() + layoutParams.dp2px(10)
        initRecyclerSign()
        initRecyclerTask()
        initViewModule()
        stagePage.showLoading()
        ZhuanYuViewModelManager.shareDataViewModel.initDoubleCoin()
        mSignInViewModel.requestSignInfo()
        mMoneyViewModel.getTask()
        // Marks in shared state that the money page has been entered.
        ZhuanYuViewModelManager.shareDataViewModel.enterMoneyPage = true
    }

    /**
     * Lays out the sign-in strip as one grid row of seven columns, one per day. Its width is the
     * screen width plus one gap minus 60dp of padding.
     */
    private fun initRecyclerSign() {
        val layoutParams = rv_sign_in.layoutParams as? ConstraintLayout.LayoutParams
        view_line.visibility = View.GONE
        tv_sign_title.textSize = 18f
        rv_sign_in.adapter = mSignAdapter
        constant_sign.backgroundResource = R.drawable.bg_white_15
        layoutParams?.width = ScreenUtils.getScreenWidth() + dividerWidth - dp2px(60)
        layoutParams?.let { rv_sign_in.layoutParams = layoutParams }
        rv_sign_in.layoutManager = GridLayoutManager(requireActivity(), 7)
    }

    /**
     * Nested scrolling is turned off, so the task list scrolls together with nested_scroll instead
     * of on its own.
     */
    private fun initRecyclerTask() {
        recycler_task.adapter = mMoneyTaskAdapter
        recycler_task.isNestedScrollingEnabled = false
        recycler_task.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        nested_scroll.backgroundResource = R.drawable.bg_white_15
        mMoneyTaskAdapter.setClickListener {
            clickTask(it)
        }
    }

    /**
     * For unfinished tasks, touchType routes the user: tab switch, reward video or box reward. A
     * blank touchType falls back to touchToast if it has text. A finished task is claimed through
     * getReceivedTask, and its result arrives in the taskReceived observer. Any other status does
     * nothing.
     */
    fun clickTask(it: MoneyTaskItem) {
        if (it.taskStatus == "NotFinish") {
            if (it.touchType.isNotEmpty()) {
                when (it.touchType) {
                    "Episode" -> {
                        // Switches the main page to the playlet tab through shared index data.
                        ZhuanYuViewModelManager.shareDataViewModel.indexData.value = PLAYLET_FRAGMENT_INDEX
                    }
                    "Share" -> {
                        ZhuanYuViewModelManager.shareDataViewModel.indexData.value = MINE_FRAGMENT_INDEX
                    }
                    "BeansTask" -> {
                        //激励视频
                        reSetRadical()
                        taskInfo = it
                        autoPlay = true
                        initFullScreen("TASK_BEANS")
                    }
                    "TreasureBox" -> {
                        mBoxTaskViewModel.showTaskReward()
                    }
                }
            } else if (it.touchToast.isNotEmpty()) {
                ToastUtils.showNormal(it.touchToast)
            }
        } else if (it.taskStatus == "Finished") {
            taskInfo = it
            // Clears any leftover doubling state before the claim produces a new one.
            ZhuanYuViewModelManager.shareDataViewModel.clearDoubleCoin()
            mMoneyViewModel.getReceivedTask(it.taskCode)
        }
    }

    /**
     * Empties both order numbers so a new beans task is not treated as a watch-again.
     */
    private fun reSetRadical() {
        sourceOrderNo = ""
        adOrderNumber = ""
        adViewModel.radicalConfig()
    }

    override fun initEvents(rootView: View) {
        tv_go_tx.onClickNew {
            reportQuick("MoneyPageWithDraw")
            val intent = Intent(requireActivity(), WithDrawActivity::class.java)
            // The withdraw screen is started only when ForceUtils.activityMatch accepts the
            // intent.
            if (ForceUtils.activityMatch(intent)) {
                startActivity(intent)
            }
        }
    }

    /**
     * Registers all LiveData observers against this fragment; together they form the sign-in, task
     * and award chains.
     */
    private fun initViewModule() {
        mMoneyViewModel.loadState.observe(this) {
            if (it.state == NetStateType.ERROR) {
                // The retry button repeats the full initial load: coin, sign-in info and tasks.
                stagePage.showError(clickListener = View.OnClickListener {
                    stagePage.showLoading()
                    ZhuanYuViewModelManager.shareDataViewModel.refreshCoin()
                    mSignInViewModel.requestSignInfo()
                    mMoneyViewModel.getTask()
                }, showBtn = true)

            }
        }
        mMoneyViewModel.taskInfo.observe(this) {
            if (it != null) {
                stagePage.showSuccess()
                if (isFirst) {
                    isFirst = false
                    // map is used only to walk every task inside every group and send one exposure
                    // report each; the returned lists are discarded.
                    it.map { item ->
                        item.taskList.map { items ->
                            reportQuickStr("MoneyPageTaskExposure", "taskName=${items.taskName}&progress=${items.currentCount}/${items.finishCount}")
                        }
                    }
                }
                mMoneyTaskAdapter.setNewInstance(it)
            } else {
                // A null task list shows the same retry page as a load error.
                stagePage.showError(clickListener = View.OnClickListener {
                    stagePage.showLoading()
                    ZhuanYuViewModelManager.shareDataViewModel.refreshCoin()
                    mSignInViewModel.requestSignInfo()
                    mMoneyViewModel.getTask()
                }, showBtn = true)
            }
        }

        mSignInViewModel.signInfo.observe(this) {
            if (it != null) {
                val info = it.t
                if (info != null) {
                    tv_sign_info.show()
                    mSignInInfo = info
                    tv_sign_title.text = info.signTitle
                    tv_sign_info.text = "已签${info.nowDayIndex}/7天"
                    // The filled line covers one cell (38dp) plus one gap per signed day. For
                    // example, with nowDayIndex 3, a 17 px gap and dp2px(38) = 114, the width is
                    // (17 + 114) * 3 = 393 px.
                    val lineWidth = (dividerWidth + dp2px(38)) * info.nowDayIndex
                    val layoutParams = view_line_yellow.layoutParams as? ConstraintLayout.LayoutParams
                    layoutParams?.width = lineWidth
                    //这里设置layoutParams
                    layoutParams?.let { view_line_yellow.layoutParams = layoutParams }
                    val paramscons = constant_sign.layoutParams as? ConstraintLayout.LayoutParams
                    view_line_grey.show()
                    paramscons?.height = dp2px(127)
                    tv_sign_info.backgroundResource = R.drawable.bg_task_sign_info
                    tv_sign_info.textColor = GlobalUtils.getColor(R.color.white)
                    // A width of zero or less, such as nowDayIndex 0, hides the filled line.
                    if (lineWidth > 0) {
                        view_line_yellow.show()
                    } else {
                        view_line_yellow.hide()
                    }
                    mSignAdapter.setList(info.signDetailList)
                    // Marks the entry whose dayIndex equals today's index as current. If no entry
                    // matches, none is marked.
                    for (index in info.signDetailList.indices) {
                        if (info.signDetailList[index].dayIndex == info.nowDayIndex) {
                            info.signDetailList[index].currentIndex = true
                        }
                    }
                    // Signs in automatically when today is not yet signed; the result arrives in
                    // the signInData observer.
                    if (!info.nowDaySigned) {
                        mSignInViewModel.signIn(info.nowDayIndex)
                    }
                }
                // Set by a sign-in and cleared here, so only the update after that sign-in asks for
                // the doubling count.
                if (isSignIn) {
                    isSignIn = false
                    mAwardViewModel.getAwardDouble("SignIn")
                }
            }
        }

        // On success, the flag is set and sign-in info is reloaded, so the signInfo observer then
        // asks for the doubling count.
        mSignInViewModel.signInData.observe(this) {
            //签到
            if (it.isSuccess) {
                isSignIn = true
                mSignInViewModel.requestSignInfo()
            }
        }
        // The first sign-in dialog after a sign-in; first = true takes the amount from today's
        // sign-in entry.
        mAwardViewModel.doubleNumData.observe(this) {
            if (it != null) {
                showSignInAward(it.doubleCount, true)
            }
        }

        // A null coin value shows zero coins and zero money.
        ZhuanYuViewModelManager.shareDataViewModel.coinData.observe(this) {
            if (it != null) {
                tv_coin.text = it.beanNum.toString()
                tv_money.text = "≈${it.money}元"
                showGuide(it.showWithdrawGuide)
            } else {
                tv_coin.text = "0"
                tv_money.text = "≈0元"
            }
        }

        // Routes an ad award. A "SignIn" double goes back into doubleCoinData. Otherwise the
        // remembered task's status decides the outcome: for an unfinished task, a watch-again
        // offer or a plain award dialog; for a finished one, the next step of the doubling chain.
        mMoneyViewModel.adAwardData.observe(this) { it ->
            if (it == null) return@observe
            var doubleType = ZhuanYuViewModelManager.shareDataViewModel.doubleCoinData.value?.doubleType ?: ""
            if (doubleType == "SignIn") {
                ZhuanYuViewModelManager.shareDataViewModel.setDoubleCoin(it)
            } else {
                if (taskInfo?.taskStatus == "NotFinish") {
                    // The watch-again offer appears only if the task allows it, no offer has been
                    // made in this round, and adViewModel.checkLucky approves TASK_BEANS.
                    if (taskInfo?.watchAgain == "True" && !lucky&&adViewModel.checkLucky("TASK_BEANS")) {
                        showLucky(it)
                    } else {
                        // Without award details, no dialog is shown.
                        it.detail ?: return@observe
                        showCommAward(it.detail!!.awardBeans.toLong())
                    }
                } else if (taskInfo?.taskStatus == "Finished") {
                    ZhuanYuViewModelManager.shareDataViewModel.setDoubleCoin(it)
                }
            }
        }

        // Each stored double reopens the dialog of its type with the remaining count. A negative
        // count means the doubles are used up, and the task list is reloaded instead.
        ZhuanYuViewModelManager.shareDataViewModel.doubleCoinData.observe(this) { it ->
            if (it != null) {
                Log.d("doubleCounts", "翻倍次数:${it.doubleCount}--任务类型:${it.doubleType}")
                if (it.doubleCount >= 0) {
                    if (it.doubleType == "Task") {
                        showTaskAward(it.doubleCount)
                    }
                    if (it.doubleType == "SignIn") {
                        showSignInAward(it.doubleCount)
                    }
                } else if (it.doubleType == "Task" || it.doubleType == "SignIn") {
                    mMoneyViewModel.getTask()
                }
            }
        }
        // A claimed task leads straight to a request for its doubling count.
        mMoneyViewModel.taskReceived.observe(this) {
            mMoneyViewModel.getTaskAwardDouble("Task")
        }
        // A count of zero or more opens the first task dialog. A negative count shows the plain
        // award dialog with the claimed amount, if a claim result is present.
        mMoneyViewModel.doubleTaskNumData.observe(this) {
            if (it != null) {
                if (it.doubleCount >= 0) {
                    showTaskAward(it.doubleCount, true)
                } else {
                    mMoneyViewModel.taskReceived.value?.let { it1 -> showCommAward(it1.awardCount) }
                }
            }
        }
        // A shared count reaching zero triggers a task reload.
        ZhuanYuViewModelManager.shareDataViewModel.count.observe(this) {
            if (it != null && it == 0) {
                mMoneyViewModel.getTask()
            }
        }
    }

    private fun showCommAward(awardBeans: Long) {
        showCommonTaskDialog(awardBeans)
    }

    /**
     * Nothing happens if a lucky dialog is already showing or the award has no details. Setting
     * lucky and clearing autoPlay preloads the TASK_BEANS video without playing it, so the
     * dialog's listener can play it later.
     */
    private fun showLucky(it: AdAward) {
        if (mLuckyDialog == null || !mLuckyDialog!!.isShowing) {
            if (it.detail == null) return
            mLuckyDialog = LuckyAgainDialog.newInstance("LuckyTask", it.detail!!).also { dialog ->
                dialog.listener = mLuckyListener
            }
            mLuckyDialog!!.show(childFragmentManager, "LuckyDialog")
            lucky = true
            autoPlay = false
            initFullScreen("TASK_BEANS")
        }
    }

    /**
     * Updates the shared doubleCoinData in place before showing the dialog. Its stored doubleCount
     * is one less than the count passed in. For example, 2 doubles are stored as 1 and preload a
     * SIGN_DOUBLE video, while 0 are stored as -1 and preload nothing. If doubleCoinData has no
     * value, only the dialog is shown.
     */
    private fun showSignInAward(doubleCounts: Int, first: Boolean = false) {
        val all = mSignInInfo?.signDetailList?.findLast {
            it.dayIndex == mSignInInfo!!.nowDayIndex
        }
        Log.d("doubleCounts", "弹框金额:${ZhuanYuViewModelManager.shareDataViewModel.doubleCoinData.value?.showCoin}--次数${doubleCounts}")
        ZhuanYuViewModelManager.shareDataViewModel.doubleCoinData.value?.let {
            // The first dialog takes its amount from the last sign-in entry for today; a missing
            // entry gives 0. Later dialogs keep the current amount.
            it.showCoin = if (first) all?.count?.toInt()?.toLong() ?: 0L else it.showCoin
            it.doubleCount = doubleCounts - 1
            it.doubleType = "SignIn"
            it.awardPic = ""
        }
        if (doubleCounts > 0) {
            initFullScreen("SIGN_DOUBLE")
        }
        showSignDialog(doubleCounts)
    }

    /**
     * Works like showSignInAward for tasks. It also counts each dialog in times and takes the
     * picture from the claim result.
     */
    private fun showTaskAward(doubleCounts: Int, first: Boolean = false) {
        Log.d("doubleCounts", "弹框金额:${ZhuanYuViewModelManager.shareDataViewModel.doubleCoinData.value?.showCoin}--次数${doubleCounts}")
        ZhuanYuViewModelManager.shareDataViewModel.doubleCoinData.value?.let {
            // Because let is inline, this return leaves showTaskAward entirely. With first set and
            // no claim result, no report, preload or dialog happens.
            it.showCoin = if (first) mMoneyViewModel.taskReceived.value?.awardCount ?: return else it.showCoin
            it.times += 1
            it.doubleCount = doubleCounts - 1
            it.doubleType = "Task"
            it.awardPic = mMoneyViewModel.taskReceived.value?.awardPic ?: ""
        }
        reportQuickStr("TaskDialogExposure","taskName=${taskInfo?.taskName}&num=${ZhuanYuViewModelManager.shareDataViewModel.doubleCoinData.value?.times?:1}")
        if (doubleCounts > 0) {
            initFullScreen("TASK_DOUBLE")
        }
        showTaskDialog(doubleCounts)
    }

    /**
     * Prepares a reward video for a scene. It returns early if the ad SDK is not initialised or
     * the scene has no ad unit id. If the radical ad is ready, it plays only when autoPlay is set.
     * Otherwise it loads the scene's ad and plays it from onRewardVideoCached if autoPlay is still
     * set then.
     */
    private fun initFullScreen(sceneType: String) {
        logger.info("DXC ZK Beans 1")
        if (!TTAdSdk.isInitSuccess())
            return
        logger.info("DXC ZK Beans 2")
        val mediaIp = adViewModel.getAdPrimeRit(sceneType)
        if (mediaIp.isEmpty()) {
            return
        }
        logger.info("DXC ZK Beans 3 autoPlay = $autoPlay")
        // Only TASK_BEANS keeps autoPlay; every other scene just preloads.
        if (sceneType != "TASK_BEANS") {
            autoPlay = false
        }
        val radicalTTRewardVideoAd = adViewModel.radicalTTRewardVideoAd
        val isReady = radicalTTRewardVideoAd?.mediationManager?.isReady?:false
        if (isReady) {
            if (autoPlay) showRewardVideoAd(sceneType)
        }else {
            logger.info("DXC ZK Beans 4")
            // The loading dialog appears only for a first beans video, not a watch-again preload.
            if (sceneType == "TASK_BEANS" && !lucky) {
                showLoadingAdDialog()
            }
            ADManager.getRewardVideoAd(requireActivity(), mediaIp, null, object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    Log.i(TAG, "onError code== = $code msg = ${message}")
                    // A load failure closes the loading dialog and records the error against the
                    // scene and ad unit.
                    loadingDialog.dismiss()
                    adViewModel.saveError(sceneType, mediaIp, code.toString(), message)
                }

                override fun onRewardVideoCached() {

                }

                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                    Log.i(TAG, "onRewardVideoAdLoad")
                    // A null ad is ignored; a loaded ad is stored by ad unit id for
                    // showRewardVideoAd to find.
                    adViewModel.saveRewardVideoAd(mediaIp, ad ?: return)
                }

                override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                    Log.i(TAG, "onRewardVideoCached")
                    adViewModel.saveRewardVideoAd(mediaIp, ad ?: return)
                    if (autoPlay) {
                        showRewardVideoAd(sceneType)
                    }
                }
            })
        }
    }

    /**
     * Plays the ad stored for the scene's ad unit and returns if none is loaded. autoPlay and
     * arriveFrom are cleared before showing, so a later load does not replay the video and an old
     * reward form is not reused. The success and failure report tags depend on whether the stored
     * ad is normal.
     */
    fun showRewardVideoAd(sceneType: String) {
        val mediaId = adViewModel.getAdPrimeRit(sceneType)
        val videoAd = ADManager.getVideoAd(mediaId)
        Log.i(TAG, "mediaId:${mediaId}")
        val ad = videoAd.ad
        if (ad == null) {
            logger.info("请先加载广告或等待广告加载完毕后再调用show方法")
            return
        }
        val codeId = videoAd.id.orEmpty()
        autoPlay = false
        arriveFrom = null
        val sucTag = if (!videoAd.normal) "RadicalAdShowSuccess" else "CommonAdShowSuccess"
        val failTag = if (!videoAd.normal) "RadicalAdShowFail" else "CommonAdShowFail"
        val rad = object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                loadingDialog.dismiss()
                reportQuickStr(sucTag,"adMediaId=${codeId.orEmpty()}&scene=Task")
                Log.i(TAG, "onAdShow")
            }

            override fun onAdVideoBarClick() {
                Log.i(TAG, "onAdVideoBarClick")
            }

            // Runs only when the ad has a mediationManager. It reads adOrderNo from the
            // gromoreExtra JSON in the shown eCPM's custom data; a missing value or a parse
            // failure leaves it empty. For example, a first video with order A leaves
            // sourceOrderNo unchanged and stores A; a second video with order B moves A to
            // sourceOrderNo and stores B.
            override fun onAdClose() {
                Log.i(TAG, "onAdClose")
                ad?.let {
                    ad.mediationManager?.let {
                        var orderNo = ""
                        try {
                            val showEcpm = it.showEcpm
                            val gromoreExtra = showEcpm?.customData?.get("gromoreExtra") ?: ""
                            if (gromoreExtra.isNotEmpty()) {
                                val jsonMap = JsonUtil.toJsonMap(gromoreExtra)
                                orderNo = jsonMap?.get("adOrderNo")?.toString() ?: ""
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // An empty previous order does not overwrite sourceOrderNo.
                        if (adOrderNumber.isNotEmpty()) {
                            sourceOrderNo = adOrderNumber
                        }
                        adOrderNumber = orderNo
                        queryAward(sceneType)
                    }
                }
            }

            override fun onVideoComplete() {
                Log.i(TAG, "onVideoComplete")
            }

            override fun onVideoError() {
                loadingDialog.dismiss()
                reportQuickStr(failTag,"adMediaId=${codeId.orEmpty()}&scene=Task")
                Log.i(TAG, "onVideoError")
            }

            // Builds the reward-verification form for queryAward. verify is the string "True" or
            // "False". If the extra has no order number, adOrderNo is empty.
            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                Log.i(TAG, "onRewardArrived,isRewardValid = $isRewardValid,rewardType = $rewardType, extra: ${extraInfo?.toString()}")
                var orderNo = ""
                var errorCode: Any = ""
                try {
                    // The reward type is added to the extra bundle, so it travels with the form's
                    // extra.
                    extraInfo?.putString("rewardType", "$rewardType")
                    // If extraInfo or its errorCode is null, the stored text is "null".
                    errorCode = extraInfo?.get("errorCode").toString()
                    val gromoreExtra = extraInfo?.getString("gromoreExtra") ?: ""
                    if (gromoreExtra.isNotEmpty()) {
                        val jsonMap = JsonUtil.toJsonMap(gromoreExtra)
                        orderNo = jsonMap?.get("adOrderNo")?.toString() ?: ""
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                arriveFrom = OrderNoForm().apply {
                    adOrderNo = orderNo
                    if (isRewardValid) {
                        verify = "True"
                    } else {
                        verify = "False"
                    }
                    this.errorCode = errorCode.toString()
                    this.sceneType = sceneType
                    // A watch-again video claims "WatchAgain"; any other video claims the scene's
                    // award type.
                    awardType = if (lucky) "WatchAgain" else adViewModel.getAwardType(sceneType)
                    extra = extraInfo
                }
            }

            override fun onSkippedVideo() {
                loadingDialog.dismiss()
                Log.i(TAG, "onSkippedVideo")
            }

            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {

            }
        }
        // The same award-type rule is passed to showVideoAd.
        val awardType = if (lucky) "WatchAgain" else adViewModel.getAwardType(sceneType)
        ADManager.showVideoAd(ad, requireActivity(), rad, codeId, "", "", sceneType, awardType)
    }

    /**
     * Prefers the form from onRewardArrived. Otherwise it builds one from the last order number.
     * For beans videos, a remembered first order turns the claim into a watch-again that
     * references it. Exceptions are only printed, and the task list is reloaded in every case.
     */
    private fun queryAward(sceneType: String) {
        try {
            val queryAward = arriveFrom ?: OrderNoForm(adOrderNumber, sceneType, adViewModel.getAwardType(sceneType))
            if (sceneType == "TASK_BEANS") {
                if (sourceOrderNo.isNotEmpty()) {
                    queryAward.sourceOrderNo = sourceOrderNo
                    queryAward.awardType = "WatchAgain"
                }else {
                    queryAward.sourceOrderNo = ""
                }
            }
            mMoneyViewModel.queryAdAward(queryAward)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mMoneyViewModel.getTask()
    }

    /**
     * First requests the GET_BEANS full-screen ad. Then, if no animation is running, it flies six
     * coin images toward the coin icon. The target offset is the icon's screen position minus
     * iv_first's. For example, icon x 100 and coin x 500 give x = -400, with keyframes -100, -200
     * and -400 after the scatter offsets. If iv_first is null, its position stays 0,0.
     */
    fun startReceivedCoinAnim() {
        adViewModel.showFullScreenAd("GET_BEANS")
        if (!animRunning) {
            animRunning = true
            val location = IntArray(2)
            iv_icon_jb.getLocationOnScreen(location)
            val location1 = IntArray(2)
            val iconX = location[0]
            val iconY = location[1]
            iv_first?.getLocationOnScreen(location1)
//            最终坐标
            val x = iconX - location1[0]
            val y = iconY - location1[1]
            MediaPlayerUtils.start(requireActivity(), "BIG_REDBAG_INCOME")
            Log.d("AnimCoinUtils", "最终坐标:${x}--${y}")
            AnimCoinUtils.tranRepeat(
                    iv_first, 900,
                    floatArrayOf(0F, 160F, 160F, 160F, x / 4.toFloat(), x / 2.toFloat(), x.toFloat()),
                    floatArrayOf(0F, 100F, 100F, 100F, y / 4.toFloat(), y / 2.toFloat(), y.toFloat())
            )
            AnimCoinUtils.tranRepeat(
                    iv_second, 1000,
                    floatArrayOf(0F, -100F, -100F, -100F, x / 4.toFloat(), x / 2.toFloat(), x.toFloat()),
                    floatArrayOf(0F, -160F, -160F, -160F, y / 4.toFloat(), y / 2.toFloat(), y.toFloat())
            )
            AnimCoinUtils.tranRepeat(
                    iv_third, 1100,
                    floatArrayOf(0F, 100F, 100F, 100F, x / 4.toFloat(), x / 2.toFloat(), x.toFloat()),
                    floatArrayOf(0F, 0F, 0F, 0F, y / 4.toFloat(), y / 2.toFloat(), y.toFloat())
            )
            AnimCoinUtils.tranRepeat(
                    iv_fourth, 1200,
                    floatArrayOf(0F, 0F, 0F, 0F, x / 4.toFloat(), x / 2.toFloat(), x.toFloat()),
                    floatArrayOf(0F, 140F, 140F, 140F, y / 4.toFloat(), y / 2.toFloat(), y.toFloat())
            )
            AnimCoinUtils.tranRepeat(
                    iv_fifth, 1300,
                    floatArrayOf(0F, -120F, -120F, -120F, x / 4.toFloat(), x / 2.toFloat(), x.toFloat()),
                    floatArrayOf(0F, 140F, 140F, 140F, y / 4.toFloat(), y / 2.toFloat(), y.toFloat())
            )
            AnimCoinUtils.tranRepeat(
                    iv_sixth, 1400,
                    floatArrayOf(0F, 160F, 160F, 160F, x / 4.toFloat(), x / 2.toFloat(), x.toFloat()),
                    floatArrayOf(0F, -110F, -110F, -110F, y / 4.toFloat(), y / 2.toFloat(), y.toFloat())
            )
            // The 1400 ms delay matches the longest coin animation. The task, doubling and coin
            // state is refreshed after the coins land.
            Handler(requireActivity().mainLooper).postDelayed({
                mMoneyViewModel.getTask()
                ZhuanYuViewModelManager.shareDataViewModel.clearDoubleCoin()
                ZhuanYuViewModelManager.shareDataViewModel.refreshCoin()
                animRunning = false
            }, 1400)
        }

    }

    /**
     * Shows the guide hand only for the string "True" and hides it after 5 seconds.
     */
    private fun showGuide(showWithdrawGuide: String?) {
        if (showWithdrawGuide == "True") {
            lav_guide_hand?.show()
            Handler(requireActivity().mainLooper).postDelayed({
                lav_guide_hand?.hide()
            }, 5000)

        }
    }

    /**
     * Needs sign-in info; does nothing while a sign-in dialog is already showing.
     */
    private fun showSignDialog(doubleCounts: Int) {
        mSignInInfo?.let { info ->
            if (mSignInAwardDialog == null || !mSignInAwardDialog!!.isShowing) {
                mSignInAwardDialog = SignInAwardDialog.newInstance(doubleCounts, info).also { dialog ->
                    dialog.listenter = mAwardListener
                }
                mSignInAwardDialog!!.show(childFragmentManager, "SignInAwardDialog")
            }
        }
    }

    /**
     * Clears lucky, so the next beans task can offer watch-again again. A dialog already showing
     * is left as it is.
     */
    private fun showCommonTaskDialog(awardBeans: Long) {
        if (mCommonAwardDialog == null || !mCommonAwardDialog!!.isShowing) {
            lucky = false
            mCommonAwardDialog = CommonAwardDialog.newInstance(awardBeans.toString()).also { dialog ->
                dialog.listenter = mAwardListener
            }
            mCommonAwardDialog!!.show(childFragmentManager, "CommonAwardDialog")
        }

    }

    /**
     * Opens the task award dialog with the given doubling count unless one is already showing.
     */
    private fun showTaskDialog(doubleCounts: Int) {
        if (mTaskAwardDialog == null || !mTaskAwardDialog!!.isShowing) {
            mTaskAwardDialog = TaskAwardDialog.newInstance(doubleCounts).also { dialog ->
                dialog.listenter = mAwardListener
            }
            mTaskAwardDialog!!.show(childFragmentManager, "TaskAwardDialog")
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_money
    }
}
