/*
 * Shows a reward amount with a "+" prefix, plus a confirm and a decline action. Confirm dismisses
 * the dialog and then calls the listener's directReceive with "Common"; decline only dismisses. In
 * onStart, cancelling and the back key are blocked, and a 300 ms RxJava timer is started. When it
 * fires on the main thread, the reward container springs from scale 0 to 1, the light animation
 * starts, and both views become visible. The timer's Disposable is shared with dismiss, which
 * disposes it, and it is also bound to the view's DESTROY_VIEW event.
 */
package com.veldalin.baofu.dialog

import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.dynamicanimation.animation.DynamicAnimation.SCALE_X
import androidx.dynamicanimation.animation.DynamicAnimation.SCALE_Y
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.airbnb.lottie.LottieAnimationView
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.constant.DialogOrderNumber
import com.veldalin.baofu.listener.AwardDialogListener
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.setTFDinAltB
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.kotlin.bindUntilEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 通用传爱奖励弹窗
 */
class CommonAwardChuanAiDialog : BaseDialogFragment() {
    companion object {
        fun newInstance(awardBeans: String): CommonAwardChuanAiDialog {
            val dialog = CommonAwardChuanAiDialog()
            val bundle = Bundle()
            // A prefix is added here, so newInstance("50") displays "+50".
            bundle.putString("rewardResult", "+$awardBeans")
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Holds the pending 300 ms timer. It is disposed before each new timer in onStart, so repeated
     * onStart calls do not stack animations. dismiss also disposes it.
     */
    private var disposable: Disposable? = null
    /**
     * Set by the caller after newInstance; while it is null, confirm only dismisses.
     */
    var listenter: AwardDialogListener? = null
    private var mReward = ""

    override fun getLayoutId() = R.layout.dialog_common_chuanai_award

    override fun needEnterAnimation(): Boolean = false

    override fun order(): Int = DialogOrderNumber.LOCAL_DIALOG

    override fun initViews() {
        mReward = arguments?.getString("rewardResult", "") ?: ""


        // Assigning flags replaces every existing paint flag with the underline flag, which drops
        // anti-aliasing; the next line turns it back on.
        finV<TextView>(R.id.tv_no).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        finV<TextView>(R.id.tv_no).paint.isAntiAlias = true
        finV<LottieAnimationView>(R.id.lav_reward).speed = 1f
        finV<LottieAnimationView>(R.id.lav_reward).playAnimation()
        finV<TextView>(R.id.tv_reward_num).text = mReward
        finV<TextView>(R.id.tv_reward_num).setTFDinAltB()


        // Dismisses first and then notifies the listener with "Common".
        finV<TextView>(R.id.tv_ok).onClickNew {
            dismiss()
            listenter?.directReceive("Common")
        }

        finV<TextView>(R.id.tv_no).onClickNew {
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Disposing after dismiss stops a timer that has not fired yet, so no animation runs on a
        // closed dialog.
        disposable?.dispose()
    }

    override fun configDialog() {
        setDialogSize(17, -1, -1)
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        dialog?.setCancelable(false);//dialog 不可取消
        dialog?.setCanceledOnTouchOutside(false);//dialog 在touch outside的时候是否自动dismiss
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // keyCode 4 is KEYCODE_BACK; consuming it keeps the dialog open, and other keys
                // return false.
                return keyCode == 4 //点 back 键的时候
            }}
        )

        //延迟300ms播放弹出动画
        disposable?.dispose()
        // Observable.timer emits on the computation scheduler by default, so observeOn moves the
        // animation work to the main thread. bindUntilEvent also ends the stream when the view is
        // destroyed.
        disposable = Observable.timer(300, TimeUnit.MILLISECONDS).bindUntilEvent(this,
                FragmentEvent.DESTROY_VIEW)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    // A damping ratio of 0.55 is below 1, so the scale overshoots past 1 and
                    // bounces back before settling. The low stiffness makes that pop slow.
                    // setStartValue(0f) makes each run begin from nothing.
                    SpringAnimation(this.finV<ConstraintLayout>(R.id.cl_reward_outside),SCALE_X,1f).apply {
                        spring.stiffness = SpringForce.STIFFNESS_LOW
                        spring.dampingRatio = 0.55f
                        setStartValue(0f)
                        start()
                    }
                    SpringAnimation(this.finV<ConstraintLayout>(R.id.cl_reward_outside),SCALE_Y,1f).apply {
                        spring.stiffness = SpringForce.STIFFNESS_LOW
                        spring.dampingRatio = 0.55f
                        setStartValue(0f)
                        start()
                    }
                    val animation = AnimationUtils.loadAnimation(requireActivity(),R.anim.anim_reward_light_view)
                    this.finV<LottieAnimationView>(R.id.lav_back).startAnimation(animation)
                    // Both views become visible only in this callback, in the same step that
                    // starts their animations.
                    this.finV<LottieAnimationView>(R.id.lav_back).visibility = View.VISIBLE
                    this.finV<ConstraintLayout>(R.id.cl_reward_outside).visibility = View.VISIBLE
                }

    }
}
