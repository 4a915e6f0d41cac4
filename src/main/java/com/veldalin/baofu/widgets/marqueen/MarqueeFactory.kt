/*
 * Subclasses turn each data item into an item view. setData rebuilds the views list, and
 * MarqueeView reads that list when the factory is set.
 */
package com.veldalin.baofu.widgets.marqueen

import android.content.Context
import android.view.View

/**
 * 把数据变成跑马灯的条目 View，交给 [MarqueeView] 轮播
 */
abstract class MarqueeFactory<T : View, E>(protected val mContext: Context) {

    val views = ArrayList<T>()

    abstract fun generateMarqueeItemView(data: E): T?

    /**
     * 为每条数据生成一个条目，替换之前的条目
     */
    fun setData(list: List<E>) {
        views.clear()
        // Items for which generateMarqueeItemView returns null are skipped, so views can end up
        // shorter than list.
        list.mapNotNullTo(views) { generateMarqueeItemView(it) }
    }
}
