/*
 * Paints text with a horizontal color gradient that repeats and slides a little each time the
 * span's draw state is updated. The span builds one LinearGradient on first use and moves it with
 * a translation matrix. It then advances the offset, so the colors move only as often as the text
 * is redrawn.
 */
package com.veldalin.baofu.widgets.draweetext

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

class AnimatedRainbowSpan(
    private val colors: IntArray = intArrayOf(Color.BLUE, Color.DKGRAY, Color.GREEN)
) : CharacterStyle(), UpdateAppearance {


    var translateX: Float = 0f

    var width: Float = 0f

    private var shader: Shader? = null

    private val matrix: Matrix = Matrix()

    override fun updateDrawState(paint: TextPaint) {
        paint.style = Paint.Style.FILL
        if (width <= 0)
            // With no width set, one gradient period is one text size per color. For example, 40
            // px text and three colors give a 120 px period.
            width = paint.textSize * (colors.size);
        if (shader == null) {
            shader = LinearGradient(
                0f,
                0f,
                width,
                0f,
                colors,
                null,
                Shader.TileMode.REPEAT
            );
        }
        matrix.reset();
        matrix.postTranslate(translateX, 0f);
        shader!!.setLocalMatrix(matrix);

        paint.shader = shader;

        translateX += 3.5f
        // With a 120 px period the offset climbs 3.5 px per draw and jumps from 120 back to -120.
        if (translateX >= 1 * width)
            translateX = -width
    }
}
