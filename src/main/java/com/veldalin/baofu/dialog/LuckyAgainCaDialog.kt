/*
 * Shows a dialog offering to double a coin reward from one of three sources, passed as a type
 * string: a play unlock, a box or a task. newInstance packs the type and an AdAwardDetail into
 * arguments, and initViews reads them back, fills the hint and amount texts, sends an exposure
 * report and wires the two buttons. onStart blocks cancelling and, after a 300 ms timer, springs
 * the reward panel in and starts the backlight animation. Either button dismisses first, then
 * hands the stored type to the listener through double or directReceive.
 */
package com.veldalin.baofu.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.bean.AdAwardDetail
import com.veldalin.baofu.constant.DialogOrderNumber
import com.veldalin.baofu.listener.LuckyDialogListener
import com.veldalin.baofu.suger.reportQuick
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.setBoldPercent
import com.veldalin.baofu.suger.setHtmlText
import com.veldalin.baofu.suger.setTFDinAltB
import com.veldalin.baofu.suger.show
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.kotlin.bindUntilEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.android.synthetic.main.dialog_again_lucky_ca.*
import java.util.concurrent.TimeUnit

/**
 * 翻倍领取金币的弹窗
 */
class LuckyAgainCaDialog : BaseDialogFragment() {
    /**
     * Receives the user's choice with the type string, so the caller can tell which source the
     * reward came from.
     */
    var listener: LuckyDialogListener? = null
    override fun getLayoutId(): Int = R.layout.dialog_again_lucky_ca
    /**
     * Holds the delayed entrance timer so dismiss and a later onStart can cancel it.
     */
    private var disposable: Disposable? = null
    private var mType = ""
    override fun needEnterAnimation(): Boolean = false
    override fun initViews() {
        mType = arguments?.getString("TYPE", "") ?: ""
        // dismiss() returns Unit, so this both closes the dialog and leaves initViews when no bean
        // was passed.
        val bean: AdAwardDetail = arguments?.getParcelable("Bean") ?: return dismiss()
        lav_reward.speed = 1f
        lav_reward.playAnimation()
        // A type matching none of the three branches leaves the hint and amount texts as the
        // layout set them, and sends no exposure report.
        when (mType) {
            "LuckyPlayLet" -> {
                // Shows the unlocked episode range, for example unlockEpisode 10 and currentUnlock
                // 3 give 10 - 3 + 1 = 8, shown as "8-10".
                tv_reward_hint.setHtmlText("恭喜成功解锁<font color=\"#FF2353\">${bean.unlockEpisode - bean.currentUnlock + 1}-${bean.unlockEpisode}</font>集，获得<br>翻倍领取金币机会")
                tv_reward_num.text = "+" + bean.awardBeans
                reportQuick("PlayLuckyExposure")
            }
            "LuckyBox" -> {
                tv_reward_hint.text = "获得翻倍领取金币的机会"
                tv_reward_num.text = "+" + bean.awardBeans
                reportQuick("BoxLuckyExposure")
            }
            "LuckyTask" -> {
                tv_reward_hint.text = "获得翻倍领取金币的机会"
                tv_reward_num.text = "+" + bean.awardBeans
                reportQuick("TaskLuckyExposure")
            }
        }

        tv_reward_hint.show()
        tv_reward_hint.setBoldPercent()
        tv_no.show()
        tv_reward_num.setTFDinAltB()
        tv_ok.onClickNew {
            when (mType) {
                "LuckyTask" -> {
                    reportQuick("TaskLuckyClick")
                }
                "LuckyBox" -> {
                    reportQuick("BoxLuckyClick")
                }
                "LuckyPlayLet" -> {
                    reportQuick("PlayLuckyClick")
                }
            }
            dismiss()
            // Called after dismiss, with the type read in initViews.
            listener?.double(mType)
        }
        tv_no.onClickNew {
            dismiss()
            listener?.directReceive(mType)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Stops a pending timer so the entrance animation never runs after the dialog closes.
        disposable?.dispose()
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, -1, -1)
    }

    override fun order(): Int = DialogOrderNumber.LOCAL_DIALOG
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // Returning true for the back key consumes it, so only the two buttons can close the
            // dialog.
            setOnKeyListener { _, keyCode, _ ->
                keyCode == KeyEvent.KEYCODE_BACK
            }
        }
        // onStart can run again, for example on returning to the screen, so the old timer is
        // dropped before a new one starts. bindUntilEvent also ends it when the view is destroyed.
        disposable?.dispose()
        disposable = Observable.timer(300, TimeUnit.MILLISECONDS)
                .bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                    // Both axes scale from 0 to 1. A damping ratio below 1 makes the panel
                    // overshoot and settle with a bounce.
                    val animationX = SpringAnimation(cl_reward_outside, DynamicAnimation.SCALE_X, 1f)
                    val animationY = SpringAnimation(cl_reward_outside, DynamicAnimation.SCALE_Y, 1f)
                    animationX.spring.stiffness = 200f
                    animationY.spring.stiffness = 200f
                    animationX.spring.dampingRatio = 0.55f
                    animationY.spring.dampingRatio = 0.55f
                    animationX.setStartValue(0f)
                    animationY.setStartValue(0f)
                    animationX.start()
                    animationY.start()
                    //下面是背光板后续处理
                    //加载动画
                    val hyperspaceJumpAnimation: Animation = AnimationUtils.loadAnimation(requireActivity(), R.anim.anim_reward_light_view)
                    lav_back.startAnimation(hyperspaceJumpAnimation)
                    // The backlight and panel are made visible in the same callback that starts
                    // their animations.
                    lav_back.visibility = View.VISIBLE
                    cl_reward_outside.visibility = View.VISIBLE
                }
    }

    companion object {
        /**
         * The "TYPE" and "Bean" keys must match the ones read in initViews.
         */
        fun newInstance(type: String, bean: AdAwardDetail): LuckyAgainCaDialog {
            val dialog = LuckyAgainCaDialog()
            val bundle = Bundle()
            bundle.putString("TYPE", type)
            bundle.putParcelable("Bean", bean)
            dialog.arguments = bundle
            return dialog
        }
    }

}
