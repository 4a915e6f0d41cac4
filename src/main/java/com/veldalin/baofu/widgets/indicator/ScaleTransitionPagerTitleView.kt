/*
 * Drives text colour and scale from one fraction. A fraction of 0 gives normalColor at minScale,
 * and 1 gives selectedColor at full size. The indicator's select, deselect, enter and leave
 * callbacks all map onto that fraction.
 */
package com.veldalin.baofu.widgets.indicator

import android.animation.ArgbEvaluator
import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 指示器标题：随翻页在 minScale 和 1 之间缩放，颜色在 normalColor 和 selectedColor 之间渐变
 */
class ScaleTransitionPagerTitleView(context: Context) : SimplePagerTitleView(context) {

    var minScale = 0.75f

    private val evaluator = ArgbEvaluator()

    private fun transition(percent: Float) {
        setTextColor(evaluator.evaluate(percent, normalColor, selectedColor) as Int)
        // Scale is linear in percent: with minScale 0.75, a half-way swipe gives 0.75 + 0.25 × 0.5
        // = 0.875.
        scaleX = minScale + (1f - minScale) * percent
        scaleY = scaleX
    }

    override fun onSelected(index: Int, totalCount: Int) {
        transition(1f)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        transition(0f)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        transition(enterPercent)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // Leaving counts down from the selected look, so a leavePercent of 0.3 maps to 0.7.
        transition(1f - leavePercent)
    }
}
