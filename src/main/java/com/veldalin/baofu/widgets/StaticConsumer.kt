/*
 * Logs each login-state value it receives and reloads the held web view, except while the view's
 * isFirst flag is set. The view is held weakly, so this consumer does not keep it alive.
 */
package com.veldalin.baofu.widgets

import com.veldalin.baofu.utils.ULog
import io.reactivex.rxjava3.functions.Consumer
import java.lang.ref.WeakReference

/**
 * des: 消息接收者
 */
class StaticConsumer(webView: BaseWebView) : Consumer<Boolean> {

    private var mWebViewRef: WeakReference<BaseWebView>? = null

    init {
        mWebViewRef = WeakReference(webView)
    }


    override fun accept(t: Boolean) {
        ULog.i("当前的登录状态改变了：$t")
        mWebViewRef?.let {
            // If the view has been collected, the value is only logged.
            it.get()?.let { webView ->
                if (!webView.isFirst)
                    webView.reload()
                // The flag is cleared after the check, so only the first value skips the reload.
                webView.isFirst = false
            }
        }

    }
}
