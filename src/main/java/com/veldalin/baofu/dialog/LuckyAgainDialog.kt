/*
 * Shows a full-screen, non-cancellable reward dialog for three lucky-reward types, using a type
 * string and an AdAwardDetail passed in through arguments. initViews fills the title, hint and
 * amount for the type, reports an exposure event and wires two buttons. Each button dismisses the
 * dialog and then passes the type to the listener. onStart blocks cancelling and, after a 300 ms
 * timer, springs the reward card in from zero scale. dismiss disposes that timer so it cannot fire
 * after the dialog closes.
 */
package com.veldalin.baofu.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.bean.AdAwardDetail
import com.veldalin.baofu.constant.DialogOrderNumber
import com.veldalin.baofu.listener.LuckyDialogListener
import com.veldalin.baofu.suger.hide
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.reportQuick
import com.veldalin.baofu.suger.setBoldPercent
import com.veldalin.baofu.suger.setTFDinAltB
import com.veldalin.baofu.suger.show
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.kotlin.bindUntilEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.android.synthetic.main.dialog_again_lucky.*
import java.util.concurrent.TimeUnit

class LuckyAgainDialog : BaseDialogFragment() {

    companion object {
        /**
         * Callers create the dialog through this method so that initViews can read the type and
         * bean back from the arguments.
         */
        fun newInstance(type: String, bean: AdAwardDetail): LuckyAgainDialog {
            val dialog = LuckyAgainDialog()
            val bundle = Bundle()
            bundle.putString("TYPE", type)
            bundle.putParcelable("Bean", bean)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var disposable: Disposable? = null
    private var mType = ""

    /**
     * The caller must set this before a button is tapped; if it is null, the buttons only dismiss
     * the dialog.
     */
    var listener: LuckyDialogListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_again_lucky
    }

    override fun configDialog() {
        setDialogSize(
            Gravity.CENTER or Gravity.NO_GRAVITY,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun initViews() {
        // An unknown type matches no branch below, so the title and amount stay as the layout left
        // them, but both buttons still work.
        mType = arguments?.getString("TYPE", "") ?: ""
        val bean = arguments?.getParcelable<AdAwardDetail>("Bean")
        // Without a bean the dialog closes at once and no click handlers are wired.
        if (bean == null) {
            dismiss()
            return
        }
        lav_reward.speed = 1.0f
        lav_reward.playAnimation()
        when (mType) {
            "LuckyPlayLet" -> {
                // The first unlocked episode is unlockEpisode − currentUnlock + 1, so
                // unlockEpisode 10 and currentUnlock 3 give the range 8-10.
                val gold =
                    "恭喜成功解锁" + (bean.unlockEpisode - bean.currentUnlock + 1) + "-" + bean.unlockEpisode + "集并获得奖励"
                tv_reward_title.text = "幸运降临"
                tv_reward_hint.text = gold
                tv_reward_hint.show()
                tv_reward_num.text = "+${bean.awardBeans}"
                reportQuick("PlayLuckyExposure")
            }

            "LuckyBox" -> {
                tv_reward_title.text = "恭喜获得"
                tv_reward_hint.hide()
                tv_reward_num.text = "+${bean.awardBeans}"
                reportQuick("BoxLuckyExposure")
            }

            "LuckyTask" -> {
                tv_reward_title.text = "恭喜获得"
                tv_reward_hint.hide()
                tv_reward_num.text = "+${bean.awardBeans}"
                reportQuick("TaskLuckyExposure")
            }
        }
        tv_reward_hint.setBoldPercent()
        tv_no.show()

        tv_reward_num.setTFDinAltB()

        //双倍领取按钮
        tv_ok.onClickNew {
            when (mType) {
                "LuckyPlayLet" -> reportQuick("PlayLuckyClick")
                "LuckyBox" -> reportQuick("BoxLuckyClick")
                "LuckyTask" -> reportQuick("TaskLuckyClick")
            }
            // The dialog is dismissed before the listener is told, so a listener that opens
            // another dialog does so after this one has closed.
            dismiss()
            listener?.double(mType)
        }
        //直接领取按钮
        tv_no.onClickNew {
            dismiss()
            listener?.directReceive(mType)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // This stops a pending entry timer if the dialog closes within its first 300 ms.
        disposable?.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun needEnterAnimation(): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // The listener returns true for back-key events, so the back key is consumed and cannot
        // close the dialog.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        // onStart can run again after the dialog has been stopped, so any earlier timer is
        // disposed before a new one is started.
        disposable?.dispose()
        // The timer is bound until DESTROY_VIEW and observed on the main thread, so the views
        // below are touched only on the UI thread.
        disposable = Observable.timer(300, TimeUnit.MILLISECONDS)
            .bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val mSpringX = SpringAnimation(cl_reward_outside, SpringAnimation.SCALE_X, 1f)
                val mSpringY = SpringAnimation(cl_reward_outside, SpringAnimation.SCALE_Y, 1f)
                mSpringX.spring.stiffness = SpringForce.STIFFNESS_LOW
                mSpringY.spring.stiffness = SpringForce.STIFFNESS_LOW
                // A damping ratio below 1 makes the scale overshoot 1 and settle, which gives the
                // card its bounce.
                mSpringX.spring.dampingRatio = 0.55f
                mSpringY.spring.dampingRatio = 0.55f
                // Both axes start at 0, so the card grows from nothing toward its full size of 1.
                mSpringX.setStartValue(0F)
                mSpringY.setStartValue(0F)
                mSpringX.start()
                mSpringY.start()
                val animation_scale_alpha = AnimationUtils.loadAnimation(requireActivity(), R.anim.anim_reward_light_view)
                lav_back.startAnimation(animation_scale_alpha)
                lav_back.visibility = View.VISIBLE
                cl_reward_outside.visibility = View.VISIBLE
            }

    }

    /**
     * The constant returned here is this dialog's order value, which it reports to
     * BaseDialogFragment.
     */
    override fun order(): Int {
        return DialogOrderNumber.LOCAL_DIALOG
    }
}
