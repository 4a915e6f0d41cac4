/*
 * Shows short toasts on the application context from any thread by posting them to a main-looper
 * handler. init must run first, because the posted block reads the lateinit app.
 */
package com.veldalin.baofu.utils

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * 应用内 Toast，任意线程可调用
 */
object ToastUtils {

    private lateinit var app: Application
    private val handler = Handler(Looper.getMainLooper())

    fun init(application: Application) {
        app = application
    }

    fun show(msg: String) {
        handler.post { Toast.makeText(app, msg, Toast.LENGTH_SHORT).show() }
    }

    /**
     * The three named variants all show the same plain short toast.
     */
    fun showNormal(msg: String) = show(msg)

    fun showErrorMessage(msg: String) = show(msg)

    fun showSuccessMessage(msg: String) = show(msg)
}
