/*
 * Alert dialog with a title, a message, left and right buttons and an optional close button. Every
 * public show method goes through showAlert. showAlert stores the callback, hides the title when
 * it is null or empty, hides the left button when no cancel text is given, then calls show(). All
 * three buttons share onClick, which dismisses and then runs the matching MyDialogCallback block.
 * Message gravity, window gravity, outside-touch cancel, link handling and close visibility are
 * not reset by showAlert, so they carry over to later shows of the same instance.
 */
package com.veldalin.baofu.base.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.veldalin.baofu.R
import com.veldalin.baofu.base.AppBaseDialog

/**
 * 通用提示框：标题、内容、左（取消）右（确定）按钮，可选关闭按钮
 */
class MyAlertDialog(activity: Activity, cancelable: Boolean = true) :
    AppBaseDialog(activity, cancelable, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar) {

    /**
     * Replaced on every showAlert. When it is null, every button only dismisses.
     */
    private var callback: MyDialogCallback? = null

    override val layoutId: Int
        get() = R.layout.dialog_my_alert

    override fun initView() {
        // Transparent window background, so only the inflated layout is drawn.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<View>(R.id.alert_left).setOnClickListener(this)
        findViewById<View>(R.id.alert_right).setOnClickListener(this)
        findViewById<View>(R.id.alert_close).setOnClickListener(this)
    }

    override fun initData() {}

    override fun initEvents() {}

    override fun onClick(v: View) {
        val cb = callback
        // Every button dismisses before its block runs, so a block that opens a dialog starts with
        // this one already closing.
        dismiss()
        when (v.id) {
            R.id.alert_left -> cb?.cancelBlock?.invoke()
            R.id.alert_right -> cb?.okBlock?.invoke()
            R.id.alert_close -> cb?.closeListener?.invoke()
        }
    }

    /**
     * Independent of showAlert. The visibility set here stays for later shows of this instance.
     */
    fun showClose(show: Boolean) {
        findViewById<View>(R.id.alert_close).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * 只有确定按钮
     */
    fun showAlertWithOK(msg: String?, cb: MyDialogCallback?, title: String?, okText: String) {
        // A null message becomes "" and the cancel text is null, so the left button is hidden and
        // only ok remains.
        showAlert(msg ?: "", cb, title, okText, null)
    }

    /**
     * The left text is never null here, so both buttons are shown.
     */
    fun showAlertWithOKAndCancel(msg: String, cb: MyDialogCallback, title: String, rightBtnStr: String, leftBtnStr: String = "取消") {
        showAlert(msg, cb, title, rightBtnStr, leftBtnStr)
    }

    /**
     * isWarn 为 true 时内容居左；showCancel 为 false 时只有确定按钮；cancelOnTouchOutside 为点击外部是否关闭
     */
    fun showAlertCustom(
        msg: String,
        cb: MyDialogCallback?,
        isWarn: Boolean,
        okText: String,
        showCancel: Boolean,
        cancelText: String?,
        title: String,
        showTitle: Boolean,
        cancelOnTouchOutside: Boolean
    ) {
        // Only this method and the spannable one change window settings, so a value set here holds
        // for later shows.
        setCanceledOnTouchOutside(cancelOnTouchOutside)
        findViewById<TextView>(R.id.alert_msg).gravity = if (isWarn) Gravity.START else Gravity.CENTER
        // The title and left text are chosen here. showTitle=false passes a null title, which
        // hides it. showCancel=false passes null, which hides the left button. showCancel=true
        // with a null cancelText shows "取消".
        showAlert(msg, cb, if (showTitle) title else null, okText, if (showCancel) cancelText ?: "取消" else null)
    }

    /**
     * 内容可带链接；fromBottom 为 true 时从底部弹出
     */
    fun showAlertCustomWithSpannable(
        content: CharSequence,
        cb: MyDialogCallback?,
        cancelText: String,
        okText: String,
        title: String,
        isWarn: Boolean,
        fromBottom: Boolean
    ) {
        val msgView = findViewById<TextView>(R.id.alert_msg)
        // LinkMovementMethod makes ClickableSpans inside the content react to taps.
        msgView.movementMethod = LinkMovementMethod.getInstance()
        msgView.gravity = if (isWarn) Gravity.START else Gravity.CENTER
        // The window gravity decides whether the dialog sits at the bottom edge or in the centre.
        window?.setGravity(if (fromBottom) Gravity.BOTTOM else Gravity.CENTER)
        showAlert(content, cb, title, okText, cancelText)
    }

    private fun showAlert(msg: CharSequence, cb: MyDialogCallback?, title: String?, okText: String, cancelText: String?) {
        callback = cb
        val titleView = findViewById<TextView>(R.id.alert_title)
        titleView.text = title ?: ""
        // isNullOrEmpty means an empty title is hidden just like a null one.
        titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.alert_msg).text = msg
        findViewById<TextView>(R.id.alert_right).text = okText
        val left = findViewById<TextView>(R.id.alert_left)
        left.text = cancelText ?: ""
        // Only null hides the left button. An empty string such as "" from
        // showAlertCustomWithSpannable leaves a visible button with no text.
        left.visibility = if (cancelText == null) View.GONE else View.VISIBLE
        show()
    }

    /**
     * cancelBlock：左按钮（取消）；okBlock：右按钮（确定）；closeListener：关闭按钮
     */
    class MyDialogCallback(
        val cancelBlock: (() -> Unit)? = null,
        val okBlock: () -> Unit = {},
        val closeListener: (() -> Unit)? = null
    )
}
