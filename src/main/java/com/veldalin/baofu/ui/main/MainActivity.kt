/*
 * Hosts four tab fragments (playlet, entertainment, money, mine) in one container and switches
 * between them by hiding and showing, never replacing. Tab changes run one way: code sets
 * shareDataViewModel.indexData, its observer calls goToTab, which performs a click on the tab
 * view, and the click handler calls showFragmentNew. showFragmentNew also sets the box-task entry,
 * the continue-watching banner and the selected tab labels. LiveData observers registered in
 * initViewModel drive the box-task widget and several reward dialogs, whose listeners refresh
 * coins and tasks after a reward is taken. The fields showBox, showLookLog and lastLookVideoBean
 * carry state between those observers and later tab switches.
 */
package com.veldalin.baofu.ui.main

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.veldalin.baofu.R
import com.veldalin.baofu.aliyunlistplayer.AliyunListPlayerActivity
import com.veldalin.baofu.app.update.AppChecker
import com.veldalin.baofu.base.BaseActivity
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.base.BaseFragment
import com.veldalin.baofu.bean.AdAward
import com.veldalin.baofu.bean.HideSeeLogEvent
import com.veldalin.baofu.bean.LoginOutEvent
import com.veldalin.baofu.bean.Playlet
import com.veldalin.baofu.bean.PlayletHistoryBean
import com.veldalin.baofu.bean.beans.NewerRewardBean
import com.veldalin.baofu.constant.MainPageIndexConst.ENTERTAINMENT_FRAGMENT_INDEX
import com.veldalin.baofu.constant.MainPageIndexConst.MINE_FRAGMENT_INDEX
import com.veldalin.baofu.constant.MainPageIndexConst.MONEY_FRAGMENT_INDEX
import com.veldalin.baofu.constant.MainPageIndexConst.PLAYLET_FRAGMENT_INDEX
import com.veldalin.baofu.dialog.BoxRewardDialog
import com.veldalin.baofu.dialog.CommonAwardDialog
import com.veldalin.baofu.dialog.LuckyAgainDialog
import com.veldalin.baofu.dialog.NewerRewardDialog
import com.veldalin.baofu.dialog.YoungDialog
import com.veldalin.baofu.imageloader.GlideUtils
import com.veldalin.baofu.listener.AwardDialogListener
import com.veldalin.baofu.listener.LuckyDialogListener
import com.veldalin.baofu.manager.ActivitiesManager
import com.veldalin.baofu.manager.FragmentFactory
import com.veldalin.baofu.manager.OrderDialogManager
import com.veldalin.baofu.manager.UserHeartManager
import com.veldalin.baofu.manager.ZhuanYuViewModelManager.adViewModel
import com.veldalin.baofu.manager.ZhuanYuViewModelManager.shareDataViewModel
import com.veldalin.baofu.suger.hide
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.reportQuick
import com.veldalin.baofu.suger.setBoldPerCent
import com.veldalin.baofu.suger.setBoldPercent
import com.veldalin.baofu.suger.show
import com.veldalin.baofu.ui.login.LoginActivity
import com.veldalin.baofu.ui.main.playlet.PlayletCSJActivity
import com.veldalin.baofu.utils.DateHelper
import com.veldalin.baofu.utils.ForceUtils
import com.veldalin.baofu.utils.MediaPlayerUtils
import com.veldalin.baofu.utils.SPUtils
import com.veldalin.baofu.utils.SessionUtils
import com.veldalin.baofu.utils.StatusBarUtil
import com.veldalin.baofu.utils.ToastUtils
import com.veldalin.baofu.viewmodel.BoxTaskViewModel
import com.veldalin.baofu.viewmodel.Box_Task_Get_Tip
import com.veldalin.baofu.viewmodel.MainViewModel
import com.veldalin.baofu.viewmodel.MoneyViewModel
import com.veldalin.baofu.viewmodel.UpDramaViewModel
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLImageView
import com.noober.background.view.BLTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {
    private val mMainViewModel: MainViewModel by viewModels()
    /**
     * Both are internal rather than private, so other code in the module can reach these
     * activity-scoped ViewModels.
     */
    internal val mMoneyViewModel: MoneyViewModel by viewModels()
    internal val mBoxTaskViewModel: BoxTaskViewModel by viewModels()
    private val mUpDramaViewModel: UpDramaViewModel by viewModels()

    /**
     * The fragments are created lazily, but getCurrentFragment reads isVisible on them in order,
     * so it can create one that no tab has opened yet.
     */
    private val mPlayletFragment: BaseFragment by lazy {
        FragmentFactory.getDuanJuFragment()
    }

    private val mEntertainmentFragment: BaseFragment by lazy {
        FragmentFactory.getYuLeFragment()
    }
    private val mMoneyFragment: BaseFragment by lazy {
        FragmentFactory.getZhuanQianFragment()
    }

    private val mMineFragment: BaseFragment by lazy {
        FragmentFactory.getMineFragment()
    }

    /**
     * Time in milliseconds of the back press that last showed the exit toast; 0 until the first
     * such press.
     */
    private var firstTime: Long = 0

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        initViewModel()
        shareDataViewModel.refreshCoin()
        // The first tab is chosen only once the activity is resumed. Review mode true selects
        // entertainment, and false or null selects playlet. The indexData observer registered in
        // initViewModel turns this value into a tab click.
        lifecycleScope.launchWhenResumed {
            if (shareDataViewModel.reviewModeData.value == true) {
                shareDataViewModel.indexData.value = ENTERTAINMENT_FRAGMENT_INDEX
            } else
                shareDataViewModel.indexData.value = PLAYLET_FRAGMENT_INDEX
        }
        if (SessionUtils.getSessionId().isNotEmpty()) {
            //请求是否更新 登录后才请求更新
            AppChecker.startCheck(true)
        }
        //查询是否有新人奖励
        mMainViewModel.checkNewerReward()
        mMainViewModel.getAdConfig()
        mBoxTaskViewModel.checkBoxTaskReward()
        // A non-empty stored "YoungPsd" sets youngState and opens YoungActivity with no
        // transition, if ForceUtils.activityMatch accepts the intent. Otherwise YoungDialog is
        // queued in OrderDialogManager only when the stored "YOUNG_DATE" differs from the current
        // DateHelper.formatNow() string.
        if (SPUtils.getString("YoungPsd", "").isNotEmpty()) {
            shareDataViewModel.youngState = true
            val intent = Intent(this, YoungActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                startActivity(intent)
                overridePendingTransition(0, 0)
            }
        } else if (DateHelper.formatNow() != SPUtils.getString("YOUNG_DATE", "")) {
            val dialog = YoungDialog.newInstance()
            youngDialog = dialog
            OrderDialogManager.addGlobalOrderDialog(dialog)
        }
        //广告 初始化广告
        adViewModel.initAdConfig()

        arrayOf(findViewById(R.id.tv_playlet), findViewById<TextView>(R.id.tv_entertainment), findViewById(R.id.tv_money), findViewById(R.id.tv_mine)).setBoldPerCent()
        findViewById<TextView>(R.id.tv_mine).setBoldPercent()

    }

    override fun initEvents(rootView: View) {
        // Each tab handler switches the fragment and then plays the button sound. These handlers
        // also run for programmatic switches, because goToTab calls performClick.
        findViewById<View>(R.id.view_playlet).onClickNew {
            //                 点击底部短剧
            if (getCurrentFragment() == mPlayletFragment) {
            }
            showFragmentNew(PLAYLET_FRAGMENT_INDEX)
            MediaPlayerUtils.start(this, "BTN_CLICK")
        }
        findViewById<View>(R.id.view_entertainment).onClickNew {
            //              点击余乐
            if (getCurrentFragment() == mEntertainmentFragment) {
            }
            showFragmentNew(ENTERTAINMENT_FRAGMENT_INDEX)
            MediaPlayerUtils.start(this, "BTN_CLICK")
        }
        findViewById<View>(R.id.view_money).onClickNew {
            //              点击赚钱
            if (getCurrentFragment() == mMoneyFragment) {
            }
            // Tasks are reloaded only while shareDataViewModel.enterMoneyPage is true. The
            // exposure report is sent on every click, even when the money tab is already showing.
            if (shareDataViewModel.enterMoneyPage)
                mMoneyViewModel.getTask()
            reportQuick("MoneyPageExposure")
            showFragmentNew(MONEY_FRAGMENT_INDEX)
            MediaPlayerUtils.start(this, "BTN_CLICK")
        }
        findViewById<View>(R.id.view_mine).onClickNew {
            //              点击我的
            showFragmentNew(MINE_FRAGMENT_INDEX)
            MediaPlayerUtils.start(this, "BTN_CLICK")
        }
        findViewById<ConstraintLayout>(R.id.cl_box_task).onClickNew {
            mBoxTaskViewModel.showTaskReward()
        }
        // For the "CSJ" platform, the drama is looked up by its numeric videoId. If the id does
        // not parse or the lookup returns null, the handler returns early and the banner stays
        // visible. Other platforms build a Playlet from the history record's fields, with an empty
        // first argument.
        findViewById<BLTextView>(R.id.tv_video_look).onClickNew {
            if (lastLookVideoBean?.videoPlatform == "CSJ") {
                PlayletCSJActivity.newInstance(this, shareDataViewModel.getSingleDrama(lastLookVideoBean?.videoId?.toLongOrNull()
                        ?: return@onClickNew)
                        ?: return@onClickNew)
            } else {
                AliyunListPlayerActivity.newInstance(this, Playlet("", lastLookVideoBean!!.cover, lastLookVideoBean!!.totalEpisode.toInt(), lastLookVideoBean!!.videoId, lastLookVideoBean!!.videoName, lastLookVideoBean!!.videoPlatform, lastLookVideoBean!!.finishStatus))
            }
            // Clearing showLookLog keeps getFragmentByIndex from showing the banner again on later
            // switches to the playlet tab.
            showLookLog = false
            findViewById<BLConstraintLayout>(R.id.cl_video_log).hide()
        }
        // Hides the banner the same way, without opening a player.
        findViewById<BLImageView>(R.id.iv_video_close).onClickNew {
            showLookLog = false
            findViewById<BLConstraintLayout>(R.id.cl_video_log).hide()
        }
    }

    private fun initViewModel() {
        // Null indexes are ignored. Every non-null emission, including a repeat of the current
        // index, becomes a click.
        shareDataViewModel.indexData.observe(this) {
            it?.let { index -> goToTab(index) }
        }
        mMainViewModel.showNewerData.observe(this) {
            showNewerRewardDialog(it)
        }
        mMainViewModel.boxRewardToSeeAdAction.observe(this) {
            mBoxTaskViewModel.getRewardVideoAd(this)
        }
        // In review mode every emission is ignored, so showBox stays false and the box stays as it
        // is. Otherwise showBox remembers the visibility, so getFragmentByIndex can restore it on
        // tabs that show the box.
        mBoxTaskViewModel.hideBoxData.observe(this) {
            it ?: return@observe
            //审核模式不显示
            if (shareDataViewModel.reviewModeData.value == true)
                return@observe
            showBox = !it
            findViewById<ConstraintLayout>(R.id.cl_box_task).visibility = if (!it) View.VISIBLE else View.GONE
        }
        // The Box_Task_Get_Tip text is drawn at 12sp, and any other text from this stream, such as
        // a countdown, at 14sp.
        mBoxTaskViewModel.boxUpdateTimeData.observe(this) {
            if (it == Box_Task_Get_Tip)
                findViewById<TextView>(R.id.tv_box_tip).textSize = 12f
            else
                findViewById<TextView>(R.id.tv_box_tip).textSize = 14f
            findViewById<TextView>(R.id.tv_box_tip).text = it
        }
        mBoxTaskViewModel.showBoxAnimationData.observe(this) {
            it ?: return@observe
            // On false the animation is reset to frame 0 before it is cancelled, so the box rests
            // on its first frame instead of wherever it stopped.
            if (it) {
                findViewById<LottieAnimationView>(R.id.lav_box).playAnimation()
            } else {
                findViewById<LottieAnimationView>(R.id.lav_box).frame = 0
                findViewById<LottieAnimationView>(R.id.lav_box).cancelAnimation()
            }
        }
        mBoxTaskViewModel.showBoxSeeAdDialogData.observe(this) {
            it ?: return@observe
            showBoxTaskSeeAdDialog(it.awardCount)
        }
        mBoxTaskViewModel.hideBoxSeeAdDialogData.observe(this) {
            boxTaskDialog?.dismiss()
        }
        // When lucky is already true, the checkLucky test is skipped and the plain award shown.
        // Otherwise, if checkLucky("VIDEO_BOX") passes, the lucky dialog opens and the method
        // returns without resetting lucky. Example: the first emission, with lucky false and the
        // check passing, calls showLucky, which sets lucky and loads another video. The next
        // emission skips the check, shows "50" for 50 beans and clears lucky.
        mBoxTaskViewModel.showBoxAdRewardDialogData.observe(this) {
            it ?: return@observe
            if (mBoxTaskViewModel.lucky) {
            } else if (adViewModel.checkLucky("VIDEO_BOX")) {
                showLucky(it)
                return@observe
            }
            // A null, zero or negative awardBeans shows no dialog, but lucky is still reset below.
            it.detail?.awardBeans?.run {
                if (this > 0) {
                    showBoxAdRewardDialog(this.toString())
                }
            }
            mBoxTaskViewModel.lucky = false
        }
        // Review mode true hides group_review_mode, and false or null shows it.
        shareDataViewModel.reviewModeData.observe(this) {
            if (it == true) {
                findViewById<Group>(R.id.group_review_mode).hide()
            } else
                findViewById<Group>(R.id.group_review_mode).show()
        }
        // A non-empty record list always hides the banner first. It is refilled from the newest
        // record, the first element, only while showContinueVideo is false. That flag is set true
        // at the end of every emission, so later emissions with records only hide the banner.
        shareDataViewModel.recordData.observe(this) {
            if (it != null && it.isNotEmpty()) {
                findViewById<BLConstraintLayout>(R.id.cl_video_log).hide()
                if (!shareDataViewModel.showContinueVideo) {
                    val bean = it.first()
                    lastLookVideoBean = bean
                    showLookLog = true
                    findViewById<BLConstraintLayout>(R.id.cl_video_log).show()
                    GlideUtils.loadRadiusImage(findViewById<ImageView>(R.id.iv_video_head), bean.cover, 7)
                    findViewById<TextView>(R.id.tv_video_title).text = bean.videoName
                    // The subtitle names the last watched episode from the record. The cover above
                    // is loaded with corner radius 7.
                    findViewById<TextView>(R.id.tv_video_sub_title).text = "观看到第" + bean.lastWatchEpisode + "集"
                }

            } else {
                findViewById<BLConstraintLayout>(R.id.cl_video_log).hide()
            }
            // recordData emits again after each played episode, so the observer registered before
            // is removed first and one award reaches one observer; the value is cleared to null
            // after showing it, and showBoxAdRewardDialog also ignores calls while a dialog is open.
            adViewModel.adAwardData.removeObservers(this)
            adViewModel.adAwardData.observe(this) { civData ->
                if (civData != null) {
                    civData.detail?.awardBeans?.run {
                        if (this > 0) {
                            showBoxAdRewardDialog(this.toString())
                        }
                    }
                    adViewModel.adAwardData.value = null
                }

            }
            shareDataViewModel.showContinueVideo = true
        }
    }

    /**
     * The dialog is kept in newerDialog. Each emission of showNewerData opens a fresh dialog.
     */
    private fun showNewerRewardDialog(model: NewerRewardBean) {
        newerDialog = NewerRewardDialog.newInstance(model.awardCount, model.awardName)
        newerDialog?.show(supportFragmentManager, "NewerRewardDialog")
    }


    /**
     * performClick routes through the same handlers as a user tap, so the sound, the money-page
     * task reload and the exposure report also happen here. An unknown index does nothing.
     */
    private fun goToTab(index: Int) {
        when (index) {
            PLAYLET_FRAGMENT_INDEX -> findViewById<View>(R.id.view_playlet).performClick()
            ENTERTAINMENT_FRAGMENT_INDEX -> findViewById<View>(R.id.view_entertainment).performClick()
            MONEY_FRAGMENT_INDEX -> findViewById<View>(R.id.view_money).performClick()
            MINE_FRAGMENT_INDEX -> findViewById<View>(R.id.view_mine).performClick()
        }
    }


    /**
     * Last box visibility reported by hideBoxData. It is false until the first emission outside
     * review mode.
     */
    private var showBox = false
    /**
     * Has side effects before it returns. Outside review mode, the box entry is shown on the
     * playlet, money and mine tabs only when showBox is true, and it is hidden on entertainment.
     * The banner shows only on the playlet tab while showLookLog is true. Example: index
     * MONEY_FRAGMENT_INDEX with showBox true gives a visible box and a hidden banner. An unknown
     * index returns null after applying these changes.
     */
    private fun getFragmentByIndex(index: Int): Fragment? {
        val show = shareDataViewModel.reviewModeData.value == true
        if (!show) {
            if (index == PLAYLET_FRAGMENT_INDEX || index == MONEY_FRAGMENT_INDEX || index == MINE_FRAGMENT_INDEX) {
                findViewById<ConstraintLayout>(R.id.cl_box_task).visibility = if (showBox) View.VISIBLE else View.GONE
            } else {
                findViewById<ConstraintLayout>(R.id.cl_box_task).visibility = View.GONE
            }
        }
        findViewById<BLConstraintLayout>(R.id.cl_video_log).visibility = if (index == PLAYLET_FRAGMENT_INDEX && showLookLog) View.VISIBLE else View.GONE
        return when (index) {
            PLAYLET_FRAGMENT_INDEX -> mPlayletFragment
            ENTERTAINMENT_FRAGMENT_INDEX -> mEntertainmentFragment
            MONEY_FRAGMENT_INDEX -> mMoneyFragment
            MINE_FRAGMENT_INDEX -> mMineFragment
            else -> null
        }
    }

    /**
     * Returns the first visible fragment in tab order, or null when none is visible, such as
     * before the first transaction.
     */
    private fun getCurrentFragment(): Fragment? {
        return when {
            mPlayletFragment.isVisible -> mPlayletFragment
            mEntertainmentFragment.isVisible -> mEntertainmentFragment
            mMoneyFragment.isVisible -> mMoneyFragment
            mMineFragment.isVisible -> mMineFragment
            else -> null
        }
    }

    /**
     * The tab labels are updated even when the target is already showing. In that case the method
     * returns true with no ad request and no transaction. It returns false only for an index with
     * no fragment.
     */
    private fun showFragmentNew(index: Int): Boolean {
        val currentFragment = getCurrentFragment()
        val targetFragment = getFragmentByIndex(index) ?: return false
        tabIconAnimation(index)
        if (currentFragment == targetFragment && currentFragment?.isVisible == true) return true
        adViewModel.showFullScreenAd("CHANGE_TABLE")
        val transaction = supportFragmentManager.beginTransaction()
        if (null != currentFragment) {
            transaction.hide(currentFragment)
            // Capping the old fragment at STARTED pauses it while it stays attached and keeps its
            // state, ready to resume when it is shown again.
            transaction.setMaxLifecycle(currentFragment, Lifecycle.State.STARTED)
        }
        if (!targetFragment.isAdded) {
            // Added once, on first use, and tagged by class name. Later switches only show it and
            // raise its lifecycle cap.
            transaction.add(R.id.container, targetFragment, targetFragment.javaClass.name)
        }
        transaction.setMaxLifecycle(targetFragment, Lifecycle.State.RESUMED)
        // commitAllowingStateLoss does not throw if the state is already saved.
        // executePendingTransactions applies the switch at once, so isVisible is current on the
        // next getCurrentFragment call.
        transaction.show(targetFragment).commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
        return true
    }

    /**
     * Compares the index with label positions 0 to 3 in the order playlet, entertainment, money,
     * mine. The selection is correct only if the index constants match those positions.
     */
    private fun tabIconAnimation(index: Int) {
        var i = 0
        arrayOf(findViewById<TextView>(R.id.tv_playlet), findViewById(R.id.tv_entertainment), findViewById(R.id.tv_money), findViewById(R.id.tv_mine)).forEach { view ->
            view.isSelected = index == i++
        }
    }


    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Runs on the main thread. It clears the session, stops the heartbeat, opens the login screen
     * and finishes this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginOut(event: LoginOutEvent) {
        SessionUtils.clearSession()
        UserHeartManager.stopBeat()
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    /**
     * Clears showLookLog as well as hiding the banner, so a later switch to the playlet tab does
     * not show it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hideVideoLog(event: HideSeeLogEvent) {
        showLookLog = false
        findViewById<BLConstraintLayout>(R.id.cl_video_log).visibility = View.GONE
    }

    /**
     * Kept so hideBoxSeeAdDialogData can dismiss the dialog. Showing a new one replaces the
     * reference without dismissing the previous dialog.
     */
    private var boxTaskDialog: BoxRewardDialog? = null
    private fun showBoxTaskSeeAdDialog(reward: String) {
        boxTaskDialog = BoxRewardDialog.newInstance(reward)
        boxTaskDialog?.show(supportFragmentManager, "BoxRewardDialog")
    }

    private var mCommonAwardDialog: BaseDialogFragment? = null
    private var youngDialog: YoungDialog? = null

    /**
     * The isShowing guard stops a second award dialog from stacking on an open one. This matters
     * because both the box-reward observer and the adAwardData observer call this method.
     */
    fun showBoxAdRewardDialog(reward: String) {
        if (mCommonAwardDialog?.isShowing == true) return
        val dialog = CommonAwardDialog.newInstance(reward)
        dialog.listenter = mAwardListener
        mCommonAwardDialog = dialog
        mCommonAwardDialog?.show(supportFragmentManager, "CommonAwardDialog")
    }

    private val mAwardListener: AwardDialogListener = object : AwardDialogListener {
        // After a plain claim, requests a full-screen ad, then refreshes the coin balance and the
        // task list so the new beans appear.
        override fun directReceive(type: String) {
            //点击普通领取 即倍
            adViewModel.showFullScreenAd("GET_BEANS")
            shareDataViewModel.refreshCoin()
            mMoneyViewModel.getTask()
        }

        override fun double(type: String) {
            //点击双倍领取
        }

    }

    private var mLuckyDialog: BaseDialogFragment? = null
    /**
     * double starts the rewarded video and stores the click time in mBoxTaskViewModel.clickTime.
     * directReceive follows the same ad, coin and task path as mAwardListener.
     */
    private val mLuckyListener: LuckyDialogListener by lazy {
        object : LuckyDialogListener {
            override fun double(type: String) {
                //点击双倍领取
                mBoxTaskViewModel.showRewardVideoAd(this@MainActivity)
                mBoxTaskViewModel.clickTime = System.currentTimeMillis()
            }

            override fun directReceive(type: String) {
                //点击普通领取 领取金额 即倍
                adViewModel.showFullScreenAd("GET_BEANS")
                shareDataViewModel.refreshCoin()
                mMoneyViewModel.getTask()
            }
        }
    }

    private var newerDialog: NewerRewardDialog? = null

    /**
     * Returns without change while a lucky dialog is showing or when the award has no detail; the
     * null check runs before mLuckyDialog is assigned. Setting lucky makes the next box award
     * emission skip the lucky check.
     */
    private fun showLucky(detail: AdAward) {
        if (mLuckyDialog?.isShowing == true) return
        mLuckyDialog = LuckyAgainDialog.newInstance("LuckyBox", detail.detail
                ?: return)
        (mLuckyDialog as LuckyAgainDialog).listener = mLuckyListener
        mLuckyDialog!!.show(supportFragmentManager, "LuckyDialog")
        mBoxTaskViewModel.lucky = true
        mBoxTaskViewModel.getRewardVideoAd(this)
    }

    override fun onBackPressed() {
        exit()
    }

    /**
     * In review mode, or on the playlet tab, two presses within 2000 ms close the app. Example:
     * presses at 10,000 and 11,500 ms exit. Presses at 10,000 and 12,500 ms show the toast again
     * and set firstTime to 12,500. On any other tab, back returns to the playlet tab.
     */
    private fun exit() {
        if (shareDataViewModel.reviewModeData.value == true || mPlayletFragment.isVisible) {
            val secondTime = System.currentTimeMillis()
            if (secondTime - firstTime < 2000) {
                finish()
                //结束应用
                ActivitiesManager.INSTANCE.finishApp()
            } else {
                ToastUtils.show("再按一次退出应用")
                firstTime = secondTime
            }
        } else {
            shareDataViewModel.indexData.value = PLAYLET_FRAGMENT_INDEX
            return
        }
    }

    override fun getLayoutId(): Int = R.layout.act_main

    override fun onResume() {
        super.onResume()
        // Award status is queried on every resume, including the return from the player and ad
        // screens started here.
        adViewModel.queryAward()
    }

    override fun onDestroy() {
        // The box timer is cleaned before super.onDestroy and the media player is closed after it.
        mBoxTaskViewModel.cleanTimer()
        super.onDestroy()
        MediaPlayerUtils.close()
    }

    /**
     * Starts as a default bean, not null. The only other assignment is the newest history record,
     * so the non-null assertions in the banner handler hold.
     */
    private var lastLookVideoBean: PlayletHistoryBean? = PlayletHistoryBean()
    private var showLookLog: Boolean = false
    private var countDownTimer: CountDownTimer? = null
}
