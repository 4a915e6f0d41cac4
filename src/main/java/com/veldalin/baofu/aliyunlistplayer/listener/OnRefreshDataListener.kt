/*
 * Callbacks for a list: onLoadMore at the bottom, onRefresh at the top.
 */
package com.veldalin.baofu.aliyunlistplayer.listener

/**
 * 描述: 滑动到底部和到顶部刷新
 */
interface OnRefreshDataListener {
    fun onLoadMore()
    fun onRefresh()
}
