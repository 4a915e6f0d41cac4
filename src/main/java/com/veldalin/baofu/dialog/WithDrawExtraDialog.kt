/*
 * Shows a dialog with the coin amount passed as the "coin" argument. After a 300 ms delay, it
 * springs a reward panel from zero scale to full size and starts a view animation on a Lottie
 * view. Either button dismisses the dialog and then calls directReceive on the listener. The
 * pending timer lives in disposable, which is replaced on each onStart, disposed on dismiss and
 * bound to DESTROY_VIEW. The dialog can't be cancelled by touch or back key, so the buttons are
 * the only way out.
 */
package com.veldalin.baofu.dialog

import android.content.DialogInterface
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.airbnb.lottie.LottieAnimationView
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.setTFDinAltB
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.kotlin.bindUntilEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class WithDrawExtraDialog : BaseDialogFragment() {
    /**
     * Set by the host before showing; if it is null, tapping a button only dismisses the dialog.
     */
    var listenter: WithDrawListenter? = null

    /**
     * Holds the delayed animation subscription so it can be cancelled before it fires.
     */
    private var disposable: Disposable? = null

    override fun initViews() {
        val tv_ok = view!!.findViewById<TextView>(R.id.tv_ok)

        // If there are no arguments or no "coin" key, this is null.
        val coin = arguments?.getString("coin")


        view!!.findViewById<TextView>(R.id.tv_reward_num).text = coin


        view!!.findViewById<TextView>(R.id.tv_reward_num).setTFDinAltB()

        // Dismiss runs before the callback, so the listener sees a dialog that is already closing.
        tv_ok.onClickNew {
            dismiss()
            listenter?.directReceive()
        }

        view!!.findViewById<TextView>(R.id.tv_no).onClickNew {
            dismiss()
            listenter?.directReceive()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_withdraw_extra
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, -1, -1)
    }

    /**
     * Disposing here keeps the spring animation from running if a button is tapped within the
     * first 300 ms.
     */
    override fun dismiss() {
        super.dismiss()
        disposable?.dispose()
    }

    override fun onStart() {
        super.onStart()

        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // swallow the back key so the dialog can only be closed by its buttons
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        })

        // onStart can run more than once; disposing first keeps only one timer pending.
        disposable?.dispose()
        // Binding to DESTROY_VIEW ends the stream once the view is destroyed, so the callback
        // can't reach for a missing view.
        disposable = Observable.timer(300L, TimeUnit.MILLISECONDS)
            .bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                // Both axes get identical springs so the panel scales uniformly.
                val animXReward = SpringAnimation(
                    view!!.findViewById<ConstraintLayout>(R.id.cl_reward_outside),
                    DynamicAnimation.SCALE_X,
                    1f
                )
                val animYReward = SpringAnimation(
                    view!!.findViewById<ConstraintLayout>(R.id.cl_reward_outside),
                    DynamicAnimation.SCALE_Y,
                    1f
                )
                animXReward.spring.stiffness = SpringForce.STIFFNESS_LOW
                animYReward.spring.stiffness = SpringForce.STIFFNESS_LOW
                // A damping ratio below 1 lets the scale overshoot 1 and bounce back, and the low
                // stiffness slows the motion.
                animXReward.spring.dampingRatio = 0.55f
                animYReward.spring.dampingRatio = 0.55f
                // Starting at 0 makes the panel grow from nothing instead of from its current
                // scale.
                animXReward.setStartValue(0f)
                animYReward.setStartValue(0f)
                animXReward.start()
                animYReward.start()
                val anim = AnimationUtils.loadAnimation(requireActivity(), R.anim.anim_reward_light_view)
                view!!.findViewById<LottieAnimationView>(R.id.lav_back).startAnimation(anim)
                view!!.findViewById<LottieAnimationView>(R.id.lav_back).visibility = View.VISIBLE
                view!!.findViewById<ConstraintLayout>(R.id.cl_reward_outside).visibility = View.VISIBLE
            }
    }

    /**
     * Of these two methods, only directReceive is called from this dialog.
     */
    interface WithDrawListenter {
        fun directReceive()
        fun double()
    }

}
