/*
 * Callback contract that reports title changes, load errors, load completion, app actions and
 * clicked URLs, and asks the implementer for a room id. WebViewAdapter implements it with empty
 * defaults.
 */
package com.veldalin.baofu.widgets

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest

interface WebViewListener {
    fun titleChange(title: String)
    fun getRoomId(): String
    fun onReceivedError(request: WebResourceRequest?, error: WebResourceError?)
    /**
     * 载入
     */
    fun onLoadComplete()

    /**
     * 进行app操作行为
     */
    fun perFormAppAction(actionBean: ActionBean)

    /**
     * 当点击了某个链接
     */
    fun onUrlAction(url: String)
}
