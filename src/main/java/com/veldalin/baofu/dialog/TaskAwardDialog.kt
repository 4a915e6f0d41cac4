/*
 * Shows a task reward card whose buttons either claim the reward as it is or ask for a doubling,
 * and reports the choice to an AwardDialogListener with the tag "Task". The number of doubles left
 * goes from newInstance through the fragment arguments into initViews. That number sets the texts
 * and decides which listener method the confirm button calls. The coin amount comes from the
 * shared view model, not from the arguments. onStart blocks closing by back key or outside tap and
 * schedules a delayed spring pop-in, and dismiss disposes that pending timer.
 */
package com.veldalin.baofu.dialog

import android.os.Bundle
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
import com.veldalin.baofu.constant.DialogOrderNumber
import com.veldalin.baofu.listener.AwardDialogListener
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.hide
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.setTFDinAltB
import com.veldalin.baofu.suger.show
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.kotlin.bindUntilEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class TaskAwardDialog : BaseDialogFragment() {

    override fun order(): Int {
        return DialogOrderNumber.LOCAL_DIALOG
    }

    companion object {
        /**
         * The key "doubleCount" must match the one read in initViews; a missing key reads back as
         * 0, which selects the no-more-doubles layout.
         */
        fun newInstance(doubleCounts: Int): TaskAwardDialog {
            val taskAwardDialog = TaskAwardDialog()
            val bundle = Bundle()
            bundle.putInt("doubleCount", doubleCounts)
            taskAwardDialog.arguments = bundle
            return taskAwardDialog
        }
    }

    /**
     * The caller assigns this before showing the dialog; when it is null the buttons only dismiss
     * the dialog.
     */
    var listenter: AwardDialogListener? = null
    private var disposable: Disposable? = null

    override fun getLayoutId(): Int = R.layout.dialog_task_award

    override fun configDialog() {

        setDialogSize(Gravity.CENTER, -1, -1)

    }

    override fun initViews() {
        // If no arguments were set, none of the texts or click handlers below are installed.
        arguments?.run {
            val doubleCounts = this.getInt("doubleCount")
            val tvRewardNum = findViewById<TextView>(R.id.tv_reward_num)
            tvRewardNum.setTFDinAltB()
            // A count of zero or less means the doubles are used up: the decline button and the
            // hint are hidden, so confirm is the only way out and it claims directly. For example,
            // a count of 2 shows a message with two doubles left, and confirm requests a double.
            if (doubleCounts <= 0) {
                findViewById<TextView>(R.id.tv_reward_title).text = "翻倍成功"
                findViewById<TextView>(R.id.tv_ok).text = "直接收下"

                findViewById<TextView>(R.id.tv_no).hide()
                findViewById<TextView>(R.id.tv_reward_hint).hide()
                findViewById<TextView>(R.id.tv_reward_double).text = "已存入余额,可提现"
            } else {
                findViewById<TextView>(R.id.tv_ok).text = "翻倍领奖"
                findViewById<TextView>(R.id.tv_reward_title).text = "恭喜获得"
                findViewById<TextView>(R.id.tv_reward_double).text = "可连续翻倍${doubleCounts}次"
            }
            findViewById<TextView>(R.id.tv_ok).onClickNew {
                dismiss()
                if (doubleCounts <= 0) {
                    listenter?.directReceive("Task")
                } else {
                    listenter?.double("Task")
                }
            }

            findViewById<TextView>(R.id.tv_no).onClickNew {
                dismiss()
                listenter?.directReceive("Task")
            }

            // If the shared value is null, the amount text keeps whatever the layout provides.
            val doubleCoinDate = ZhuanYuViewModelManager.shareDataViewModel.doubleCoinData.value
            doubleCoinDate?.let {
                findViewById<TextView>(R.id.tv_reward_num).text = "+${doubleCoinDate?.showCoin}"
            }


        }


    }

    override fun dismiss() {
        super.dismiss()
        // Disposed after super.dismiss so a timer that is still pending cannot start the animation
        // on a closing dialog.
        disposable?.dispose()
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Consuming the back key, together with the two flags above, leaves the buttons as the
        // only way to close the dialog.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    return@setOnKeyListener true
                }
                else -> {
                    return@setOnKeyListener false
                }
            }
        }
        // onStart can run more than once for the same dialog, so any earlier timer is dropped
        // before a new one is made.
        disposable?.dispose()

        // The subscription also ends at DESTROY_VIEW, so the callback never touches views that are
        // gone, and it runs on the main thread because it starts view animations.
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
                    // Both axes start at 0 and spring to the final 1.0, so the card grows from
                    // nothing; a damping ratio below 1 lets it overshoot and then settle.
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
