/*
 * Splash screen that gates app start on privacy consent, then routes to login or the main screen.
 * initViews reads a saved consent flag. If it is set, the screen handles any wake-up link from the
 * launching intent and starts the shared channel and config requests. If it is not set, it shows
 * the consent fragment, whose view model's agree, cancel and exit LiveData drive SDK setup, an
 * exit prompt or app shutdown. Navigation happens only in realStart, reached from a reviewModeData
 * emission or the skip button.
 */
package com.veldalin.baofu.ui.welcome

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppWakeUpAdapter
import com.fm.openinstall.model.AppData
import com.veldalin.baofu.R
import com.veldalin.baofu.app.LateInitSdkManager
import com.veldalin.baofu.base.BaseActivity
import com.veldalin.baofu.helper.ChannelCodeHelper
import com.veldalin.baofu.manager.ActivitiesManager
import com.veldalin.baofu.manager.TTAdManagerHolder
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.ui.login.LoginActivity
import com.veldalin.baofu.ui.main.MainActivity
import com.veldalin.baofu.utils.GlobalUtils
import com.veldalin.baofu.utils.SPUtils
import com.veldalin.baofu.utils.SessionUtils
import com.veldalin.baofu.utils.SharedPreferencesUtils
import com.veldalin.baofu.utils.StatusBarUtil
import com.veldalin.baofu.viewmodel.PersonalInformationProtectionViewModel
import com.veldalin.baofu.viewmodel.WelcomeViewModel
import com.tencent.bugly.crashreport.CrashReport

import io.reactivex.rxjava3.disposables.Disposable


class WelcomeActivity : BaseActivity() {

