/*
 * Cycles its child views with a slide-up animation. setMarqueeFactory replaces the children with a
 * factory's views. startFlipping schedules a runnable that shows the next child and reposts itself
 * every interval until the view is detached.
 */
package com.veldalin.baofu.widgets.marqueen

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ViewAnimator

/**
 * 竖向滚动的跑马灯：startFlipping 后每 3 秒从下往上换一条
 */
class MarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewAnimator(context, attrs) {

    private val flipInterval = 3000L

    private val flip = object : Runnable {
        override fun run() {
            showNext()
            // Reposting itself keeps the cycle going, and showNext wraps from the last child back
            // to the first.
            postDelayed(this, flipInterval)
        }
    }

    init {
        inAnimation = slide(1f, 0f)
        // The incoming child slides up from one own height below, and the outgoing one slides up
        // by one height, each over 500 ms.
        outAnimation = slide(0f, -1f)
    }

    private fun slide(fromY: Float, toY: Float) = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
    ).apply { duration = 500 }

    /**
     * 换成 factory 生成的条目
     */
    fun setMarqueeFactory(factory: MarqueeFactory<*, *>) {
        removeAllViews()
        // The views are added as they are, so a view that already has another parent makes addView
        // throw.
        factory.views.forEach { addView(it) }
    }

    fun startFlipping() {
        // Removing the runnable first keeps repeated starts from running two cycles at once.
        removeCallbacks(flip)
        postDelayed(flip, flipInterval)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Without this, the runnable would keep reposting itself after the view leaves the window.
        removeCallbacks(flip)
    }
}
