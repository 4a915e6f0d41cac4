/*
 * Plays a one-shot coin float animation. The view is made visible and moved along the X and Y
 * keyframes together for the given duration. It is then put back where it started and hidden. The
 * start position is captured before animating and kept by the listener closure, so each call
 * restores its own view.
 */
package com.veldalin.baofu.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.util.Log
import android.view.View
import com.veldalin.baofu.suger.show

/**
 * @Description: 金币浮现动画
 */

object AnimCoinUtils {
    /**
     * 平移动画，结束后复位并隐藏
     */
    fun tranRepeat(
        view: View,
        duration: Long,
        valueX: FloatArray,
        valueY: FloatArray
    ) {
        view.show()
        // x includes translationX. If left is 100 and translationX ends at 50, setting x back to
        // 100 resets translationX to 0.
        val originalX = view.x
        val originalY = view.y
        val animatorX =
            ObjectAnimator.ofFloat(
                //设置动画
                view, "translationX", *valueX
            )
        val animatorY =
            ObjectAnimator.ofFloat(
                //设置动画
                view, "translationY", *valueY
            )
        val set = AnimatorSet()
        set.play(animatorX).with(animatorY)
        set.duration = duration
        set.start()
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                Log.d("AnimCoinUtils", "onAnimationStart")
            }

            override fun onAnimationEnd(animation: Animator) {
                Log.d("AnimCoinUtils", "onAnimationEnd")
                view.clearAnimation()
                view.x = originalX
                view.y = originalY
                // INVISIBLE keeps the view's layout space, so surrounding views do not shift.
                view.visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
                Log.d("AnimCoinUtils", "onAnimationCancel")
            }

            override fun onAnimationRepeat(animation: Animator) {
                Log.d("AnimCoinUtils", "onAnimationRepeat")
            }
        })
    }

}
