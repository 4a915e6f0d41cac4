/*
 * Gives every WebViewListener callback an empty body, so subclasses override only the callbacks
 * they need.
 */
package com.veldalin.baofu.widgets

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest

open class WebViewAdapter : WebViewListener {

    override fun getRoomId(): String {
        return ""
    }

    override fun titleChange(title: String) {
    }

    override fun onReceivedError(request: WebResourceRequest?, error: WebResourceError?) {

    }

    override fun perFormAppAction(actionBean: ActionBean) {

    }

    override fun onLoadComplete() {

    }

    override fun onUrlAction(url: String) {

    }
}
