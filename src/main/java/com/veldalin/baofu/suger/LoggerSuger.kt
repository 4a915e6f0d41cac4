/*
 * Debug logging tagged with the receiver's simple class name; the tag overload serves callers that
 * don't use the extension.
 */
@file:JvmName("LoggerSuger")

package com.veldalin.baofu.suger

import android.util.Log

/**
 * 调试日志，tag 为调用者类名
 */
fun Any.logger(msg: String) {
    Log.d(this.javaClass.simpleName, msg)
}

@JvmName("loggerWithTag")
fun logger(tag: Any, msg: String) = tag.logger(msg)
