/*
 * Hosts one BaseWebView for a URL passed in the intent. The adapter routes title changes to the
 * header, "jumpToActivity" actions to a new page and non-http links to other apps. The file picker
 * result and the login state noticed on resume are also passed to the page.
 */
package com.veldalin.baofu.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseActivity
import com.veldalin.baofu.utils.SessionUtils
import com.veldalin.baofu.widgets.ActionBean
import com.veldalin.baofu.widgets.BaseWebView
import com.veldalin.baofu.widgets.HeaderPageView
import com.veldalin.baofu.widgets.StaticConsumer
import com.veldalin.baofu.widgets.WebViewAdapter
import com.veldalin.baofu.widgets.WebViewFileListener

/**
 * 打开一个网页：协议、帮助中心、邀请、客服等
 */
class WebActivity : BaseActivity(), WebViewFileListener {

    companion object {
        private const val KEY_URL = "url"
        /**
         * Request code matched in onActivityResult to route the picker result back to the web
         * view.
         */
        private const val REQUEST_FILE = 1001

        fun startWeb(context: Context, url: String) {
            val intent = Intent(context, WebActivity::class.java).putExtra(KEY_URL, url)
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val webView by lazy { findViewById<BaseWebView>(R.id.web_view) }

    private val loginConsumer by lazy { StaticConsumer(webView) }

    /**
     * Stays null until the first onResume, so that first call always counts as a change and passes
     * the current state to loginConsumer.
     */
    private var lastLogin: Boolean? = null

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        webView.fileListener = this
        webView.webViewListener = object : WebViewAdapter() {
            override fun titleChange(title: String) {
                findViewById<HeaderPageView>(R.id.header_view).textTitle.text = title
            }

            override fun perFormAppAction(actionBean: ActionBean) {
                // Any other action is ignored; jumpToActivity opens a nested page only when param
                // holds a String url.
                if (actionBean.action == "jumpToActivity") {
                    (actionBean.param?.get("url") as? String)?.let { startWeb(this@WebActivity, it) }
                }
            }

            override fun onUrlAction(url: String) {
                // weixin://、alipays:// 等交给对应的 app
                if (!url.startsWith("http")) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        webView.loadUrl(intent.getStringExtra(KEY_URL) ?: "")
    }

    override fun initEvents(rootView: View) {
        findViewById<HeaderPageView>(R.id.header_view).imageViewBack.setOnClickListener { onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        // 登录状态变了就重新载入页面；第一次只记下
        val login = SessionUtils.isLogin()
        if (login != lastLogin) {
            lastLogin = login
            loginConsumer.accept(login)
        }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun openAndCheckFile(accept: String) {
        val type = accept.split(",").firstOrNull { it.contains("/") } ?: "*/*"
        val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(type)
        try {
            startActivityForResult(intent, REQUEST_FILE)
        } catch (e: Exception) {
            // The web view still gets an answer, null, when no picker activity can be started.
            webView.onFileChosen(null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or missing data yields null.
        if (requestCode == REQUEST_FILE) webView.onFileChosen(if (resultCode == RESULT_OK) data?.data else null)
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