    companion object {
        /**
         * Launches this screen with a plain intent carrying no data URI, so getWakeUp returns
         * early for it.
         */
        fun action(context: Context) {
            context.startActivity(Intent(context, WelcomeActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.act_welcome

    private var disposable: Disposable? = null
    private var mDisposable: Disposable? = null

    private val viewModel by viewModels<WelcomeViewModel>()

    private var countAnimator: ValueAnimator? = null
    private var totalCount: Int = 3
    private var cancel: Boolean = false
    private val tag = "SplashActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTransparent(this)
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        //点过同意就不再弹出隐私协议
        mShowFragment = SharedPreferencesUtils.getBoolean("Welcome_privacy_Fragment", false)

        // Registers the consent and review-mode observers before either branch below runs.
        initViewModel()
        if (mShowFragment) {
            checkPermissions()
            startActivity(200)
        } else {
            PersonalInformationProtectionFragment.newInstance("WelcomeActivity").show(
                supportFragmentManager,
                "PersonalInformationProtectionFragment"
            )
        }
    }

    /**
     * Activity-scoped instance obtained once in initViewModel; its LiveData fields carry the
     * consent dialog's outcomes.
     */
    private var mPersonalInformationProtectionViewModel: PersonalInformationProtectionViewModel? =
        null

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        findViewById<TextView>(R.id.tv_count_down).onClickNew {
            countAnimator?.cancel()
        }
        // Skip goes straight to realStart without waiting for a review-mode emission.
        findViewById<TextView>(R.id.tv_jump).onClickNew {
            realStart()
        }
    }

    /**
     * Holds the saved consent flag read in initViews; true means consent was given earlier and the
     * dialog is skipped.
     */
    private var mShowFragment = false

    private fun prepare() {
        getWakeUp(intent)
    }

    //隐私协议弹框弹起来，之后的操作都在这个监听里面
    private fun initViewModel() {
        mPersonalInformationProtectionViewModel = ViewModelProvider(this).get(
            PersonalInformationProtectionViewModel::class.java
        )
        // Only a true value acts, so an emitted false or null leaves the screen waiting on the
        // dialog.
        mPersonalInformationProtectionViewModel?.agreeClickState?.observe(
            this,
            { it ->
                if (it == true) {
                    //点击了同意,初始化SDK，
                    initSDK()
                    startActivity(50)
                }
            })
        mPersonalInformationProtectionViewModel?.cancelClickState?.observe(
            this,
            { it ->
                if (it == true) {
                    showExitConfirmAlert()
                }
            })
        // Any emission ends the app, whatever its value.
        mPersonalInformationProtectionViewModel?.exitApp?.observe(this) {
            ActivitiesManager.INSTANCE.finishApp()
        }

        //审核模式
        ZhuanYuViewModelManager.shareDataViewModel.reviewModeData.observe(this) {
            realStart()
        }
    }

    private fun showExitConfirmAlert() {
        ExitConfirmDialog.newInstance("WelcomeActivity")
            .show(supportFragmentManager, "ExitConfirmDialog")
    }

    /**
     * OpenInstall is set up before checkPermissions, because that path calls OpenInstall.getWakeUp
     * on the launching intent.
     */
    private fun initSDK() {
        LateInitSdkManager.initOpenInstall(application)
        LateInitSdkManager.initSDk(application)
        checkPermissions()
    }

    /**
     * Currently only forwards to prepare, which parses the launching intent for a wake-up link.
     */
    private fun checkPermissions() {
        prepare()
    }

    var mTTSplashAd: TTSplashAd? = null
    /**
     * Null channel or data become empty strings before saving, so a wake-up with no channel and
     * data "x" saves ("", "x").
     */
    private var wakeUpAdapter: AppWakeUpAdapter? = object : AppWakeUpAdapter() {
        override fun onWakeUp(appData: AppData) {
            //获取渠道数据
            val channelCode = appData.getChannel() ?: ""
            //获取自定义数据
            val bindData = appData.getData()
            ChannelCodeHelper.saveWakeParams(channelCode, bindData ?: "")
            logger.info("获取wakeUpAdapter数据成功：${channelCode} 额外参数${bindData}")
        }
    }

    /**
     * 唤醒解析渠道统计
     */
    private fun getWakeUp(intent: Intent?) {
        // Stops when the intent is null, carries no data URI, or the URI has no host; it also does
        // nothing once onDestroy has cleared the adapter.
        val mintent = intent ?: return
        val data: Uri = mintent.getData() ?: return
        data.host?.let {
            wakeUpAdapter?.let { OpenInstall.getWakeUp(mintent, it) }
        }
    }

    /**
     * This Long overload is separate from Activity.startActivity(Intent), which realStart calls to
     * navigate.
     */
    private fun startActivity(delay: Long) {
        //拉取渠道、应用配置，并重置广告状态
        ZhuanYuViewModelManager.shareDataViewModel.checkChannel()
        ZhuanYuViewModelManager.shareDataViewModel.appConfig()
        ZhuanYuViewModelManager.adViewModel.reset()

    }

    /**
     * Runs on every reviewModeData emission, so navigation waits until the review-mode flag has
     * been fetched, and on the skip button; it finishes this screen, and once finishing it does
     * nothing, so a later emission or tap starts no second screen.
     */
    private fun realStart() {
        if (isFinishing) return
        // These calls style the shared default toast maker, so every later default toast in the
        // app uses centered white 15-size text on bg_toast.
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.getDefaultMaker().setBgResource(R.drawable.bg_toast)
        ToastUtils.getDefaultMaker().setTextColor(GlobalUtils.formatColor("#FFFFFF"));
        ToastUtils.getDefaultMaker().setTextSize(15)
        //未登录就去登录
        if (!SessionUtils.isLogin() && ZhuanYuViewModelManager.shareDataViewModel.reviewModeData.value != true) {
            // Logged out with review mode not true (false or still null) clears the session and
            // opens login; logged out with review mode true still lands on MainActivity.
            SessionUtils.clearSession()
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            // A user id of 0 is treated as no user, so the crash-report id and LAST_USERID are
            // written only for a real id.
            if (SessionUtils.getUserId() != 0L) {
                CrashReport.setUserId("${SessionUtils.getUserId()}")
                SPUtils.commitLong("LAST_USERID", SessionUtils.getUserId())
            }
        }
        //不需要跳转动画
        overridePendingTransition(0, 0)
        finish()
    }


    /**
     * Clearing the ad init listener and the wake-up adapter drops their references to this
     * destroyed activity, and getWakeUp then skips OpenInstall.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 释放广告监听
        TTAdManagerHolder.initListener = null
        wakeUpAdapter = null
    }

    //屏蔽返回键
    override fun onBackPressed() {
    }

    private fun getPushClickData() {
    }
}
