/*
 * View shortcuts for visibility, debounced clicks, touch handling and text styling. The
 * plain-function overloads carry their own JVM names so they do not clash with the extensions.
 */
@file:JvmName("ViewSuger")

package com.veldalin.baofu.suger

import android.annotation.SuppressLint
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Html
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.veldalin.baofu.utils.ClickListenerUtils

/**
 * View 相关扩展
 */

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // Unlike INVISIBLE, GONE also removes the view from layout.
    visibility = View.GONE
}

@JvmName("showView")
fun show(view: View) = view.show()

@JvmName("hideView")
fun hide(view: View) = view.hide()

/**
 * 防重复点击：与上一次点击间隔不足 500ms 的点击被忽略
 */
fun <T : View> T.onClickNew(block: (View) -> Unit) {
    setOnClickListener {
        if (!ClickListenerUtils.isDoubleClick()) {
            block(it)
        }
    }
}

@SuppressLint("ClickableViewAccessibility")
fun View.onTouch(block: (View, MotionEvent) -> Boolean) {
    // block's return value becomes the listener's: true consumes the event, so the view's own
    // click handling does not see it.
    setOnTouchListener { v, event -> block(v, event) }
}

/**
 * 描边加粗，比 fakeBold 细
 */
fun TextView.setBoldPercent() {
    // Filling and stroking draws every glyph 0.8px wider. This changes the TextView's own paint,
    // so it applies to all of its text.
    paint.style = Paint.Style.FILL_AND_STROKE
    paint.strokeWidth = 0.8f
    invalidate()
}

fun Array<out TextView>.setBoldPerCent() {
    forEach { it.setBoldPercent() }
}

@JvmName("setBoldPerCentArray")
fun setBoldPerCent(views: Array<out TextView>) = views.setBoldPerCent()

@JvmName("setBoldPerCentVararg")
fun setBoldPerCent(vararg views: TextView) = views.setBoldPerCent()

/**
 * 设置字号（sp）并加粗
 */
fun TextView.setTextBold(size: Int) {
    setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
    setBoldPercent()
}

@Suppress("DEPRECATION")
fun TextView.setHtmlText(html: String) {
    text = Html.fromHtml(html)
}

/**
 * 数字字体（DIN Alternate Bold）
 */
fun TextView.setTFDinAltB() {
    // Loads the font from assets on every call; a missing file throws.
    typeface = Typeface.createFromAsset(context.assets, "fonts/DINAlternate-Bold.ttf")
}
