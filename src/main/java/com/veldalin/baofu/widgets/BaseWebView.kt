/*
 * Configures a JavaScript-enabled WebView that passes page events, navigation, titles and errors
 * to webViewListener. When the page asks for a file, it hands the request to fileListener and
 * keeps the page's callback until onFileChosen answers it. Calls that arrive from the page through
 * the bridge are parsed into ActionBean and handed to the listener on the UI thread.
 */
package com.veldalin.baofu.widgets

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject

/**
 * App 内的网页：开启 JS，页面事件交给 [webViewListener]，选文件交给 [fileListener]。
 * 页面通过 JS 对象 "android" 调 getRoomId() 和 performAction(json)，json 为 {"action":..,"param":{..}}
 */
class BaseWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    /**
     * 第一次收到登录状态时只记下，不刷新（见 [StaticConsumer]）
     */
    var isFirst = true

    var webViewListener: WebViewListener? = null

    var fileListener: WebViewFileListener? = null

    /**
     * This is the chooser callback the page is waiting on. At most one is held, and each one gets
     * a single answer: from onFileChosen, or null when a newer chooser replaces it.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Methods of JsBridge are called on a WebView background thread, not on the main thread.
        addJavascriptInterface(JsBridge(), "android")
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                // The listener sees every navigation, including the http(s) ones the WebView then
                // loads itself.
                webViewListener?.onUrlAction(url)
                // 只有 http(s) 由网页自己打开，其他协议交给宿主
                return !url.startsWith("http")
            }

            override fun onPageFinished(view: WebView, url: String?) {
                webViewListener?.onLoadComplete()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
                webViewListener?.onReceivedError(request, error)
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                // A null title reaches the listener as an empty string.
                webViewListener?.titleChange(title ?: "")
            }

            override fun onShowFileChooser(
                view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams
            ): Boolean {
                // Without a listener, returning false leaves the callback unused and lets the
                // WebView fall back to its default handling.
                val listener = fileListener ?: return false
                // A chooser that is still pending is first answered with null, so the page that
                // opened it is not left waiting.
                fileCallback?.onReceiveValue(null)
                fileCallback = callback
                listener.openAndCheckFile(params.acceptTypes.joinToString(","))
                return true
            }
        }
    }

    /**
     * 把选中的文件交回网页，null 为取消
     */
    fun onFileChosen(uri: Uri?) {
        // A chosen uri goes back as a one-element array. Clearing the field makes any later call
        // do nothing until a new chooser opens.
        fileCallback?.onReceiveValue(uri?.let { arrayOf(it) })
        fileCallback = null
    }

    private inner class JsBridge {
        /**
         * When there is no listener, or it has no room id, the page gets an empty string.
         */
        @JavascriptInterface
        fun getRoomId(): String = webViewListener?.getRoomId() ?: ""

        @JavascriptInterface
        fun performAction(json: String) {
            // Invalid JSON makes JSONObject throw on the bridge thread, and no action reaches the
            // listener.
            val obj = JSONObject(json)
            val param = obj.optJSONObject("param")
            // A missing action becomes an empty string through optString. param becomes a map of
            // its top-level keys, with nested objects left as JSONObject, and a missing param
            // gives a null map.
            val bean = ActionBean(obj.optString("action"), param?.keys()?.asSequence()?.associateWith { param.opt(it) })
            // post moves the listener call onto the UI thread, because bridge calls arrive on a
            // background thread.
            post { webViewListener?.perFormAppAction(bean) }
        }
    }
}
