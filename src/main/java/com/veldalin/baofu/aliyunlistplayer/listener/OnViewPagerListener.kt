package com.veldalin.baofu.aliyunlistplayer.listener

import android.view.View

/**
 * 描述: 监听滑动
 */
interface OnViewPagerListener {
    /**
     * 初始化完成
     */
    fun onInitComplete()

    /**
     * 释放掉了
     * @param isNext 是否是下一个*/
    fun onPageRelease(isNext: Boolean, position: Int, view: View?)

    /**
     * 选中
     * @param position 返回的索引值
     * @param bottom 是否滑动到最底部
     */
    fun onPageSelected(position: Int, bottom: Boolean, view: View)
}
