/*
 * A CardView that follows the finger while dragged and snaps to the nearer side of the screen when
 * released. Every constructor turns off long-press and installs a touch handler. That handler
 * starts the snap animation on ACTION_UP and then passes every event to the gesture detector. The
 * detector's scroll callback centers the view under the raw touch point, kept inside screen
 * margins. A confirmed single tap goes to the registered OnTapListener. sideAnimator holds the
 * current snap so that a new release cancels it.
 */
package com.veldalin.baofu.widgets.floatContainer

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.cardview.widget.CardView
import androidx.core.view.GestureDetectorCompat
import com.veldalin.baofu.suger.dp2px
import com.veldalin.baofu.suger.onTouch
import com.veldalin.baofu.utils.ScreenUtils
import com.veldalin.baofu.utils.ULog

class FloatTouchCardView : CardView {

    private val logger = ULog.getLogger("FloatTouchContainer")

    private var mTapListener: OnTapListener? = null

    private var sideAnimator: ValueAnimator? = null

    /**
     * The margins are converted once, in the companion, and all instances share them.
     */
    companion object {
        //屏幕左右边距
        private val mHorizontalMargin = dp2px(10)
        //距离顶部的距离
        private val mTopMargin = dp2px(45)
        //距离底部的距离
        private val mBottomMargin = dp2px(55)
    }

    /**
     * mDetector is ready here because Kotlin runs property initializers after the super call and
     * before the secondary constructor body.
     */
    constructor(context: Context) : super(context) {
        mDetector.setIsLongpressEnabled(false)
        this.onTouch { _, event ->
            if(event.action == MotionEvent.ACTION_UP){
                animationToSide()
            }
            mDetector.onTouchEvent(event)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ){
        mDetector.setIsLongpressEnabled(false)
        this.onTouch { _, event ->
            if(event.action == MotionEvent.ACTION_UP){
                animationToSide()
            }
            mDetector.onTouchEvent(event)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mDetector.setIsLongpressEnabled(false)
        this.onTouch { _, event ->
            if(event.action == MotionEvent.ACTION_UP){
                animationToSide()
            }
            mDetector.onTouchEvent(event)
        }
    }

    /**
     * The listener is called from onSingleTapConfirmed, which GestureDetector fires only once the
     * double-tap timeout passes without a second tap.
     */
    fun setTabListener(listener: OnTapListener) {
        mTapListener = listener
    }

    internal val mDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            logger.info("onSingleTapUp")
            return super.onSingleTapUp(e)
        }

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            val viewWidth = this@FloatTouchCardView.width
            val viewHeight = this@FloatTouchCardView.height

            // This is the largest left edge that still leaves the right margin free. For example,
            // a 1080 px screen, a 30 px margin and a 200 px view give 850.
            val viewRight = ScreenUtils.getScreenWidthFloat() - mHorizontalMargin - viewWidth

            // Centers the view on the finger. With rawX 100 and width 200, left is 0, which is
            // then clamped to the margin.
            var left = e2.rawX - (viewWidth / 2)
            if (left < mHorizontalMargin) {
                left = mHorizontalMargin.toFloat()
            } else if (left > viewRight) {
                left = viewRight
            }
            this@FloatTouchCardView.x = left

            var top = e2.rawY - (viewHeight / 2)
            val viewTop = mTopMargin.toFloat()
            // The lowest allowed top subtracts the status bar, the bottom margin and the view's
            // own height from the real screen height.
            val viewBottom =
                ScreenUtils.getRealScreenHeight().toFloat() - ScreenUtils.getStatusHeight() - mBottomMargin - viewHeight

            if (top < viewTop) {
                top = viewTop
            } else if (top > viewBottom) {
                top = viewBottom
            }
            this@FloatTouchCardView.y = top
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // Fling, show-press and single-tap-up only log and keep the default result.
            logger.info("velocityX=$velocityX  velocityY=$velocityY")
            return super.onFling(e1, e2, velocityX, velocityY)
        }

        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            logger.info("onSingleTapConfirmed")
            mTapListener?.onTap()
            return super.onSingleTapConfirmed(e)
        }

        override fun onShowPress(e: MotionEvent?) {
            logger.info("onShowPress")
            super.onShowPress(e)
        }

        // Returning true marks ACTION_DOWN as handled, so the detector's onTouchEvent result for
        // the down event is true.
        override fun onDown(e: MotionEvent?): Boolean {
            return true
        }
    })

    /**
     *回弹动画
     */
    private fun animationToSide() {
        val middle =  (ScreenUtils.getScreenWidth() / 2 )
        // Skips animating a view that is not attached to a window.
        if (!isAttachedToWindow) {
            return
        }
        // Picks the side by comparing the view's center with the screen middle. On a 1080 px
        // screen, x 500 and width 200 put the center at 600, past 540, so the target is 1080 minus
        // margin minus 200.
        val finalX: Int =  if (x + width / 2 > middle) {
            //靠右
            ScreenUtils.getScreenWidth() - mHorizontalMargin - width
        } else {
            0 + mHorizontalMargin
        }

        // Cancels any snap still running so that two animators never fight over x.
        sideAnimator?.cancel()
        // Animates the "x" property from the current position to the target over 200 ms.
        sideAnimator = ObjectAnimator.ofFloat(this@FloatTouchCardView, "x", x, finalX.toFloat())
        sideAnimator?.duration = 200
        sideAnimator?.start()
    }

    interface OnTapListener {
        fun onTap()
    }

}
