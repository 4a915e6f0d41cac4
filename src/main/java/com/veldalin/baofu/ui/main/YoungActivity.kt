/*
 * Runs a screen that turns a four-digit password mode on and off, driven by a string state held in
 * YoungViewModel.currentStateInfo. Click handlers in initEvents only change that state, and the
 * observer in initViewModel redraws the screen for each state. Turning the mode on goes
 * STATE_SET_PSD, then STATE_CONFIRM_PSD, then stores the password in SPUtils under "YoungPsd" and
 * sets the shared youngState flag. Turning it off goes through STATE_ENTER_PSD, which checks the
 * entry against the stored value. The shared flag on ZhuanYuViewModelManager.shareDataViewModel
 * decides the info text, which branch the confirm button takes, and whether back navigation works.
 */
package com.veldalin.baofu.ui.main

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseActivity
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.hide
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.setTextBold
import com.veldalin.baofu.suger.show
import com.veldalin.baofu.utils.SPUtils
import com.veldalin.baofu.utils.ScreenUtils
import com.veldalin.baofu.utils.StatusBarUtil
import com.veldalin.baofu.utils.ToastUtils
import com.veldalin.baofu.viewmodel.YoungViewModel
import com.veldalin.baofu.widgets.input.InputCodeView
import org.jetbrains.anko.imageResource

class YoungActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.act_young
    }

    private val mYoungViewModel: YoungViewModel by viewModels()

    // Password entered in the first step, compared against the confirmation
    private var psd = ""

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        val ivback = findViewById<ImageView>(R.id.ivback)
        // Pushes the back button down by the status bar height, because setTransparent lets the
        // layout draw under the status bar.
        val lpivb = ivback.layoutParams as? ConstraintLayout.LayoutParams
        lpivb?.topMargin = StatusBarUtil.getStatusBarHeight(this)
        ivback.layoutParams = lpivb
        // Applies the same status-bar offset to the info header; the assignment is skipped when
        // the params are not ConstraintLayout params.
        val layoutParams = findViewById<View>(R.id.view_info_top).layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.topMargin = StatusBarUtil.getStatusBarHeight(this)
        layoutParams?.let {
            findViewById<View>(R.id.view_info_top).layoutParams = it
        }

        setBold()
        initViewModel()

        // Seeding STATE_INFO makes the observer draw the info panel as the first screen.
        mYoungViewModel.currentStateInfo.value = "STATE_INFO"
    }

    private fun setBold() {
        val tv_youg_status = findViewById<TextView>(R.id.tv_status)
        tv_youg_status.setTextBold(18)
        val tv_subtitle_1 = findViewById<TextView>(R.id.tv_subtitle_1)
        tv_subtitle_1.setTextBold(16)
        val tv_subtitle_2 = findViewById<TextView>(R.id.tv_subtitle_2)
        tv_subtitle_2.setTextBold(16)
    }

    override fun initEvents(rootView: View) {
        val ivBack = findViewById<ImageView>(R.id.ivback)
        ivBack.onClickNew {
            // Back steps the flow backwards: CONFIRM_PSD goes to SET_PSD, and SET_PSD goes to
            // INFO. In ENTER_PSD the button does nothing. In INFO it sets youngFlag on the shared
            // model and closes the screen.
            when (mYoungViewModel.currentStateInfo.value) {
                "STATE_SET_PSD" -> {
                    mYoungViewModel.currentStateInfo.value = "STATE_INFO"
                }
                "STATE_CONFIRM_PSD" -> {
                    mYoungViewModel.currentStateInfo.value = "STATE_SET_PSD"
                }
                "STATE_ENTER_PSD" -> {

                }
                "STATE_INFO" -> {
                    ZhuanYuViewModelManager.shareDataViewModel.youngFlag.value = true
                    finish()
                }
            }

        }
        val tvConfirm = findViewById<TextView>(R.id.tv_confirm)
        tvConfirm.onClickNew {
            // When youngState is true, a password was stored earlier, so the button asks for it in
            // order to switch off. Otherwise it starts setting a new password.
            if(ZhuanYuViewModelManager.shareDataViewModel.youngState){
                mYoungViewModel.currentStateInfo.value = "STATE_ENTER_PSD"
            }else{
                mYoungViewModel.currentStateInfo.value = "STATE_SET_PSD"
            }
        }

        val passwordView = findViewById<InputCodeView>(R.id.password_view)
        passwordView.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // tv_action's selected state doubles as its enabled flag: it is true only for
                // exactly four characters. For example, "123" gives false and "1234" gives true.
                findViewById<TextView>(R.id.tv_action).isSelected = s?.toString()?.length==4
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })

        val tv = findViewById<TextView>(R.id.tv_action)
        tv.onClickNew {
            // Taps on the action button are ignored until four characters are entered.
            if(!findViewById<TextView>(R.id.tv_action).isSelected){
                return@onClickNew
            }
            when (mYoungViewModel.currentStateInfo.value) {
                "STATE_SET_PSD" -> {
                    // Keeps the first entry only in memory, so the confirmation step can compare
                    // against it.
                    psd = findViewById<InputCodeView>(R.id.password_view).text.toString()
                    mYoungViewModel.currentStateInfo.value = "STATE_CONFIRM_PSD"
                }
                "STATE_CONFIRM_PSD" -> {
                    val tempPsd = findViewById<InputCodeView>(R.id.password_view).text.toString()
                    // On a match, the shared flag is set, the password is persisted, and the
                    // screen returns to INFO. INFO then shows the enabled text and hides the back
                    // button.
                    if(tempPsd == psd){
                        ZhuanYuViewModelManager.shareDataViewModel.youngState = true
                        SPUtils.commitString("YoungPsd",tempPsd)
                        ToastUtils.show("青少年模式开启成功")
                        mYoungViewModel.currentStateInfo.value = "STATE_INFO"
                    }else{
                        // On a mismatch, the screen stays in CONFIRM_PSD with psd unchanged, so
                        // only the confirmation has to be typed again.
                        ToastUtils.show("输入密码不一致")
                        findViewById<InputCodeView>(R.id.password_view).setText("")
                    }
                }
                "STATE_ENTER_PSD" -> {
                    // The check uses the persisted value rather than psd, which is empty when the
                    // screen opens straight into this step.
                    val tempPsd = SPUtils.getString("YoungPsd","")
                    if(findViewById<InputCodeView>(R.id.password_view).text.toString() == tempPsd){
                        ToastUtils.show("青少年模式已关闭")
                        // On a correct entry, the flag is cleared and the stored password is
                        // overwritten with an empty string before the screen closes.
                        ZhuanYuViewModelManager.shareDataViewModel.youngState = false
                        SPUtils.commitString("YoungPsd","")
                        finish()
                    }else{
                        ToastUtils.show("密码错误")
                        findViewById<InputCodeView>(R.id.password_view).setText("")
                    }
                }
                "STATE_INFO" -> {

                }
            }

        }

    }

    private fun initViewModel() {
        // The observer maps each state to one of two panels. con_content is shown for INFO, and
        // con_code for the three entry steps. Each entry step clears the field, sets its own title
        // image and action label, focuses the field and raises the keyboard.
        mYoungViewModel.currentStateInfo.observe(this) {
            when (it) {
                "STATE_INFO" -> {
                    findViewById<ConstraintLayout>(R.id.con_content).show()
                    findViewById<ConstraintLayout>(R.id.con_code).hide()
                    // With the mode on, the back button is hidden, and onBackPressed is also
                    // blocked. Leaving the screen then goes through the password step.
                    if(ZhuanYuViewModelManager.shareDataViewModel.youngState){
                        findViewById<TextView>(R.id.tv_status).text = "青少年模式已开启"
                        findViewById<TextView>(R.id.tv_confirm).text = "关闭青少年模式"
                        findViewById<ImageView>(R.id.ivback).hide()
                    }else{
                        findViewById<TextView>(R.id.tv_status).text = "青少年模式未开启"
                        findViewById<TextView>(R.id.tv_confirm).text = "开启青少年模式"
                        findViewById<ImageView>(R.id.ivback).show()
                    }
                    // Leaving an entry step for INFO dismisses the keyboard that the entry steps
                    // raised.
                    ScreenUtils.hideSoftInput(findViewById<InputCodeView>(R.id.password_view))
                }
                "STATE_SET_PSD" -> {
                    findViewById<ConstraintLayout>(R.id.con_content).hide()
                    findViewById<ConstraintLayout>(R.id.con_code).show()
                    findViewById<ImageView>(R.id.iv_title).imageResource = R.mipmap.content_youg_2
                    // Clearing the field fires the watcher above, which unselects tv_action. Text
                    // left over from the previous step therefore cannot be submitted.
                    findViewById<InputCodeView>(R.id.password_view).setText("")
                    findViewById<TextView>(R.id.tv_action).text = "下一步"
                    findViewById<InputCodeView>(R.id.password_view).requestFocus()
                    ScreenUtils.showSoftInput(findViewById<InputCodeView>(R.id.password_view))
                }
                "STATE_CONFIRM_PSD" -> {
                    findViewById<ConstraintLayout>(R.id.con_content).hide()
                    findViewById<ConstraintLayout>(R.id.con_code).show()
                    findViewById<ImageView>(R.id.iv_title).imageResource = R.mipmap.content_youg_3
                    findViewById<InputCodeView>(R.id.password_view).setText("")
                    findViewById<TextView>(R.id.tv_action).text = "确定"
                    findViewById<InputCodeView>(R.id.password_view).requestFocus()
                    ScreenUtils.showSoftInput(findViewById<InputCodeView>(R.id.password_view))
                }
                "STATE_ENTER_PSD" -> {
                    findViewById<ConstraintLayout>(R.id.con_content).hide()
                    findViewById<ConstraintLayout>(R.id.con_code).show()
                    findViewById<ImageView>(R.id.iv_title).imageResource = R.mipmap.content_youg_1
                    findViewById<InputCodeView>(R.id.password_view).setText("")
                    findViewById<TextView>(R.id.tv_action).text = "确认关闭"
                    findViewById<InputCodeView>(R.id.password_view).requestFocus()
                    ScreenUtils.showSoftInput(findViewById<InputCodeView>(R.id.password_view))
                }
            }
        }
    }



    /**
     * While youngState is true, system back is swallowed; otherwise the default behaviour runs.
     */
    override fun onBackPressed() {
        if(!ZhuanYuViewModelManager.shareDataViewModel.youngState)
            super.onBackPressed()
    }
}
