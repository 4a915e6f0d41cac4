/*
 * Runs phone and WeChat login and server logout against UserService, then applies the result on
 * the device. Both login paths post a WeiXinForm to the same weiXinLogin endpoint and convert the
 * reply with dataConvert(1113). A good reply goes to loginSuccess, which stores ids, installs the
 * session, starts the online check, calls the caller's callback and preloads a video ad; any
 * failure goes to loginError. The shared isLogging flag turns away a second login while one is
 * running. Logout clears local state only after the server call succeeds.
 */
package com.veldalin.baofu.support

import androidx.fragment.app.FragmentActivity
import com.ishumei.smantifraud.SmAntiFraud
import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.base.dialog.CommonDialogFragment
import com.veldalin.baofu.base.dialog.MyAlertDialog
import com.veldalin.baofu.basic.ResponseError
import com.veldalin.baofu.bean.LoginOutEvent
import com.veldalin.baofu.bean.Session
import com.veldalin.baofu.bean.WeiXinForm
import com.veldalin.baofu.manager.TTAdManagerHolder
import com.veldalin.baofu.manager.UserHeartManager
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.UserService
import com.veldalin.baofu.suger.logger
import com.veldalin.baofu.suger.reportQuick
import com.veldalin.baofu.suger.reportQuickStr
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.ui.web.WebActivity
import com.veldalin.baofu.utils.LoginStatusUtils
import com.veldalin.baofu.utils.SPUtils
import com.veldalin.baofu.utils.SessionUtils
import com.veldalin.baofu.utils.SharedPreferencesUtils
import com.veldalin.baofu.utils.ToastUtils
import com.veldalin.baofu.utils.ULog
import com.tencent.bugly.crashreport.CrashReport
import java.util.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

object LoginManager {
    const val WECHAT_LOGIN = 0
    const val MOBILE_LOGIN = 1
    const val MOBILE_FAST_LOGIN = 2
    const val QQ_LOGIN = 3
    /**
     * Set inside try and cleared in finally, so an exception cannot leave it stuck at true.
     */
    private var isLogging = false

    val logger = ULog.getLogger("LoginManager")

    /**
     * The service is created on the first login or logout call, not when the object loads.
     */
    private val userService: UserService by lazy { Requests.create(UserService::class.java) }

    suspend fun phoneLogin(phone: String, success: (Session) -> Unit) {
        if (isLogging) {
            ToastUtils.show("当前正在登录中，请不要重复操作")
            return
        }
        try {
            isLogging = true
            // A missing anti-fraud device id becomes an empty string, so the form always gets a
            // String.
            val deviceId = SmAntiFraud.getDeviceId() ?: ""
            // Phone login goes through the same login endpoint with the "Mobile" type
            val result = userService.weiXinLogin(WeiXinForm("", shuMeiDeviceId = deviceId, loginType = "Mobile", mobile = phone))
            // The 1113 passed here is the same busiCode that loginError answers with the ban
            // dialog. Because success is invoked inside loginSuccess, an exception from the
            // callback lands in the catch below and is reported as MobileNetFail.
            loginSuccess(result.dataConvert(1113), MOBILE_LOGIN, success)
        } catch (e: Exception) {
            e.printStackTrace()
            loginError(e)
            reportQuickStr("MobileLogin-A", "MobileNetFail")
        } finally {
            isLogging = false
        }
    }

    suspend fun doLoginByWinXin(code: String, success: (Session) -> Unit) {
        // This toast is shown before the duplicate check, so a rejected second call shows both
        // toasts.
        ToastUtils.show("正在登录中，请稍后")
        if (isLogging) {
            ToastUtils.show("当前正在登录中，请不要重复操作")
            return
        }
        try {
            isLogging = true
            val deviceId = SmAntiFraud.getDeviceId() ?: ""
            logger.info("DXC login 3 调用微信登录 time = ${System.currentTimeMillis()}")
            val result = userService.weiXinLogin(
                WeiXinForm(
                    code,
                    shuMeiDeviceId = deviceId,
                    appId = "YOUR_WECHAT_APP_ID"
                )
            )
            val session = result.dataConvert(1113)
            this.logger("请求微信登录成功返回，result = $session")
            loginSuccess(session, WECHAT_LOGIN, success)
            // Success is reported only after loginSuccess, including the caller's callback,
            // returns without throwing.
            reportQuick("LoginSuccess")
            reportQuickStr("WeChatLogin-A", "WeChatNetSuccess")
        } catch (e: Exception) {
            e.printStackTrace()
            reportQuick("LoginFailed")
            this.logger("请求微信登录失败返回，result11 = $e")
            loginError(e)
            reportQuickStr("WeChatLogin-A", "WeChatNetFail")
        } finally {
            isLogging = false
        }
    }

