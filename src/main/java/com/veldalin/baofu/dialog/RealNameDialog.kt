/*
 * Collects a name and an ID-card number, and hands both to the listener once neither field is
 * empty.
 */
package com.veldalin.baofu.dialog

import android.view.Gravity
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.suger.dp2px
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.utils.ToastUtils
import kotlinx.android.synthetic.main.dialog_real_name.*

class RealNameDialog : BaseDialogFragment() {
    override fun getLayoutId(): Int = R.layout.dialog_real_name

    // Set by the caller; while it is null, a valid submit does nothing.
    var listenter: RealNameListenter? = null

    override fun initViews() {
        rightText.onClickNew {
            val name = et_name.text.toString()
            val cardId = et_card_id.text.toString()
            // The text is not trimmed, so whitespace-only input passes this check. The dialog
            // stays open after a submit.
            if (name.isEmpty()) {
                ToastUtils.showNormal("请输入姓名")
                return@onClickNew
            }
            if (cardId.isEmpty()) {
                ToastUtils.showNormal("请输入身份证号")
                return@onClickNew
            }
            listenter?.submit(name, cardId)
        }
        iv_close.onClickNew { dismiss() }
    }

    interface RealNameListenter {
        fun submit(name: String, cardId: String)
    }

    override fun configDialog() = setDialogSize(Gravity.CENTER, dp2px(this, 10))
}
