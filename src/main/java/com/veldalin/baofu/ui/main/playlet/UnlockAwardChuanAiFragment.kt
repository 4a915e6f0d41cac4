/*
 * Dialog that tells the user which episodes were just unlocked and how many beans they earned. The
 * AdAwardDetail arrives through arguments from newInstance, and the caller sets listener
 * afterwards. Close and get each report an event, call the listener with "AWARD" and dismiss.
 * Destroying the view always sends onDismiss("AWARD"), and dismissing requests a full-screen ad.
 * Back presses and outside touches cannot close it.
 */
package com.veldalin.baofu.ui.main.playlet

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.bean.AdAwardDetail
import com.veldalin.baofu.listener.AwardDialogClickListener
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.reportQuick
import com.veldalin.baofu.suger.setBoldPerCent
import com.veldalin.baofu.suger.setHtmlText
import com.veldalin.baofu.suger.setTFDinAltB
import kotlinx.android.synthetic.main.fragment_chuanai_unlock_award.*

class UnlockAwardChuanAiFragment : BaseDialogFragment() {
    var listener : AwardDialogClickListener? =null

    companion object{
        fun newInstance(bean: AdAwardDetail): UnlockAwardChuanAiFragment {
            val fragment = UnlockAwardChuanAiFragment()
            val args = Bundle()
            args.putParcelable("Bean",bean)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_chuanai_unlock_award

    override fun configDialog() {
        dialog?.setCanceledOnTouchOutside(false)
        setDialogSize(Gravity.CENTER,40 )
    }

    override fun initViews() {
        // Without a bean there is nothing to show, so the dialog closes at once.
        val bean = arguments?.getParcelable<AdAwardDetail>("Bean") ?: return dismiss()

        arrayOf(
            tv_title, tv_content,
            tv_add
        ).setBoldPerCent()
        tv_award_count.setTFDinAltB()
        tv_get.setTFDinAltB()

        "PlayPageAwardExposure".reportQuick()
        // The range ends at unlockEpisode and spans currentUnlock episodes, e.g. unlockEpisode 10
        // and currentUnlock 3 give 8-10.
        val text = "恭喜成功解锁<font color=\"#FF2353\">${(bean.unlockEpisode - bean.currentUnlock + 1)}-${bean.unlockEpisode}</font>集并获得奖励"
        tv_content.setHtmlText(text)

        tv_award_count.text=bean.awardBeans.toString()

        iv_close.onClickNew {
            listener?.onCancel("AWARD")
            "PlayPageAwardCloseClick".reportQuick()
            dismiss()
        }
        tv_get.onClickNew {
            "PlayPageAwardClick".reportQuick()
            listener?.onAccept("AWARD")
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Fires after onCancel or onAccept too, so the listener sees both calls when a button
        // closes the dialog.
        listener?.onDismiss("AWARD")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        //关闭之后触发插屏
        ZhuanYuViewModelManager.adViewModel.showFullScreenAd("GET_BEANS")
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Returning true for the back key consumes it, so back never dismisses the dialog. Other
        // keys are not consumed.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

}
