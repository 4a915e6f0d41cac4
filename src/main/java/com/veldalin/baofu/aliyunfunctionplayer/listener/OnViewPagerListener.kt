package com.veldalin.baofu.aliyunfunctionplayer.listener

/**
 * 描述: 监听翻页
 */
interface OnViewPagerListener {
    /** The first sources were loaded and the first page is selected. */
    fun onInitComplete()

    /** The page at position is on screen. */
    fun onPageShow(position: Int)

    /** The page at position became the selected one. */
    fun onPageSelected(position: Int)

    /** The page at position was left. */
    fun onPageRelease(position: Int)

    /** The selected page is scrolled more than half out of view. */
    fun onPageHideHalf(position: Int)
}
