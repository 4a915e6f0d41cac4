/*
 * Reads colors and strings through the application context, and turns a span of text into a link
 * that opens a web page when tapped.
 */
package com.veldalin.baofu.utils

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.veldalin.baofu.R
import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.ui.web.WebActivity

/**
 * 全局资源、文字工具
 */
object GlobalUtils {

    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(ZhuanYuApp.context, id)

    fun getString(@StringRes id: Int): String = ZhuanYuApp.context.getString(id)

    fun formatColor(hex: String): Int = Color.parseColor(hex)

    /**
     * start..end 的文字可点击，点击打开网页 url
     */
    fun updateTextClick(s: SpannableString, start: Int, end: Int, url: String) {
        // With exclusive-exclusive bounds, text typed right before start or after end is not
        // pulled into the link.
        s.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.startWeb(widget.context, url)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Link text uses primary_color with no underline, replacing the default link look.
                ds.color = getColor(R.color.primary_color)
                ds.isUnderlineText = false
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * fullText 中的 target 变色并可点击，点击打开网页 url
     */
    fun updateTextColorAndClick(s: SpannableString, fullText: String, target: String, url: String) {
        // Only the first match becomes a link: in "Read the Terms and Terms", the target "Terms"
        // spans 9..14. With no match, the text is left unchanged.
        val start = fullText.indexOf(target)
        if (start < 0) {
            return
        }
        updateTextClick(s, start, start + target.length, url)
    }
}
