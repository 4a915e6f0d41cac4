/*
 * Shows the reward dialog that appears after a sign-in, with a choice between taking the coins now
 * and doubling them. `newInstance` packs the doubling count and a `SignInInfo` into the arguments.
 * `initViews` reads them back to set the labels and wire both buttons to `listenter` with the
 * source tag "SignIn". The coin amount comes from the shared `doubleCoinData`, not from the
 * arguments. `onStart` blocks every dismissal except the buttons, then after 300 ms springs the
 * reward panel in from zero scale.
 */
package com.veldalin.baofu.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.bean.beans.SignInInfo
import com.veldalin.baofu.constant.DialogOrderNumber
import com.veldalin.baofu.listener.AwardDialogListener
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.hide
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.reportQuick
import com.veldalin.baofu.suger.setBoldPerCent
import com.veldalin.baofu.suger.setTFDinAltB
import com.veldalin.baofu.suger.show
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.kotlin.bindUntilEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.android.synthetic.main.dialog_signin_award.*
import java.util.concurrent.TimeUnit

/**
 * 签到入账的奖励弹窗
 */
class SignInAwardDialog : BaseDialogFragment() {
    /**
     * Not part of the arguments bundle; while it is null, the buttons only dismiss and report.
     */
    var listenter: AwardDialogListener? = null

    companion object {
        /**
         * The keys "doubleCount" and "signInInfo" must match the ones read in `initViews`;
         * renaming either key means changing both places.
         */
        fun newInstance(doubleCounts: Int, mSignInInfo: SignInInfo): SignInAwardDialog {
            val reportSuccessDialog = SignInAwardDialog()
            val bundle = Bundle()
            bundle.putInt("doubleCount", doubleCounts)
            bundle.putParcelable("signInInfo", mSignInInfo)
            reportSuccessDialog.arguments = bundle
            return reportSuccessDialog
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_signin_award
    }

    /**
     * Holds the delayed entrance-animation timer started in `onStart`, so that it can be
     * cancelled.
     */
    private var disposable: Disposable? = null

    override fun initViews() {
        arrayOf(tv_reward_hint, tv_reward_title, tv_reward_num).setBoldPerCent()
        arguments?.apply {
            // A missing key reads as 0, which selects the direct-receive path.
            val doubleCount = getInt("doubleCount")

            arrayOf(tv_reward_hint, tv_reward_title).setBoldPerCent()

            tv_reward_num.setTFDinAltB()

            val mSignInInfo = getParcelable<SignInInfo>("signInInfo")

            lav_reward.speed = 1f
            lav_reward.playAnimation()

            // The dialog is dismissed before the callback runs. A positive count sends the choice
            // to `double`, otherwise to `directReceive`; for example, doubleCount 2 calls
            // double("SignIn"). The same report name is sent in both branches.
            tv_ok.onClickNew {
                dismiss()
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

            // Visibility tests == 0, while the label and the click routing test <= 0. For example,
            // -1 keeps the decline button visible while the confirm button also receives directly.
            tv_no.setVisibility(if (doubleCount == 0) View.GONE else View.VISIBLE)
            if (doubleCount <= 0) {
                tv_ok.text = "开心收下"
            } else {
                // For a positive count, the button label is the task text carried in `SignInInfo`.
                tv_ok.text = mSignInInfo?.taskInfo
            }
            // Any nonzero count shows the sign-in title and the streak hint; 0 shows the
            // doubled-result title and hides the hint.
            if (doubleCount != 0) {
                tv_reward_title.text = "签到成功"
                tv_reward_hint.show()
            } else {
                tv_reward_title.text = "翻倍成功"
                tv_reward_hint.hide()
            }
            mSignInInfo?.apply {
                // The hint reflects the streak state. An interrupted streak with daysNum 1 says
                // counting restarted from day 1; otherwise it states the consecutive day count.
                tv_reward_hint.text = if (interrupted) {
                    "签到中断，已经从第${daysNum}天算起"
                } else {
                    "已连续签到${daysNum}天"
                }
                tv_reward_hint.text = if (interrupted) {
                    "签到中断，已经从第${daysNum}天算起"
                } else {
                    "已连续签到${daysNum}天"
                }
                // `return@apply` leaves only this `mSignInInfo` block. Without coin data, the
                // amount keeps its layout text and no exposure is reported, and the same is true
                // when `SignInInfo` is null.
                val doubleUserCoin = ZhuanYuViewModelManager.shareDataViewModel.doubleCoinData.value
                        ?: return@apply

                tv_reward_num.text = "+${doubleUserCoin.showCoin}"
                reportQuick("SignDialogExposure")
            }

        }

    }

    interface SignInAwardListenter {
        fun directReceive()
        fun double()
    }


    override fun order(): Int {
        return DialogOrderNumber.LOCAL_DIALOG
    }

    /**
     * Returns false, so the spring in `onStart` supplies the entrance motion.
     */
    override fun needEnterAnimation(): Boolean = false

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, -1, -1)
    }

    /**
     * Disposing the timer here stops the animation callback from touching views after the dialog
     * is gone.
     */
    override fun dismiss() {
        super.dismiss()
        disposable?.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onStart() {
        super.onStart()
        // The key listener returns true for back, which consumes the key, so only the two buttons
        // can close the dialog.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        //不可以用返回键关闭
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        // Drops any pending timer from an earlier `onStart`, so at most one is waiting.
        disposable?.dispose()
        // The timer is bound to `DESTROY_VIEW` and observed on the main thread because the
        // callback starts view animations.
        disposable = Observable.timer(300, TimeUnit.MILLISECONDS)
                .bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Both axes spring from 0 to 1 with low stiffness and a damping ratio of 0.55.
                    // Below 1 the spring is underdamped, so the panel overshoots and settles.
                    val mXSpringAnim = SpringAnimation(cl_reward_outside, SpringAnimation.SCALE_X, 1f)
                    val mYSpringAnim = SpringAnimation(cl_reward_outside, SpringAnimation.SCALE_Y, 1f)
                    mXSpringAnim.spring.stiffness = SpringForce.STIFFNESS_LOW
                    mYSpringAnim.spring.stiffness = SpringForce.STIFFNESS_LOW
                    mXSpringAnim.spring.dampingRatio = 0.55f
                    mYSpringAnim.spring.dampingRatio = 0.55f
                    mXSpringAnim.setStartValue(0f)
                    mYSpringAnim.setStartValue(0f)
                    mXSpringAnim.start()
                    mYSpringAnim.start()
                    var lightAnimation = AnimationUtils.loadAnimation(requireActivity(), R.anim.anim_reward_light_view);
                    lav_back.startAnimation(lightAnimation);
                    lav_back.visibility = View.VISIBLE
                    cl_reward_outside.visibility = View.VISIBLE
                }


    }

}
