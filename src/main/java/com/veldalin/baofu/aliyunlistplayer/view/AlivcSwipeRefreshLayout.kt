/*
 * Pull-to-refresh layout that decides for itself when to take a touch gesture from its child. Only
 * while the child cannot scroll up does it track the gesture: it stores the down position, then
 * starts intercepting once a move goes further down than sideways. It clears the flag on down, up
 * and cancel, and SwipeRefreshLayout handles the touches after that.
 */
package com.veldalin.baofu.aliyunlistplayer.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class AlivcSwipeRefreshLayout : SwipeRefreshLayout {
    /**
     * Both constructors force the nullable context to non-null, so passing null throws.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    private var startY = 0f
    private var startX = 0f
    private var mIsDragger = false
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The base class still sees every event so it can track the gesture, but its return value
        // is dropped.
        super.onInterceptTouchEvent(ev)
        if (!canChildScrollUp()) {
            //有权拦截事件
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    startY = ev.y
                    startX = ev.x
                    mIsDragger = false
                }
                MotionEvent.ACTION_UP -> {
                    mIsDragger = false
                }
                MotionEvent.ACTION_CANCEL -> {
                    mIsDragger = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val distanceY = ev.y - startY
                    Log.e("test", "distanceY" + distanceY)
                    // Only a mostly downward move from the DOWN position starts a drag, so sideways
                    // or upward moves stay with the child.
                    if (distanceY > 0 && distanceY > Math.abs(ev.x - startX)) {
                        mIsDragger = true
                    }
                }
            }
            // For example, down at (100, 200) then a move to (110, 230) gives 30 down against 10
            // sideways, so this returns true and stays true until up or cancel.
            return mIsDragger
        } else {
            return false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val onTouchEvent = super.onTouchEvent(ev)
        Log.e("test", "onTouchEvent" + onTouchEvent)
        return onTouchEvent
    }
}
