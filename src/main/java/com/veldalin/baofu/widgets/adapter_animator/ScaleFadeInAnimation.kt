/*
 * Builds an entrance effect for adapter items: the view grows from nothing, overshoots, settles
 * and fades in.
 */
package com.veldalin.baofu.widgets.adapter_animator

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.chad.library.adapter.base.animation.BaseAnimation

/**
 * des: 简单的缩放动画
 */
class ScaleFadeInAnimation : BaseAnimation {
    override fun animators(view: View): Array<Animator> {
        // Scale runs from 0 to 1.3 and back to 1 over 500 ms, so the view overshoots by 30% before
        // settling.
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.3f, 1f)
        scaleX.duration = 500
        scaleX.interpolator = DecelerateInterpolator()
        // All three animators wait 200 ms, then run together.
        scaleX.startDelay = 200
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.3f, 1f)
        scaleY.duration = 500
        scaleY.startDelay = 200
        scaleY.interpolator = DecelerateInterpolator()
        // Alpha starts at 0.3, not 0. No interpolator is set here, so ObjectAnimator's default is
        // used.
        val fade = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1f)
        fade.duration = 500
        fade.startDelay = 200
        return arrayOf(scaleX,scaleY,fade)
    }
}
