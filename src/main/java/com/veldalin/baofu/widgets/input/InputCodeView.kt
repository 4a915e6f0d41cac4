/*
 * Is an edit text limited to four digits that draws its own boxes instead of the text. onDraw
 * splits the width into four equal boxes and puts one dot in each box that has a typed digit.
 * onSelectionChanged pins the caret to the end, so digits are only added or removed there.
 */
package com.veldalin.baofu.widgets.input

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 4 位数字密码输入框：画 4 个格子，已输入的位显示圆点
 */
class InputCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private val count = 4
    private val density = resources.displayMetrics.density
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = density
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        filters = arrayOf(InputFilter.LengthFilter(count))
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        isCursorVisible = false
        // With no background, only the drawn boxes show.
        background = null
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // 光标始终在末尾
        val length = text?.length ?: return
        // The selection is reset only when it differs from the end, because setSelection itself
        // calls onSelectionChanged again.
        if (selStart != length || selEnd != length) setSelection(length)
    }

    /**
     * super.onDraw is not called, so the typed characters themselves are never drawn, only the
     * boxes and dots.
     */
    override fun onDraw(canvas: Canvas) {
        val gap = 12 * density
        // Everything is inset by half the stroke width so the borders are not clipped at the view
        // edges.
        val half = boxPaint.strokeWidth / 2
        // Four boxes share the width left after three gaps. At density 2 the gap is 24 px, so a
        // 300 px wide view gives boxes of (300 − 72) / 4 = 57 px.
        val boxWidth = (width - gap * (count - 1)) / count
        val length = text?.length ?: 0
        dotPaint.color = currentTextColor
        for (i in 0 until count) {
            val left = i * (boxWidth + gap)
            // 当前要输入的格子用文字颜色，其余用浅灰
            boxPaint.color = if (i == length) currentTextColor else Color.parseColor("#DDDDDD")
            canvas.drawRoundRect(left + half, half, left + boxWidth - half, height - half, 4 * density, 4 * density, boxPaint)
            if (i < length) canvas.drawCircle(left + boxWidth / 2, height / 2f, 5 * density, dotPaint)
        }
    }
}
