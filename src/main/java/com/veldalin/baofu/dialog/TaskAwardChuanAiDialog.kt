/*
 * Shows the reward dialog for a finished task. It has the same layout flow, dismissal blocking and
 * 300 ms spring entrance as the sign-in dialog, but without `SignInInfo` or event reports.
 * `newInstance` stores only the doubling count. `initViews` turns that count into one of two
 * states: a doubled result with a single button, or an offer to double that shows how many
 * doublings remain. Both buttons hand the choice to `listenter` with the source tag "Task", after
 * which the dialog dismisses itself.
 */
package com.veldalin.baofu.dialog

import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.constant.DialogOrderNumber
import com.veldalin.baofu.listener.AwardDialogListener
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.hide
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.setHtmlText
import com.veldalin.baofu.suger.setTFDinAltB
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.kotlin.bindUntilEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.android.synthetic.main.dialog_chuanai_task_award.*
import java.util.concurrent.TimeUnit

/**
 * 任务获得奖励
 */
class TaskAwardChuanAiDialog : BaseDialogFragment() {
    /**
     * Not part of the arguments bundle; while it is null, the buttons only dismiss.
     */
    var listenter: AwardDialogListener? = null

    companion object {
        /**
         * Only the count travels in the arguments; the coin amount is read later from the shared
         * view model.
         */
        fun newInstance(doubleCounts: Int): TaskAwardChuanAiDialog {
            val reportSuccessDialog = TaskAwardChuanAiDialog()
            val bundle = Bundle()
            bundle.putInt("doubleCount", doubleCounts)
            reportSuccessDialog.arguments = bundle
            return reportSuccessDialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_chuanai_task_award
    }

    /**
     * Pending entrance-animation timer from `onStart`, disposed on restart and on dismiss.
     */
    private var disposable: Disposable? = null

    override fun initViews() {
        arguments?.apply {
            val doubleCount = getInt("doubleCount")

            tv_reward_num.setTFDinAltB()
            // Assigning `flags` replaces every paint flag with underline alone, which clears
            // anti-aliasing, so the next line has to set it again.
            tv_no.paint.flags = Paint.UNDERLINE_TEXT_FLAG //文字下划线
            tv_no.paint.isAntiAlias = true //抗锯齿

            // A count of 0 or less shows the doubled result with one button and a balance message.
            // For example, 3 labels the button for doubling and renders the remaining count 3 in
            // the highlight colour.
            if (doubleCount <= 0) {
                tv_reward_title.text = "翻倍成功"
                tv_ok.text = "直接收下"
                tv_no.hide()
                tv_reward_double.text="已存入余额,可提现"
            } else {
                tv_ok.text = "翻倍领奖"
                tv_reward_title.text = "恭喜获得"
                tv_reward_double.setHtmlText("可连续翻倍<font color=\"#FF2353\">${doubleCount}</font>次")
            }

            // The dialog is dismissed first, then a positive count goes to `double` and anything
            // else to `directReceive`.
            tv_ok.onClickNew {
                dismiss()
                if (doubleCount <= 0) {
                    listenter?.directReceive("Task")
                } else {
                    listenter?.double("Task")
                }
            }

            // This button is hidden when the count is at most 0, so it is only reachable while
            // doubling is offered.
            tv_no.onClickNew {
                dismiss()
                listenter?.directReceive("Task")
            }

            // With no coin data, the amount keeps its layout text; this is the last statement, so
            // nothing else is skipped.
            val doubleUserCoin = ZhuanYuViewModelManager.shareDataViewModel.doubleCoinData.value
                    ?: return@apply
            tv_reward_num.text = "+${doubleUserCoin.showCoin}"
        }
    }

    override fun order(): Int {
        return DialogOrderNumber.LOCAL_DIALOG
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, -1, -1)
    }

    override fun dismiss() {
        super.dismiss()
        disposable?.dispose()
    }

    override fun onStart() {
        super.onStart()
        // Returning true for back consumes the key, so only the buttons close the dialog.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        //不可以用返回键关闭
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        disposable?.dispose()
        // Bound to `DESTROY_VIEW` and observed on the main thread so the callback can start view
        // animations.
        disposable = Observable.timer(300, TimeUnit.MILLISECONDS)
            .bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The spring runs from scale 0 to 1 with low stiffness and a 0.55 damping ratio,
                // which gives an overshooting bounce before settling.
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
