/*
 * Shows the about page: it sets the title and a fixed version string, then wires the back arrow to
 * close the screen, the suggestion row to open a web page through WebActivity, and the customer
 * row to open the phone dialer.
 */
package com.veldalin.baofu.ui.main.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseActivity
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.ui.web.WebActivity
import kotlinx.android.synthetic.main.act_about_us.*

/**
 * 关于
 */
class AboutUsActivity : BaseActivity() {

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_view.textTitle.text ="关于我们"
        tv_version.text = "版本号：1.0.0"

    }

    override fun initEvents(rootView: View) {
        header_view.imageViewBack.onClickNew {
            finish()
        }

        view_suggest.onClickNew {
            WebActivity.startWeb(this, "https://www.baidu.com/")
        }

        view_consumer.onClickNew {
            // ACTION_DIAL only puts the number into the dialer and needs no call permission, so
            // the user still has to press call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000"))//打开拨号界面
            startActivity(intent)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.act_about_us
    }
}
