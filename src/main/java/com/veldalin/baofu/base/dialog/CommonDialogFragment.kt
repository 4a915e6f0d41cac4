/*
 * Confirm dialog on BaseDialogFragment. create() puts the four texts into the arguments Bundle and
 * the Callback into a plain field, and initViews reads them back into R.layout.dialog_my_alert
 * with the close button hidden. Each button dismisses first and then runs its block.
 */
package com.veldalin.baofu.base.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment

/**
 * 通用确认弹窗（DialogFragment 版）：标题、内容、取消、确定
 */
class CommonDialogFragment : BaseDialogFragment() {

    /**
     * Kept out of the arguments Bundle. An instance the framework recreates from its arguments has
     * callback null, and then both buttons only dismiss.
     */
    private var callback: Callback? = null

    companion object {
        private const val TITLE = "title"
        private const val TEXT = "text"
        private const val CANCEL = "cancel"
        private const val SUBMIT = "submit"

        fun create(title: String, text: String, cancelTxt: String, submitTxt: String, callback: Callback): CommonDialogFragment =
            CommonDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putString(TEXT, text)
                    putString(CANCEL, cancelTxt)
                    putString(SUBMIT, submitTxt)
                }
                this.callback = callback
            }
    }

    override fun getLayoutId(): Int = R.layout.dialog_my_alert

    override fun initViews() {
        // With no arguments, an empty Bundle makes every text fall back to "".
        val args = arguments ?: Bundle()
        findViewById<TextView>(R.id.alert_title).text = args.getString(TITLE, "")
        findViewById<TextView>(R.id.alert_msg).text = args.getString(TEXT, "")
        findViewById<TextView>(R.id.alert_left).apply {
            text = args.getString(CANCEL, "")
            setOnClickListener {
                // Dismissal comes before the block. cancel is nullable, so without it this button
                // only closes the dialog.
                dismiss()
                callback?.cancel?.invoke()
            }
        }
        findViewById<TextView>(R.id.alert_right).apply {
            text = args.getString(SUBMIT, "")
            setOnClickListener {
                dismiss()
                callback?.submit?.invoke()
            }
        }
        findViewById<View>(R.id.alert_close).visibility = View.GONE
    }

    /**
     * Uses one fixed tag for every instance, shown on the activity's support fragment manager.
     */
    fun show(activity: FragmentActivity) {
        show(activity.supportFragmentManager, "CommonDialogFragment")
    }

    /**
     * submit defaults to a no-op and cancel to null, so only the ok action is required.
     */
    class Callback(val submit: () -> Unit = {}, val cancel: (() -> Unit)? = null)
}
