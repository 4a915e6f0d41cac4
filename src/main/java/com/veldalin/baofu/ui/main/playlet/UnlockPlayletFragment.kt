/*
 * Shows a dialog that can't be cancelled, offering to unlock episodes by watching an ad, with the
 * count as plain text and a coin amount beside it. newInstance stores both values in the
 * arguments. initViews reads them back, fills the views and wires close and accept buttons that
 * notify the listener with "AD". Only the close button dismisses, and accepting keeps the dialog
 * shown. Only the exposure goes to reportQuick; the clicks are not reported.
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
import com.veldalin.baofu.suger.setTFDinAltB

class UnlockPlayletFragment : BaseDialogFragment() {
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

        // If "UNLOCK_NUM" is missing, unlockStr is empty and the sentence shows no count.
        requireView().findViewById<TextView>(R.id.tv_content).text = "可看广告解锁${unlockStr}集并获得奖励"
        requireView().findViewById<TextView>(R.id.tv_award_count).text = maxCoin.toString()

        requireView().findViewById<ImageFilterView>(R.id.iv_close).onClickNew {
            listener?.onCancel("AD")
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_get).onClickNew {
            // No dismiss here, so the dialog stays open after onAccept until something else closes
            // it.
            listener?.onAccept("AD")
        }
    }

    companion object {
        fun newInstance(unlockStr: String, maxCoin: Int): UnlockPlayletFragment {
            val bundle = Bundle()
            bundle.putString("UNLOCK_NUM", unlockStr)
            bundle.putInt("MAX_COIN", maxCoin)
            val dailogFragment = UnlockPlayletFragment()
            dailogFragment.arguments = bundle
            return dailogFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_unlock_playlet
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
