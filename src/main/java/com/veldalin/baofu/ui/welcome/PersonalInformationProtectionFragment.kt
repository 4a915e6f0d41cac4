/*
 * Shows a dialog that users cannot cancel, with the agreement text and two tappable agreement
 * spans, and records the user's consent. The caller picks a mode through newInstance. initViews
 * reads that mode into mType, and it decides what the agree and exit buttons do and whether the
 * window gets a bottom animation. In the WelcomeActivity mode, agreeing sets agree, stores a flag
 * and dismisses. onDismiss then posts agreeClickState on the activity-scoped view model, so the
 * host activity gets the result. In any mode the dialog also closes when agreeState on that shared
 * view model becomes true.
 */
package com.veldalin.baofu.ui.welcome

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.constant.Agreement
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.reportQuick
import com.veldalin.baofu.suger.show
import com.veldalin.baofu.ui.web.WebActivity
import com.veldalin.baofu.utils.GlobalUtils
import com.veldalin.baofu.utils.LoginStatusUtils
import com.veldalin.baofu.utils.SPUtils
import com.veldalin.baofu.utils.SharedPreferencesUtils
import com.veldalin.baofu.viewmodel.PersonalInformationProtectionViewModel
import com.veldalin.baofu.widgets.ActionBean
import com.noober.background.view.BLTextView
import android.content.DialogInterface

/**
 * 个人信息保护
 */
class PersonalInformationProtectionFragment : BaseDialogFragment() {

    /**
     * Set only on the welcome path just before dismiss, so onDismiss can tell consent apart from
     * the other ways the dialog closes.
     */
    private var agree: Boolean = false//同意->刷新
    /**
     * An empty value matches none of the companion mode constants, so exit only dismisses and
     * agree only writes AgreeUp.
     */
    private var mType = ""
    private val privacyAgreement = Agreement.privacyAgreement
    private val userAgreement = Agreement.userAgreement
    /**
     * Scoped to the activity, so values set here reach the host activity after this dialog is
     * gone.
     */
    private val mViewModel by activityViewModels<PersonalInformationProtectionViewModel>()

    override fun order(): Int {
        return 5
    }

