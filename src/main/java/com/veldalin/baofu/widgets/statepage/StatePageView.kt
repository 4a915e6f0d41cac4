/*
 * Covers the content with one of three states built in code: a spinner while loading, a grey tip
 * with an optional retry button on error, and a plain tip for empty data. showSuccess only hides
 * the page. Every state goes through state(), which sets the spinner, tip, button and listeners
 * together, so nothing from the previous state carries over.
 */
package com.veldalin.baofu.widgets.statepage

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

/**
 * 盖在内容上的状态页：加载中、出错（可重试）、空数据；成功后隐藏
 */
class StatePageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val progress = ProgressBar(context)

    private val textTip = TextView(context).apply {
        textSize = 14f
        setTextColor(Color.parseColor("#999999"))
        gravity = Gravity.CENTER
        visibility = View.GONE
    }

    private val btnRetry = TextView(context).apply {
        text = "重新加载"
        textSize = 14f
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#FF5A3C"))
        val pad = (10 * resources.displayMetrics.density).toInt()
        setPadding(pad * 3, pad, pad * 3, pad)
        visibility = View.GONE
    }

    init {
        // 显示时挡住下面内容的点击
        isClickable = true
        // A white background is set only when the layout attributes gave none, so the page always
        // hides the content below it.
        if (background == null) setBackgroundColor(Color.WHITE)
        val box = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(progress)
            addView(textTip)
            addView(btnRetry, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = (16 * resources.displayMetrics.density).toInt()
            })
        }
        addView(box, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    private fun state(loading: Boolean, tip: String, showBtn: Boolean, clickListener: OnClickListener?) {
        visibility = View.VISIBLE
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        textTip.text = tip
        // An empty tip hides the text entirely, as in the loading state.
        textTip.visibility = if (tip.isEmpty()) View.GONE else View.VISIBLE
        btnRetry.visibility = if (showBtn) View.VISIBLE else View.GONE
        // The same listener goes on the button and on the whole page, so a tap anywhere retries.
        // Passing null clears an earlier retry, while the page stays clickable and keeps blocking
        // touches.
        btnRetry.setOnClickListener(clickListener)
        setOnClickListener(clickListener)
    }

    fun showLoading() {
        // Loading shows only the spinner, and taps on the page do nothing.
        state(true, "", false, null)
    }

    fun showSuccess() {
        // Once hidden, the page takes no touches, so the content below gets them again.
        visibility = View.GONE
    }

    /**
     * clickListener 为重试动作：点按钮（showBtn）或点页面都会触发；showToast 时另弹出提示
     */
    fun showError(clickListener: View.OnClickListener? = null, showBtn: Boolean = false, showToast: Boolean = false) {
        // The error tip is fixed text, and the toast shows the same text.
        val tip = "网络不给力，请稍后重试"
        state(false, tip, showBtn, clickListener)
        if (showToast) Toast.makeText(context, tip, Toast.LENGTH_SHORT).show()
    }

    fun showEmpty(emptyTxt: String) {
        state(false, emptyTxt, false, null)
    }
}
