/*
 * Shows a sign-in reward dialog whose texts and buttons depend on a double-count and sign-in info
 * passed in through fragment arguments. newInstance packs both values into a Bundle. initViews
 * reads them back, fills the labels, wires the two buttons to the listener and reports exposure.
 * onStart blocks cancelling and the back key, then after 300 ms springs the reward panel up from
 * zero scale and starts the light animation behind it. dismiss disposes that pending timer.
 */
package com.veldalin.baofu.dialog

import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.dynamicanimation.animation.SpringAnimation
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.bean.beans.SignInInfo
import com.veldalin.baofu.constant.DialogOrderNumber
import com.veldalin.baofu.listener.AwardDialogListener
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.reportQuick
import com.veldalin.baofu.suger.hide
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.setBoldPerCent
import com.veldalin.baofu.suger.setHtmlText
import com.veldalin.baofu.suger.setTFDinAltB
import com.veldalin.baofu.suger.show
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.kotlin.bindUntilEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.android.synthetic.main.dialog_signin_chuanai_award.*
import java.util.concurrent.TimeUnit

/**
 *传爱签到奖励对话框
 */
class SignInAwardChuanAiDialog : BaseDialogFragment() {

    override fun order(): Int {
        return DialogOrderNumber.LOCAL_DIALOG
    }

    /**
     * Receives the button outcome; while it is null, the clicks only dismiss and report.
     */
    var listenter: AwardDialogListener? = null
    /**
     * Holds the delayed-animation subscription from onStart, so a repeated onStart or a dismiss
     * can dispose it.
     */
    private var disposable: Disposable? = null

    companion object {
        /**
         * The keys "doubleCount" and "signInInfo" must match the getInt and getParcelable calls in
         * initViews.
         */
        fun newInstance(doubleCounts: Int, mSignInInfo: SignInInfo): SignInAwardChuanAiDialog {
            return SignInAwardChuanAiDialog().apply {
                val args = Bundle()
                args.putInt("doubleCount", doubleCounts)
                args.putParcelable("signInInfo", mSignInInfo)
                arguments = args
            }
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, -1, -1)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_signin_chuanai_award
    }

    override fun initViews() {
        arrayOf(tv_reward_hint, tv_reward_title, tv_reward_num).setBoldPerCent()
        tv_no.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_no.paint.isAntiAlias = true
        // Without arguments nothing below runs, so neither button gets a click handler.
        arguments?.apply {
            // getInt returns 0 when the key is missing, which selects the branches that offer no
            // doubling.
            val doubleCount = getInt("doubleCount")
            arrayOf(tv_reward_hint, tv_reward_title).setBoldPerCent()
            tv_reward_num.setTFDinAltB()
            val mSignInInfo = getParcelable<SignInInfo>("signInInfo")
            lav_reward.speed = 1f
            lav_reward.playAnimation()  //播放动画
            tv_ok.onClickNew {
                dismiss()
                // A positive count asks the listener to double the reward; zero or negative takes
                // it directly; both pass the "SignIn" tag.
                if (doubleCount <= 0) {
                    listenter?.directReceive("SignIn")
                } else {
                    listenter?.double("SignIn")
                }
                reportQuick("SignDialogDoubleClick")
            }
            tv_no.onClickNew {
                dismiss()
                listenter?.directReceive("SignIn")
                reportQuick("SignDialogDirectClick")
            }

            // For example, count 2 shows both buttons, while count 0 shows only the accept button.
            tv_no.visibility = if (doubleCount == 0) View.GONE else View.VISIBLE
            when {
                doubleCount <= 0 -> {
                    tv_ok.text = "开心收下"
                }
                else -> {
                    // The label comes from the sign-in info, so a null info leaves the button
                    // without text.
                    tv_ok.text = mSignInInfo?.taskInfo
                }
            }
            when {
                // Unlike the button branches above, this test is != 0, so a negative count still
                // shows the sign-in title and hint.
                doubleCount != 0 -> {
                    tv_reward_title.text = "签到成功"
                    tv_reward_hint.show()
                }
                else -> {
                    tv_reward_title.text = "翻倍成功"
                    tv_reward_hint.hide()
                }
            }
            // Without sign-in info, the hint text, the coin amount and the exposure report are all
            // skipped.
            mSignInInfo ?: return@apply
            // When interrupted, the message says counting restarted from daysNum; otherwise it
            // states daysNum consecutive days, with the number wrapped in colored font markup.
            val str =
                if (mSignInInfo.interrupted)
                    "签到中断，已经从第<font color=\"#FF2353\">${mSignInInfo.daysNum}</font>天算起"
                else
                    "已连续签到<font color=\"#FF2353\">${mSignInInfo.daysNum}</font>天"
            tv_reward_hint.text = str
            tv_reward_hint.setHtmlText(str)
            // The amount comes from shared view-model data; with no value yet, the amount label
            // keeps its layout text and no exposure is reported.
            val value = ZhuanYuViewModelManager.shareDataViewModel.doubleCoinData.value
                ?: return@apply
            tv_reward_num.text = "+${value.showCoin}"
            reportQuick("SignDialogExposure")
        }
    }


    override fun needEnterAnimation(): Boolean {
        return false
    }

    override fun dismiss() {
        super.dismiss()
        disposable?.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Consumes only the back key, so it cannot close the dialog; other keys fall through.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                true
            } else {
                false
            }
        }
        // Disposing first keeps a second onStart from queueing a second spring animation.
        disposable?.dispose()
        // bindUntilEvent ends the timer when the view is destroyed, so the callback never touches
        // released views; observeOn runs it on the main thread.
        disposable = Observable.timer(300, TimeUnit.MILLISECONDS).bindUntilEvent(this, FragmentEvent.DESTROY_VIEW).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val animX = SpringAnimation(cl_reward_outside, SpringAnimation.SCALE_X, 1f)
                val animY = SpringAnimation(cl_reward_outside, SpringAnimation.SCALE_Y, 1f)
                animX.spring.stiffness = 200f
                animY.spring.stiffness = 200f
                animX.spring.dampingRatio = 0.55f
                animY.spring.dampingRatio = 0.55f
                // Both axes spring from 0 to 1; a damping ratio of 0.55 is below 1, so the panel
                // overshoots slightly before settling.
                animX.setStartValue(0f)
                animY.setStartValue(0f)
                animX.start()
                animY.start()
                val anim = AnimationUtils.loadAnimation(requireActivity(), R.anim.anim_reward_light_view)
                lav_back.startAnimation(anim)
                lav_back.visibility = View.VISIBLE
                cl_reward_outside.visibility = View.VISIBLE
            }
    }
}
