/*
 * Shows a box reward amount, passed in through the arguments, and offers to watch a reward video
 * ad or to close. initViews reads and shows the amount, starts loading the ad through the
 * activity-scoped BoxTaskViewModel, prepares ADViewModel and resets the order numbers. It then
 * creates a new action id and reports the show. The get and close clicks report under that same
 * id, so the three events can be linked. onStart blocks cancelling by touch and consumes the back
 * key, so the dialog closes only through its buttons.
 */
package com.veldalin.baofu.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.helper.StringHelper
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.reportQuickStr
import com.veldalin.baofu.suger.setTFDinAltB
import com.veldalin.baofu.viewmodel.ADViewModel
import com.veldalin.baofu.viewmodel.BoxTaskViewModel
import com.veldalin.baofu.viewmodel.MainViewModel

// 开宝箱弹窗
class BoxRewardDialog : BaseDialogFragment() {

    companion object {
        /**
         * Stores the reward under BoxRewardReward; initViews reads it back and falls back to ""
         * when it is missing.
         */
        fun newInstance(reward: String): BoxRewardDialog {
            val dialog = BoxRewardDialog()
            val bundle = Bundle()
            bundle.putString(BoxRewardReward, reward)
            dialog.arguments = bundle
            return dialog
        }

        const val BoxRewardReward = "BoxRewardDialog"
        const val MineActivity = "MineFragment"
    }

    var mReward: String = ""

    private val mViewModel by activityViewModels<MainViewModel>()
    private val boxViewModel by activityViewModels<BoxTaskViewModel>()
    /**
     * Taken from ZhuanYuViewModelManager instead of activityViewModels, so it is not tied to the
     * hosting activity's ViewModelStore.
     */
    private val adViewModel: ADViewModel = ZhuanYuViewModelManager.adViewModel

    /**
     * Calls initViewModel, which is currently empty, so this does nothing.
     */
    override fun reCoverView() {
        initViewModel()
    }

    override fun getLayoutId(): Int = R.layout.dialog_box_reward

    override fun initViews() {
        mReward = arguments?.getString(BoxRewardReward, "") ?: ""
        findViewById<TextView>(R.id.tvCoin).setTFDinAltB()
        findViewById<TextView>(R.id.tvCoin).text = mReward

        initListener()

        initViewModel()
        // Starts loading the ad as soon as the dialog opens, so it can be ready by the time ivGet
        // calls showRewardVideoAd.
        boxViewModel.getRewardVideoAd(requireActivity())
        adViewModel.radicalConfig()
        adViewModel.queryRadicalAd("DIALOG_SHOW")

        // Cleared on each showing, so order numbers left on the shared view model by an earlier
        // box are not reused.
        boxViewModel.adOrderNumber = ""
        boxViewModel.sourceOrderNo = ""

        // A fresh id per showing; the show, click-ad and close reports all carry it.
        boxViewModel.action_id = StringHelper.uuid2()
        reportQuickStr(
            "BoxTaskShow",
            "actionId=${boxViewModel.action_id}&time=${System.currentTimeMillis()}"
        )
    }

    private fun initListener() {
        //领取奖励 奖励翻倍
        findViewById<ImageView>(R.id.ivGet).onClickNew {
            boxViewModel.showRewardVideoAd(requireActivity())
            boxViewModel.clickTime = System.currentTimeMillis()

            reportQuickStr(
                "BoxTaskClickSeeAD",
                "actionId=${boxViewModel.action_id}&time=${System.currentTimeMillis()}"
            )
        }
        findViewById<ImageView>(R.id.ivClose).onClickNew {
            reportQuickStr(
                "BoxTaskClickClose",
                "actionId=${boxViewModel.action_id}&time=${System.currentTimeMillis()}"
            )
            // Tells MainViewModel observers that the reward was closed; this is set before
            // dismissing.
            mViewModel.rewardCloseAction.value = true
            dismiss()
        }
    }

    override fun needEnterAnimation(): Boolean = false
    override fun dismiss() {
        super.dismiss()
    }

    private fun setWindowConfig() {
        setDialogSize(17, 295)
    }

    override fun onStart() {
        super.onStart()

        dialog?.setCancelable(false);//dialog 不可取消
        dialog?.setCanceledOnTouchOutside(false);//dialog 在touch outside的时候是否自动dismiss
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // keyCode 4 is KEYCODE_BACK; returning true consumes it, while every other key
                // returns false and is handled normally.
                return keyCode == 4 //点 back 键的时候
            }}
        )
    }
    override fun order(): Int = 5

    override fun configDialog() {
        setWindowConfig()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    private fun initViewModel() {
    }
}
