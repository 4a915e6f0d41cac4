/*
 * Shows a consent dialog whose subtitle links to the user agreement and the privacy policy, and
 * reports the user's acceptance to the hosting activity. initViews reads the caller tag, wires the
 * close and agree buttons, then builds the linked subtitle. Tapping agree writes true to a view
 * model shared with the activity before dismissing, while close only dismisses. onStart stops
 * outside taps and the back key from closing the dialog.
 */
package com.veldalin.baofu.ui.login

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.constant.Agreement
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.utils.GlobalUtils
import com.veldalin.baofu.viewmodel.PersonalInformationProtectionViewModel
import com.noober.background.view.BLTextView

/**

 *@Description:登录隐私保护

 */
class LoginPersonalInformationProtectionFragment : BaseDialogFragment() {

    companion object {
        const val From = "FromLogin"

        const val LoginActivity = "LoginActivity"

        /**
         * The type is stored under the From key; initViews reads it back into mType and falls back
         * to an empty string when the arguments or the value are missing.
         */
        fun newInstance(type: String): LoginPersonalInformationProtectionFragment {
            val fragment = LoginPersonalInformationProtectionFragment()
            val bundle = Bundle()
            bundle.putString(From, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var agree: Boolean = false

    var mType = ""

    /**
     * Scoped to the host activity, so the activity's own instance receives the agreeState change
     * after this dialog is gone.
     */
    private val mViewModel: PersonalInformationProtectionViewModel by activityViewModels()

    override fun initViews() {
        mType = arguments?.getString(From, "") ?: ""
        initListener()
        initViewModel()

        setupPrivate()
    }

    private fun setupPrivate() {
        val spannableString = SpannableString("请阅读并同意以下条款《用户协议》《隐私政策》")
        // The same sentence is passed each time to place each bracketed title, so the sentence
        // here and the two titles must stay word-for-word in sync.
        GlobalUtils.updateTextColorAndClick(spannableString, "请阅读并同意以下条款《用户协议》《隐私政策》", "《用户协议》", Agreement.userAgreement)
        GlobalUtils.updateTextColorAndClick(spannableString, "请阅读并同意以下条款《用户协议》《隐私政策》", "《隐私政策》", Agreement.privacyAgreement)

        // Without LinkMovementMethod, taps on the clickable spans would not reach them.
        requireView().findViewById<TextView>(R.id.tvSub).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tvSub).text = spannableString
    }

    override fun reCoverView() {
        initViewModel()
    }


    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivClose).onClickNew {
            dismiss()
        }
        requireView().findViewById<BLTextView>(R.id.tvAgree).onClickNew {
            mViewModel.agreeState.value = true
            dismiss()
        }
    }

    /**
     * 设置弹窗宽度，位置
     */
    private fun setWindowConfig() {
        // Centred and as wide as the parent.
        setDialogSize(Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, 0, 20)
    }


    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Returning true for KEYCODE_BACK consumes the key, so back cannot dismiss the dialog;
        // every other key falls through.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            return@setOnKeyListener  keyCode == KeyEvent.KEYCODE_BACK
        }


    }

    override fun configDialog() {
        setWindowConfig()
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

    }

    private fun initViewModel() {

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_login_privity
    }

    override fun order(): Int {
        return 5
    }

    override fun needEnterAnimation(): Boolean {
        return false
    }
}
