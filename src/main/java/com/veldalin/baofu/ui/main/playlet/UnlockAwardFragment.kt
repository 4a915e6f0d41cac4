/*
 * Shows a dialog that can't be cancelled, telling the user which episodes were unlocked and how
 * many beans were awarded, using an AdAwardDetail taken from the fragment arguments. newInstance
 * stores the bean under "Bean", and initViews reads it back, fills the texts and wires the close
 * and get buttons. Each button notifies the listener with "AWARD" and then dismisses. Tearing down
 * the view reports onDismiss to the listener, and every dismissal then calls the ad view model's
 * showFullScreenAd with "GET_BEANS".
 */
package com.veldalin.baofu.ui.main.playlet

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.bean.AdAwardDetail
import com.veldalin.baofu.listener.AwardDialogClickListener
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.reportQuick
import com.veldalin.baofu.suger.setBoldPerCent
import com.veldalin.baofu.suger.setTFDinAltB

/**
 * @description 解锁奖励弹窗
 */
class UnlockAwardFragment : BaseDialogFragment() {
    /**
     * Set by the host after newInstance; while it is null, every callback is skipped.
     */
    var listener: AwardDialogClickListener? = null

    override fun initViews() {

       val bean =  arguments?.getParcelable<AdAwardDetail>("Bean")
        // With no bean there is nothing to show, so the dialog closes before any view is styled or
        // any exposure is reported.
        if(bean == null){
            dismiss()
            return
        }

        setBoldPerCent(
            arrayOf(
                requireView().findViewById(R.id.tv_title),
                requireView().findViewById(R.id.tv_content),
                requireView().findViewById(R.id.tv_add)
            )
        )
        requireView().findViewById<TextView>(R.id.tv_award_count).setTFDinAltB()
        requireView().findViewById<TextView>(R.id.tv_get).setTFDinAltB()


        reportQuick("PlayPageAwardExposure")

        // The first unlocked episode is unlockEpisode - currentUnlock + 1, so unlockEpisode 10 and
        // currentUnlock 3 give the range 7-10.
        requireView().findViewById<TextView>(R.id.tv_content).text = "恭喜成功解锁${bean.unlockEpisode - bean.currentUnlock + 1}-${bean.unlockEpisode}集并获得奖励"
        requireView().findViewById<TextView>(R.id.tv_award_count).text = bean.awardBeans.toString()

        requireView().findViewById<ImageFilterView>(R.id.iv_close).onClickNew {
            listener?.onCancel("AWARD")
            reportQuick("PlayPageAwardCloseClick")
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_get).onClickNew {
            reportQuick("PlayPageAwardClick")
            listener?.onAccept("AWARD")
            dismiss()
        }




    }

    companion object {
        /**
         * The "Bean" key must match the one initViews reads, or the dialog dismisses itself on
         * open.
         */
        fun newInstance(bean: AdAwardDetail): UnlockAwardFragment {
            val bundle = Bundle()
            bundle.putParcelable("Bean", bean)
            val dailogFragment = UnlockAwardFragment()
            dailogFragment.arguments = bundle
            return dailogFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_unlock_award
    }

    override fun configDialog() {
        dialog?.setCanceledOnTouchOutside(false)
        setDialogSize(17,40)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs on every teardown, so the listener gets onDismiss after onCancel or onAccept.
        listener?.onDismiss("AWARD")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Both buttons end in dismiss, so this call follows either choice.
        ZhuanYuViewModelManager.adViewModel.showFullScreenAd("GET_BEANS")
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Returning true for the back key consumes it, so back presses never close the dialog,
        // while other keys pass through.
        dialog?.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK }
    }
}
