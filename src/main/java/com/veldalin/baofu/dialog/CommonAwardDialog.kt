/*
 * Shows a reward amount in a centred dialog, with a looping animation and a delayed spring pop-in
 * of the reward panel. The amount arrives through the fragment arguments from newInstance and is
 * read back in initViews. onStart locks the dialog against back-key and outside-touch dismissal,
 * then schedules the entrance animation on a 300 ms timer. The confirm button closes the dialog
 * and reports to the listener; the cancel button only closes it.
 */
package com.veldalin.baofu.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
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
import kotlinx.android.synthetic.main.dialog_common_award.view.*
import java.util.concurrent.TimeUnit

class CommonAwardDialog : BaseDialogFragment() {
    private var disposable: Disposable? = null
    var listenter: AwardDialogListener? = null
    private var mReward: String = ""

    override fun getLayoutId() = R.layout.dialog_common_award

    companion object {
        fun newInstance(awardBeans: String): CommonAwardDialog {
            val dailog = CommonAwardDialog()
            val bundle = Bundle()
            // The amount is stored with a "+" prefix and no numeric check, so "50" is shown as
            // "+50".
            bundle.putString("rewardResult", "+$awardBeans")
            dailog.arguments = bundle
            return dailog
        }

    }


    override fun initViews() {
        // Falls back to an empty string when no arguments were set, leaving the amount text blank.
        mReward = arguments?.getString("rewardResult", "") ?: ""
        view!!.lav_reward.speed = 1.0f
        view!!.lav_reward.playAnimation()
        view!!.tv_reward_num.text = mReward
        view!!.tv_reward_num.setTFDinAltB()

        view!!.tv_ok.onClickNew {
            dismiss()
            // The dialog is dismissed before the listener runs, so the callback fires after
            // dismissal has already been requested.
            listenter?.directReceive("Common")//通用
        }

        view!!.tv_no.onClickNew {
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, -1, -1)
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // Returning true consumes the back key, so it cannot close the dialog; every other key
            // is passed on.
            setOnKeyListener { _, keyCode, _ ->
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> true
                    else -> false
                }
            }

        }
        // onStart can run again, for example on returning from the background, so the previous
        // timer is cancelled to avoid stacking a second entrance animation.
        disposable?.dispose()
        // Binding to DESTROY_VIEW cancels the delayed block once the view is torn down, so the
        // view!! calls inside it are not reached after that.
        disposable = Observable.timer(300, TimeUnit.MILLISECONDS).bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {

                // Both axes spring from scale 0 to 1; with a damping ratio of 0.55, which is below
                // 1, the panel overshoots and settles with a bounce.
                val animX = SpringAnimation(view!!.cl_reward_outside, DynamicAnimation.SCALE_X, 1f)
                val animY = SpringAnimation(view!!.cl_reward_outside, DynamicAnimation.SCALE_Y, 1f)
                animX.spring.stiffness = 200f
                animY.spring.stiffness = 200f
                animX.spring.dampingRatio = 0.55f
                animY.spring.dampingRatio = 0.55f
                animX.setStartValue(0f)
                animY.setStartValue(0f)
                animX.start()
                animY.start()

                val lightAnimation =
                    AnimationUtils.loadAnimation(requireActivity(), R.anim.anim_reward_light_view)
                view!!.lav_back.startAnimation(lightAnimation)

                // Both views become visible in the same main-thread pass as the animation start,
                // so no frame shows them before scaling begins.
                view!!.lav_back.visibility = View.VISIBLE
                view!!.cl_reward_outside.visibility = View.VISIBLE

            }
    }


    override fun order() = DialogOrderNumber.LOCAL_DIALOG

    /**
     * Cancels a pending entrance animation when the dialog is closed before the 300 ms delay ends.
     */
    override fun dismiss() {
        super.dismiss()
        disposable?.dispose()
    }

    override fun needEnterAnimation() = false

}
