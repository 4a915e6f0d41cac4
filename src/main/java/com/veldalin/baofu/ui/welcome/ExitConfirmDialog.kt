/*
 * Shows a centered dialog that the user can't cancel, asking them to confirm leaving. Its text has
 * tappable links to the two agreements, and it offers agree and exit buttons. Each button reports
 * an event, then sets a flag on a view model shared at activity scope, so the host activity acts
 * on the choice after this dialog dismisses itself. Agreeing also saves a preference first.
 */
package com.veldalin.baofu.ui.welcome

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.constant.Agreement
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.reportQuick
import com.veldalin.baofu.utils.GlobalUtils
import com.veldalin.baofu.utils.SharedPreferencesUtils
import com.veldalin.baofu.viewmodel.PersonalInformationProtectionViewModel
import kotlinx.android.synthetic.main.dialog_confirm_exit.*

class ExitConfirmDialog : BaseDialogFragment() {

    // Scoped to the activity, so the flags set here reach the same view model instance the host
    // activity holds.
    private val mViewModel by activityViewModels<PersonalInformationProtectionViewModel>()

    private var agree: Boolean = false


    /**
     * 初始化布局
     */
    override fun initViews() {
        // A missing arguments bundle or key falls back to an empty string, so mType never becomes
        // null.
        mType = arguments?.getString(From, "") ?: ""
        initListener()
        initViewModel()
        setupPrivate()
    }

    private fun setupPrivate() {
        val currentStringRegistered = getString(R.string.dialog_confirm_exit_content)
        val spannable = SpannableString(currentStringRegistered)
        //用户协议
        GlobalUtils.updateTextColorAndClick(spannable,currentStringRegistered,
            "《用户协议》",
            Agreement.userAgreement)
        //隐私政策
        GlobalUtils.updateTextColorAndClick(spannable,currentStringRegistered,"《隐私政策》",Agreement.privacyAgreement)

        // Without LinkMovementMethod the clickable spans added above would show but ignore taps.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.text = spannable
    }

    override fun reCoverView() {
        initViewModel()
    }


    /**
     * 初始化事件监听
     */
    private fun initListener() {
        ivClose.onClickNew {
            dismiss()
        }
        tv_agree.onClickNew {
            reportQuick("LoginClickProtocolSecondAgree")
            // The agreement is saved to preferences before the view model flag is raised and the
            // dialog is closed.
            SharedPreferencesUtils.commitBoolean("Welcome_privacy_Fragment", true)
            mViewModel.agreeClickState.value = true
            dismiss()
        }

        tv_exit.onClickNew {
            reportQuick("LoginClickProtocolExit")
            mViewModel.exitApp.value = true
            dismiss()
        }
    }

    /**
     * 设置弹窗大小
     */
    private fun setWindowConfig() {
        setDialogSize(Gravity.CENTER, FrameLayout.LayoutParams.MATCH_PARENT, padding = 20)
    }

    override fun onStart() {
        super.onStart()

        dialog?.apply {
            setCancelable(false)//返回键不可取消dialog
            setCanceledOnTouchOutside(false)//点击外围不可取消dialog
            // Returning true consumes the back key. Every other key returns false and is handled
            // normally.
            setOnKeyListener { _: DialogInterface?, keyCode: Int, _: KeyEvent -> keyCode == KeyEvent.KEYCODE_BACK }//屏蔽Back键
        }
    }

    /**
     * 配置弹窗window
     */
    override fun configDialog() {
        setWindowConfig()
    }

    /**
     * 关闭弹窗
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    companion object {
        const val From = "Welcome"
        const val WelcomeActivity = "WelcomeActivity"
        /**
         * The type is stored under the key From and read back into mType by initViews.
         */
        fun newInstance(type:String): ExitConfirmDialog {
            return ExitConfirmDialog().apply {
                val bundle = Bundle()
                bundle.putString(From, type)
                arguments = bundle
            }
        }
    }

    var mType = ""

    /**
     * 配置ViewModel
     */
    private fun initViewModel() {

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_confirm_exit
    }

    override fun needEnterAnimation(): Boolean {
        return false
    }

    override fun order(): Int {
        return 5
    }

}
