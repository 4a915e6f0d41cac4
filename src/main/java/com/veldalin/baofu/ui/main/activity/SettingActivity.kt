/*
 * Settings screen: the base activity's getLayoutId, initViews and initEvents hooks build the
 * layout, show the cache size and wire each row to a toast, a web page, another activity or a
 * confirmation dialog. initData measures the cache and sets isNeedClear, which decides whether the
 * clear-cache row does anything, and a confirmed clear resets it. Logging out only posts a
 * LoginOutEvent on the default EventBus, so anything that reacts to it must subscribe to that
 * event.
 */
package com.veldalin.baofu.ui.main.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseActivity
import com.veldalin.baofu.base.dialog.MyAlertDialog
import com.veldalin.baofu.bean.LoginOutEvent
import com.veldalin.baofu.constant.Agreement
import com.veldalin.baofu.manager.DataCleanManager
import com.veldalin.baofu.suger.hide
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.show
import com.veldalin.baofu.ui.web.WebActivity
import com.veldalin.baofu.utils.ForceUtils
import com.veldalin.baofu.utils.ToastUtils
import com.veldalin.baofu.widgets.HeaderPageView
import org.greenrobot.eventbus.EventBus

/**
 * 设置页面
 */
class SettingActivity: BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initData()
    }

    /**
     * True only while the last measured cache size was not the exact string "0K". The clear-cache
     * click checks it before opening any dialog.
     */
    var isNeedClear = false
    private fun initData() {
        findViewById<HeaderPageView>(R.id.header_view).textTitle.text = "设置"

        // The size is compared as text, so only the literal "0K" counts as empty. Any other value,
        // for example "1.2M", is shown in tv_cache_num and enables clearing.
        val cacheSize = DataCleanManager.getTotalCacheSize(this)
        if (cacheSize == "0K") {
            isNeedClear = false
            findViewById<TextView>(R.id.tv_cache_num).hide()
        } else {
            isNeedClear = true
            findViewById<TextView>(R.id.tv_cache_num).show()
            findViewById<TextView>(R.id.tv_cache_num).text = cacheSize
        }


    }

    override fun initEvents(rootView: View) {
        findViewById<HeaderPageView>(R.id.header_view).imageViewBack.onClickNew {
            finish()
        }
        //联系我们
        findViewById<ConstraintLayout>(R.id.constant_connect_me).onClickNew {
            // The contact-us and customer-service rows do no other work than showing a "coming
            // soon" toast.
            ToastUtils.show("敬请期待")
        }
        //客服
        findViewById<TextView>(R.id.tv_customer_service).onClickNew {
            ToastUtils.show("敬请期待")
        }
        //清除缓存
        findViewById<TextView>(R.id.tv_clear_cache).onClickNew {
            // When isNeedClear is false, tapping shows neither a dialog nor a toast.
            if (isNeedClear) {
                // On OK the cache is cleared, then the flag is reset and the count hidden. Later
                // taps stay silent until initData runs again.
                MyAlertDialog(this).showAlertWithOKAndCancel(
                        "确定清空缓存？",
                        MyAlertDialog.MyDialogCallback(
                                okBlock = {
                                    DataCleanManager.clearAllCache(this)
                                    ToastUtils.show("清空缓存成功")
                                    isNeedClear = false
                                    findViewById<TextView>(R.id.tv_cache_num).hide()
                                }
                        ),
                        "清空提示",
                        "确定"
                )
            }
        }
        //用户协议
        findViewById<TextView>(R.id.tv_user_agreement).onClickNew {
            WebActivity.startWeb(this, Agreement.userAgreement)
        }
        //隐私政策
        findViewById<TextView>(R.id.tv_privacy_policy).onClickNew {
            WebActivity.startWeb(this, Agreement.privacyAgreement)
        }
        //关于我们
        findViewById<TextView>(R.id.tv_about_we).onClickNew {
            val intent = Intent(this, AboutUsActivity::class.java)
            // The activity starts only when ForceUtils.activityMatch returns true. Otherwise the
            // tap is ignored without feedback.
            if (ForceUtils.activityMatch(intent)) {
                startActivity(intent)
            }
        }
        //账户注销
        findViewById<TextView>(R.id.tv_account_cancellation).onClickNew {
            val intent = Intent(this, AccountCancellationActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                startActivity(intent)
            }
        }
        //退出登录
        findViewById<TextView>(R.id.tv_logout).onClickNew {
            // Confirming only posts LoginOutEvent. This screen does not call finish() here.
            MyAlertDialog(this).showAlertWithOKAndCancel(
                    "退出登录会影响您的收益，是否确定退出登录？",
                    MyAlertDialog.MyDialogCallback(
                            okBlock = {
                                EventBus.getDefault().post(LoginOutEvent())
                            }
                    ),
                    "温馨提示",
                    "确定"
            )
        }
    }
}