    /**
     * 登录成功
     * @param type 0 微信登录，1手机登录 -1 不管
     */
    private fun loginSuccess(session: Session, type: Int = WECHAT_LOGIN, success: (Session) -> Unit) {
        SPUtils.commitString("DefaultHeader", "")
        SPUtils.commitString("DefaultNickname", "")
        SPUtils.commitLong("LAST_USERID", session.userId)
        if (type >= 0) {
            SharedPreferencesUtils.commitInt("Last_Login", type)
        }
        CrashReport.setUserId(session.userId.toString())
        SessionUtils.setSession(session)
        UserHeartManager.startCheckOnline(true)
        success(session)
        //广告拉取
        TTAdManagerHolder.preloadVideoAd()
    }

    /**
     * A ResponseError with busiCode 1113 shows the ban dialog, other busiCodes do nothing here,
     * and any other exception shows a network toast. With no current activity the method returns
     * without showing anything.
     */
    private fun loginError(e: Exception) {
        if (e is ResponseError) {
            when (e.busiCode) {
                1113 -> {
                    val context = ZhuanYuApp.currentActivity ?: return
                    // A FragmentActivity gets a dialog fragment and any other activity gets a
                    // MyAlertDialog. In both, the submit or OK button opens the support web page
                    // in WebActivity.
                    if (context is FragmentActivity) {
                        CommonDialogFragment.create(
                            title = "封禁提醒",
                            text = e.busiMessage,
                            cancelTxt = "取消",
                            submitTxt = "客服申诉",
                            callback = CommonDialogFragment.Callback(submit = {
                                WebActivity.startWeb(context, "https://www.keyuchat.com/ccs/svc/visitor")
                            })
                        ).show(context)
                    } else {
                        MyAlertDialog(context).showAlertWithOKAndCancel(
                            e.busiMessage,
                            MyAlertDialog.MyDialogCallback(okBlock = {
                                WebActivity.startWeb(context, "https://www.keyuchat.com/ccs/svc/visitor")
                            }),
                            title = "封禁提醒",
                            rightBtnStr = "客服申诉",
                            leftBtnStr = "取消"
                        )
                    }

                }
            }
        } else {
            // mapper shows the business codes other than the ban; a request that failed is shown here.
            ToastUtils.showErrorMessage("网络不给力，请稍后重试")
        }
    }

    /**
     * Runs in GlobalScope, so it is not tied to any screen's lifecycle, and both callbacks are
     * switched to the Main dispatcher. If the server call fails, the local session is kept and
     * only error is invoked.
     */
    fun doLoginOut(success: () -> Unit, error: ((Throwable) -> Unit)? = null) {
        GlobalScope.launch {
            try {
                // The converted value is discarded; the call matters only because it throws when
                // the server rejects the logout.
                userService.logout().dataConvert()
                withContext(Dispatchers.Main) {
                    loginOutSuccess(success, error)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    error?.invoke(e)
                }
            }
        }
    }

    /**
     * Clears the session, posts LoginOutEvent, then calls success; error is called if clearing
     * throws.
     */
    fun loginOutSuccess(success: () -> Unit, error: ((Throwable) -> Unit)? = null) {
        try {
            SessionUtils.clearSession()
            LoginStatusUtils.logout()
            // Subscribers get the event after the session and login status are cleared. If success
            // throws, the catch below passes that exception to error as well.
            EventBus.getDefault().post(LoginOutEvent())
            success()

        } catch (e: Exception) {
            error?.invoke(e)
        }
    }
}
