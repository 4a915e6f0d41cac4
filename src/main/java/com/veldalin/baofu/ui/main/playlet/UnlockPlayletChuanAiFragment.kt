/*
 * Shows a dialog that can't be cancelled, offering to unlock episodes by watching an ad, with the
 * episode count highlighted and a coin amount beside it. newInstance packs the count string and
 * the coin amount into the arguments. initViews reads them back, fills the views and hooks up two
 * buttons, each of which notifies the listener with "AD". Closing dismisses the dialog, but
 * accepting leaves it open, so the onAccept handler decides when it goes away. The exposure and
 * both clicks are each passed to reportQuick under their own event name.
 */
package com.veldalin.baofu.ui.main.playlet

import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.listener.AwardDialogClickListener
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.reportQuick
import com.veldalin.baofu.suger.setBoldPercent
import com.veldalin.baofu.suger.setHtmlText
import com.veldalin.baofu.suger.setTFDinAltB

class UnlockPlayletChuanAiFragment : BaseDialogFragment() {
    /**
     * Set by the host after newInstance; while it is null, both buttons only report and, for
     * close, dismiss.
     */
    var listener: AwardDialogClickListener? = null

    override fun initViews() {
        val unlockStr = arguments?.getString("UNLOCK_NUM") ?: ""
        // Bundle.getInt yields 0 for a missing key, so 10000 is used only when arguments itself is
        // null.
        val maxCoin = arguments?.getInt("MAX_COIN") ?: 10000
        requireView().findViewById<TextView>(R.id.tv_title).setBoldPercent()
        requireView().findViewById<TextView>(R.id.tv_content).setBoldPercent()
        requireView().findViewById<TextView>(R.id.tv_add).setBoldPercent()
        requireView().findViewById<TextView>(R.id.tv_award_count).setTFDinAltB()
        requireView().findViewById<TextView>(R.id.tv_max).setTFDinAltB()
        requireView().findViewById<TextView>(R.id.tv_get).setTFDinAltB()

        reportQuick("PlayPageExposure")
        // unlockStr is wrapped in a font tag coloured #FF2353 before the string goes to
        // setHtmlText.
        val text = "可看广告解锁<font color=\"#FF2353\">$unlockStr</font>集并获得奖励"
        requireView().findViewById<TextView>(R.id.tv_content).setHtmlText(text)
        requireView().findViewById<TextView>(R.id.tv_award_count).text = maxCoin.toString()

        requireView().findViewById<ImageFilterView>(R.id.iv_close).onClickNew {
            listener?.onCancel("AD")
            reportQuick("PlayPageUnlockCloseClick")
            dismiss()
        }

        // Unlike the close button, this does not dismiss, so the dialog stays up after onAccept.
        requireView().findViewById<TextView>(R.id.tv_get).onClickNew {
            reportQuick("PlayPageUnlockClick")
            listener?.onAccept("AD")
        }
    }

    companion object {
        fun newInstance(unlockStr: String, maxCoin: Int): UnlockPlayletChuanAiFragment {
            val bundle = Bundle()
            bundle.putString("UNLOCK_NUM", unlockStr)
            bundle.putInt("MAX_COIN", maxCoin)
            val dailogFragment = UnlockPlayletChuanAiFragment()
            dailogFragment.arguments = bundle
            return dailogFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_chuanai_unlock_playlet
    }

    override fun configDialog() {
        dialog?.setCanceledOnTouchOutside(false)
        setDialogSize(17,40)

    }

    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Returning true for the back key consumes it, so back presses never close the dialog.
        dialog?.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK }
    }
}
