/*
 * A tab title for a MagicIndicator common navigator: a SimplePagerTitleView with an 8 dp red dot
 * at its top-right corner. The dot starts GONE. Selection switches the title's text between its
 * normal and selected colors. The enter and leave callbacks scale the whole layout between
 * minScale and 1 as the pager scrolls.
 */
package com.veldalin.baofu.widgets.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldalin.baofu.R
import com.veldalin.baofu.helper.DensityHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class PagerTitleDotView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs),
    IPagerTitleView {

    override fun onDeselected(index: Int, totalCount: Int) {
        sptv.textColor = sptv.normalColor
    }

    override fun onSelected(index: Int, totalCount: Int) {
        sptv.textColor = sptv.selectedColor
    }


    val sptv: SimplePagerTitleView

    val dot: View

    /**
     * This is the scale of a fully unselected title, and both enter and leave interpolate against
     * it.
     */
    var minScale = 0.75f

    init {
        sptv = SimplePagerTitleView(context)
        // The title wraps its content (-2) and is centered vertically against the parent (id 0).
        addView(sptv, 0, LayoutParams(-2, -2).also {
            it.topToTop = 0
            it.bottomToBottom = 0

        })


        dot = View(context).apply {
            backgroundResource = R.drawable.bg_red_10
        }
        // The dot is an 8 dp square pinned to the parent's top and right edges, so it sits over
        // the title's corner.
        addView(dot, LayoutParams(DensityHelper.dp2px(8), DensityHelper.dp2px(8)).also {
            it.topToTop = 0
            it.rightToRight = 0
        })
        dot.visibility = View.GONE
    }


    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        // This grows from minScale to 1. With minScale 0.75 and enterPercent 0.5 the scale is
        // 0.875.
        scaleX = minScale + (1.0f - minScale) * enterPercent
        scaleY = minScale + (1.0f - minScale) * enterPercent
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // This shrinks from 1 back to minScale. At leavePercent 0.5 the scale is 0.875, and at 1
        // it is 0.75.
        scaleX = 1.0f + (minScale - 1.0f) * leavePercent
        scaleY = 1.0f + (minScale - 1.0f) * leavePercent
    }

}
