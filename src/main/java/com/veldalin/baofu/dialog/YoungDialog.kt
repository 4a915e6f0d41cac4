/*
 * Shows a centered notice and, as soon as its views are set up, stores today's formatted date
 * under "YOUNG_DATE". The date is saved no matter which button is tapped. One button dismisses the
 * dialog, and the other opens YoungActivity while leaving the dialog open.
 */
package com.veldalin.baofu.dialog

import android.content.DialogInterface
import android.content.Intent
import android.view.Gravity
import android.widget.TextView
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.ui.main.YoungActivity
import com.veldalin.baofu.utils.DateHelper
import com.veldalin.baofu.utils.SPUtils

class YoungDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(): YoungDialog {
            return YoungDialog()
        }
    }

    override fun initViews() {
        val date = DateHelper.formatNow()
        SPUtils.commitString("YOUNG_DATE", date)

        view!!.findViewById<TextView>(R.id.tv_know).onClickNew {
            dismiss()
        }
        
        view!!.findViewById<TextView>(R.id.tv_enter_young).onClickNew {
            // No dismiss here, so the dialog is still showing when the user comes back from
            // YoungActivity.
            requireActivity().startActivity(Intent(requireActivity(), YoungActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.dialog_young


    override fun order(): Int {
        return 996
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 270)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }


}
