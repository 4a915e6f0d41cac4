/*
 * Runs the login screen, where a WeChat button and a phone-number field each call LoginManager
 * with a callback that opens MainActivity and closes this screen. The WeChat path needs the
 * agreement checkbox ticked; if it is not, a consent fragment is shown instead. A later true value
 * on agreeState ticks the box and resumes the WeChat call. The WeChat code comes back as a
 * WeiXinCodeEvent on the main thread. Back presses share the confirmBack flag and countDownTimer
 * to require a second press within two seconds.
 */
package com.veldalin.baofu.ui.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseActivity
import com.veldalin.baofu.base.dialog.MyAlertDialog
import com.veldalin.baofu.bean.WeiXinCodeEvent
import com.veldalin.baofu.constant.Agreement
import com.veldalin.baofu.suger.hideDialogs
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.reportQuick
import com.veldalin.baofu.support.LoginManager
import com.veldalin.baofu.support.WXApiManager
import com.veldalin.baofu.ui.main.MainActivity
import com.veldalin.baofu.utils.GlobalUtils
import com.veldalin.baofu.utils.StatusBarUtil
import com.veldalin.baofu.utils.ToastUtils
import com.veldalin.baofu.viewmodel.PersonalInformationProtectionViewModel
import com.veldalin.baofu.viewmodel.WechatViewModel
import com.noober.background.view.BLTextView

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description 登录
 */
class LoginActivity : BaseActivity() {
    /**
     * Supplies finish and showDialog, both observed in prepareViewModel, which lets this view
     * model close the screen or raise an alert.
     */
    private val mViewModel by viewModels<WechatViewModel>()
    private var mPersonalInformationProtectionViewModel: PersonalInformationProtectionViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTransparent(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_login
    }

    /**
     * receiveWeiXinCode is an EventBus subscriber, so this screen opts in to event delivery here.
     */
    override fun isRegisterEventBus(): Boolean = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Observers are attached before initEvents wires the buttons, so agreement and finish
        // signals are not missed.
        prepareViewModel()
        setupPrivate()
        findViewById<LinearLayout>(R.id.debugPhone).visibility = View.GONE
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        findViewById<BLTextView>(R.id.wxLogin).onClickNew {
            reportQuick("LoginClickWX")
            // Only a ticked box starts WeChat login directly; otherwise the user must first accept
            // in the consent fragment.
            if (findViewById<CheckBox>(R.id.agreeProtocolCb).isChecked) {
                WXApiManager.doLogin(this)
            } else {
                LoginPersonalInformationProtectionFragment.newInstance("LoginActivity")
                    .show(supportFragmentManager, "LoginPersonalInformationProtectionFragment")
            }
        }

        findViewById<TextView>(R.id.tvLogin).onClickNew {
            // An empty field makes the click do nothing, and the text is otherwise passed through
            // unchecked.
            if (findViewById<EditText>(R.id.edPhone).getText().isNotEmpty()) {
                // Launching in lifecycleScope cancels the login coroutine if the activity is
                // destroyed first.
                lifecycleScope.launch {
                    LoginManager.phoneLogin(findViewById<EditText>(R.id.edPhone).getText().toString()) {
                        jumpToHome()
                    }
                }
            }
        }
    }

    private fun setupPrivate() {
        // Both calls mark links inside this one SpannableString, each locating its bracketed title
        // within the same full sentence.
        val ss = SpannableString("我已阅读并同意《用户注册协议》和《隐私政策》")
        GlobalUtils.updateTextColorAndClick(
            ss,
            "我已阅读并同意《用户注册协议》和《隐私政策》",
            "《用户注册协议》",
            Agreement.userAgreement
        )
        GlobalUtils.updateTextColorAndClick(
            ss,
            "我已阅读并同意《用户注册协议》和《隐私政策》",
            "《隐私政策》",
            Agreement.privacyAgreement
        )
        // Without LinkMovementMethod the clickable spans would not respond to taps.
        findViewById<TextView>(R.id.protocolTv).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.protocolTv).text = ss
    }

    private fun prepareViewModel() {
        mPersonalInformationProtectionViewModel =
            ViewModelProvider(this).get(PersonalInformationProtectionViewModel::class.java)
        // Only an explicit true acts; false or null leaves the checkbox and login untouched.
        mPersonalInformationProtectionViewModel?.agreeState?.observe(this) {
            if (it == true) {
                findViewById<CheckBox>(R.id.agreeProtocolCb).isChecked = true
                WXApiManager.doLogin(this)
            }
        }
        mViewModel.finish.observe(this) {
            if (it) {
                finish()
            }
        }
        mViewModel.showDialog.observe(this) {
            // A null or empty message becomes an empty string before it reaches the dialog.
            val msg = if (TextUtils.isEmpty(it)) "" else it
            MyAlertDialog(this, true).showAlertWithOK(msg, null, "提示", "确认")
        }
    }

    fun jumpToHome() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    var confirmBack: Boolean = false

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // The first press only shows the toast and arms the window, while a press during the
        // window exits normally.
        if (!confirmBack) {
            ToastUtils.show("再按一次退出应用")
            startBackTimer()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Cancelling first stops onFinish from running after the activity is gone.
        cleanTimer()
        super.onDestroy()
        hideDialogs(this)
    }

    var countDownTimer: CountDownTimer? = null

    private fun startBackTimer() {
        confirmBack = true
        // A timer is only created when none exists, and cleanTimer sets it back to null, so each
        // new first press gets a fresh one.
        if (countDownTimer == null) {
            // Only onFinish matters: after a first press at 0 s, a second at 1.5 s exits, while
            // one at 2.5 s shows the toast again.
            countDownTimer = object : CountDownTimer(2000, 1000) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    cleanTimer()
                }
            }
            countDownTimer?.start()
        }
    }

    /**
     * Called from onFinish and onDestroy, it disarms the window and drops the timer together.
     */
    fun cleanTimer() {
        confirmBack = false
        countDownTimer?.cancel()
        countDownTimer = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveWeiXinCode(event: WeiXinCodeEvent) {
        // The code is logged, then handed to doLoginByWinXin, whose success callback leads to
        // MainActivity.
        logger.info("welcome 收到微信登录code:" + event.code)
        lifecycleScope.launch {
            LoginManager.doLoginByWinXin(event.code) {
                jumpToHome()
            }
        }

    }
}
