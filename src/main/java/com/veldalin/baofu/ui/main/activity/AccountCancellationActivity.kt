/*
 * Shows the account cancellation screen: it sets the header title and lets the back arrow close
 * it, and wires no other input, request or confirmation step.
 */
package com.veldalin.baofu.ui.main.activity

import android.os.Bundle
import android.view.View
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseActivity
import com.veldalin.baofu.suger.onClickNew
import kotlinx.android.synthetic.main.activity_account_cancellation.*

//账号注销

class AccountCancellationActivity : BaseActivity() {
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_view.textTitle.text = "注销账号"

    }

    override fun initEvents(rootView: View) {
        header_view.imageViewBack.onClickNew {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_cancellation
    }

}
