/*
 * Shows an extra reward amount passed in the "coin" argument, with two buttons that both dismiss
 * the dialog and report directReceive to the listener. onStart blocks closing by back key or
 * outside tap. After a 300 ms timer bound to the view's lifetime, it springs the reward card from
 * scale 0 to 1 and starts a light animation behind it. dismiss disposes that timer, so a dialog
 * closed early never runs the animation.
 */
package com.veldalin.baofu.dialog

import android.view.Gravity
import android.view.KeyEvent
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.airbnb.lottie.LottieAnimationView
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.setTFDinAltB
import com.veldalin.baofu.suger.show
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.kotlin.bindUntilEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class WithDrawExtraChuanAiDialog : BaseDialogFragment() {

    /**
     * Pending pop-in timer; it is replaced on each onStart and disposed on dismiss.
     */
    private var disposable: Disposable? = null


    override fun getLayoutId(): Int = R.layout.dialog_chuanai_withdraw_extra

    override fun configDialog() {

        setDialogSize(Gravity.CENTER, -1, -1)

    }

    var listenter: WithDrawListenter? = null

    override fun initViews() {
        // Shown exactly as passed; null arguments or a missing key yield null.
        val coin= arguments?.getString("coin")
        findViewById<TextView>(R.id.tv_reward_num).text =coin
        findViewById<TextView>(R.id.tv_reward_num).setTFDinAltB()

        findViewById<TextView>(R.id.tv_ok).onClickNew {
            dismiss()
            listenter?.directReceive()
        }

        // The decline button takes the same path as confirm, so the listener cannot tell the two
        // apart.
        findViewById<TextView>(R.id.tv_no).onClickNew {
            dismiss()
            listenter?.directReceive()
        }
    }

    interface WithDrawListenter{
        fun directReceive()
        /**
         * This dialog never calls double; only directReceive is invoked here.
         */
        fun double()
    }

    override fun dismiss() {
        super.dismiss()
        disposable?.dispose()
    }


    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> return@setOnKeyListener true
                else -> return@setOnKeyListener false
            }
        }
        // A repeated onStart would otherwise leave an earlier timer running alongside the new one.
        disposable?.dispose()

        // Bound to DESTROY_VIEW so the callback cannot reach destroyed views, and observed on the
        // main thread because it drives view animations.
        disposable = Observable.timer(300, TimeUnit.MILLISECONDS)
                .bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val positionAnimatorx = SpringAnimation(findViewById<ConstraintLayout>(R.id.cl_reward_outside), SpringAnimation.SCALE_X, 1.0f)
                    val positionAnimatory = SpringAnimation(findViewById<ConstraintLayout>(R.id.cl_reward_outside), SpringAnimation.SCALE_Y, 1.0f)
                    positionAnimatorx.spring.stiffness = SpringForce.STIFFNESS_LOW
                    positionAnimatory.spring.stiffness = SpringForce.STIFFNESS_LOW
                    //设置阻尼
                    positionAnimatorx.spring.dampingRatio = 0.55f
                    positionAnimatory.spring.dampingRatio = 0.55f
                    // Starting both scales at 0 makes the card grow from nothing to its full 1.0
                    // size; damping of 0.55, below 1, lets it overshoot briefly before settling.
                    positionAnimatorx.setStartValue(0f)
                    positionAnimatory.setStartValue(0f)

                    positionAnimatorx.start()
                    positionAnimatory.start()

                    val anim = AnimationUtils.loadAnimation(requireActivity(), R.anim.anim_reward_light_view)

                    findViewById<LottieAnimationView>(R.id.lav_back).startAnimation(anim)
                    findViewById<LottieAnimationView>(R.id.lav_back).show()
                    findViewById<ConstraintLayout>(R.id.cl_reward_outside).show()
                }
    }

}
