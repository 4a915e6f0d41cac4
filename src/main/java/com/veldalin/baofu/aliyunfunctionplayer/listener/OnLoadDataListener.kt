package com.veldalin.baofu.aliyunfunctionplayer.listener

/**
 * 描述: 下拉刷新和加载更多
 */
interface OnLoadDataListener {
    /** The list was pulled down at its top. */
    fun onRefresh()

    /** The last video of the list was reached. */
    fun onLoadMore()
}