    //是否需要进场动画
    override fun needEnterAnimation():Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_personal_information_protection
    }

    override fun initViews() {
        mType =arguments?.getString(From,"")?:""
        initListener()
        initViewModel()

        loadLocalConfig()
    }

    private fun loadLocalConfig() {
        requireView().findViewById<ScrollView>(R.id.sv_content).show()
        //在拼接处加入点击效果
        val data1 = GlobalUtils.getString(R.string.agreement_content_1)
        val data2 = GlobalUtils.getString(R.string.agreement_content_2)
        val data3 =GlobalUtils.getString(R.string.agreement_content_3)
        val data4 = GlobalUtils.getString(R.string.agreement_content_4)
        // The fifth segment comes from agreement_content_6, not agreement_content_5.
        val data5 = GlobalUtils.getString(R.string.agreement_content_6)

        val stringBuffer = StringBuffer().append(data1).append(data2).append(data3).append(data4).append(data5)

        val style = SpannableString(stringBuffer.toString())

        // The user span covers exactly data2 and the privacy span covers exactly data4. For
        // example, lengths 10, 6, 3 and 6 give the user span 10 to 16 and the privacy span 19 to
        // 25.
        GlobalUtils.updateTextClick(style, data1.length, data1.length + data2.length, userAgreement)
        GlobalUtils.updateTextClick(style, data1.length+ data2.length +data3.length, data1.length+ data2.length +data3.length+data4.length, privacyAgreement)
        requireView().findViewById<TextView>(R.id.tv_content).text = style

        // Clickable spans only respond to taps with LinkMovementMethod, and the transparent
        // highlight hides the press color.
        requireView().findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tv_content).highlightColor = GlobalUtils.getColor(android.R.color.transparent)
        requireView().findViewById<TextView>(R.id.tv_content).text = style
        logger.info("DXC  style = $style")
        setupPrivate()
    }

    /**
     * 底部提示文字，《用户协议》《隐私政策》可点击
     */
    private fun setupPrivate() {
        // Both bracketed titles must appear in this sentence exactly as written below, because
        // each is passed with the whole sentence to mark its span.
        val coloredStr = "您点击\"同意\"，即表示您已阅读并同意《用户协议》、《隐私政策》中内容，并允许我们调用相关权限"
        val sbClick = SpannableString(coloredStr)
        GlobalUtils.updateTextColorAndClick(
            sbClick,
            coloredStr,
            "《用户协议》",
            userAgreement
        )
        GlobalUtils.updateTextColorAndClick(
            sbClick,
            coloredStr,
            "《隐私政策》",
            privacyAgreement
        )

        requireView().findViewById<TextView>(R.id.tvSub).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tvSub).text = sbClick

    }

    /**
     * Registers the agreeState observer again for the recovered view.
     */
    override fun reCoverView() {
        initViewModel()
    }

    private fun initListener() {
        requireView().findViewById<BLTextView>(R.id.tvAgree).onClickNew {
            reportQuick("LoginClickProtocolAgree")
            agreeAction()
        }

        requireView().findViewById<TextView>(R.id.tv_exit).onClickNew {
            //部分弹框添加退出按钮
           when(mType){

               WelcomeActivity ->{
                   mViewModel.cancelClickState.value = true
               }

               MainActivity ->{
                   LoginStatusUtils.loginSessionInvalid()
               }
           }

            dismiss()
        }
    }

    private fun agreeAction() {
        // Only welcome mode closes here. Other modes store AgreeUp and stay open until exit or
        // agreeState closes them.
        if (mType == WelcomeActivity) {
            //欢迎页专用
            agree = true
            SharedPreferencesUtils.commitBoolean("Welcome_privacy_Fragment", true)//隐私页面已经显示
            dismiss()
        } else {
            SPUtils.commitString("AgreeUp","True")
        }
    }


    private fun initWebView() {
    }

    /**
     * Only "jumpToActivity" is handled, by opening WebActivity with param["url"]. A missing or
     * non-String url throws, and the catch prints it. Other actions are only logged.
     */
    fun performAction(actionBean: ActionBean) {
        try {
            if (actionBean.action != null) {
                when {
                    actionBean.action == "jumpToActivity" -> actionBean.param?.let {
                        val url = it["url"] as String
                        WebActivity.startWeb(requireActivity(), url)
                    }
                    else -> logger.info("DXC  action = ${actionBean.action}")
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initViewModel() {
        // Tied to this fragment's lifecycle. The value is reset to null before dismiss so a later
        // observer is not handed the stale true.
        mViewModel.agreeState.observe(this) {
            it?.apply {
                if (this) {
                    //重置
                    mViewModel.agreeState.value = null
                    dismiss()
                }
            }
        }

    }

    private fun setWindowConfig() {
        // The dialog is centered and full width with padding 20. Only modes other than welcome get
        // the bottom animation.
        setDialogSize(Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, padding = 20)
        if (mType != WelcomeActivity)
        dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)
    }

    override fun onStart() {
        super.onStart()
        // With cancel off and the back key consumed by returning true, the dialog closes only
        // through the buttons or agreeState.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    override fun configDialog() {
        setWindowConfig()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // postValue delivers on the main thread later, after the dismissal has finished.
        if (agree) {
            mViewModel.agreeClickState.postValue(true)
        }
    }


    companion object {
        const val From = "From"
        const val WelcomeActivity: String = "WelcomeActivity"
        const val FillInformationActivity: String = "FillInformationActivity"
        const val SelectActivity: String = "SelectActivity"

        const val MainActivity: String = "MainActivity"

        /**
         * The type string is stored under From and read back into mType by initViews.
         */
        fun newInstance(type: String): PersonalInformationProtectionFragment {
            val args = Bundle()
            args.putString(From, type)
            val fragment = PersonalInformationProtectionFragment()
            fragment.arguments = args
            return fragment
        }

    }

}
