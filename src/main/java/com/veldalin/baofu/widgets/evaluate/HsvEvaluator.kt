/*
 * Interpolates between two ARGB colors in HSV space for property animators. Hue goes the shorter
 * way around the color wheel, while saturation, value and alpha blend linearly. The three arrays
 * are scratch buffers that each call overwrites.
 */
package com.veldalin.baofu.widgets.evaluate

import android.animation.TypeEvaluator
import android.graphics.Color

class HsvEvaluator : TypeEvaluator<Int> {

    internal var startHsv = FloatArray(3)
    internal var endHsv = FloatArray(3)
    internal var outHsv = FloatArray(3)

    override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int {

        Color.colorToHSV(startValue, startHsv)
        Color.colorToHSV(endValue, endHsv)
        // Unwraps the end hue so the gap is at most 180 degrees. For example, start 350 and end 10
        // give a gap of -340, so the end becomes 370.
        if (endHsv[0] - startHsv[0] > 180) {
            endHsv[0] -= 360f
        } else if (endHsv[0] - startHsv[0] < -180) {
            endHsv[0] += 360f
        }
        outHsv[0] = startHsv[0] + (endHsv[0] - startHsv[0]) * fraction
        // Continuing 350 to 370 at fraction 0.75 gives 365, which is brought back to 5.
        if (outHsv[0] > 360) {
            outHsv[0] -= 360f
        } else if (outHsv[0] < 0) {
            outHsv[0] += 360f
        }
        outHsv[1] = startHsv[1] + (endHsv[1] - startHsv[1]) * fraction
        outHsv[2] = startHsv[2] + (endHsv[2] - startHsv[2]) * fraction
        //alpha插值
        val alpha = (startValue ushr 24) + (((endValue ushr 24) - (startValue ushr 24)) * fraction).toInt()
        return Color.HSVToColor(alpha, outHsv)
    }

}
