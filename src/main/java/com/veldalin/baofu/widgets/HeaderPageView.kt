/*
 * Builds a fixed title bar in code, with every size derived from one bar height. A back icon sits
 * at the start, a bold one-line title is centred, and an optional operation text sits at the end.
 * Callers reach the three public views directly to attach click listeners, and initHeaderView sets
 * the texts.
 */
package com.veldalin.baofu.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * 页面标题栏：左边返回箭头，中间标题，右边可选的操作文字
 */
class HeaderPageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * This is 44dp in pixels, so at density 3 the bar is 132 px tall.
     */
    private val barHeight = (44 * resources.displayMetrics.density).toInt()

    val imageViewBack = ImageView(context).apply {
        setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        scaleType = ImageView.ScaleType.CENTER
    }

    val textTitle = TextView(context).apply {
        textSize = 17f
        setTextColor(Color.parseColor("#333333"))
        typeface = Typeface.DEFAULT_BOLD
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }

    val textOperation = TextView(context).apply {
        textSize = 14f
        setTextColor(Color.parseColor("#333333"))
        gravity = Gravity.CENTER
        // The side padding is a third of the bar height, 44 px at density 3.
        setPadding(barHeight / 3, 0, barHeight / 3, 0)
        visibility = View.GONE
    }

    init {
        addView(imageViewBack, LayoutParams(barHeight, barHeight, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(textTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER).apply {
            // Margins of two bar heights on both sides keep a long, end-ellipsized title clear of
            // the back button and the operation text while it stays centred.
            leftMargin = barHeight * 2
            rightMargin = barHeight * 2
        })
        addView(textOperation, LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    /**
     * rightText 为空时不显示右边的操作文字
     */
    fun initHeaderView(title: String, rightText: String = "") {
        textTitle.text = title
        textOperation.text = rightText
        textOperation.visibility = if (rightText.isEmpty()) View.GONE else View.VISIBLE
    }
}
