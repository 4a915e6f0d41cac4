package com.veldalin.baofu.basic

/**
 * 子类之后应该重写hashcode和equal方法
 */
open class RootListData<T>(
    /**true表示第一页 false表示不是第一页（下啦）*/
    var isPull: Boolean = false,
    var list: List<T> = ArrayList(),
    var hasMore: Boolean = false
)
