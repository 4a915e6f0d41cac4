/*
 * Holds the integer request category constants; Default is zero and weShine is one.
 */
package com.veldalin.baofu.net.annotation

/**
 * @description: 是哪一种类型的请求? 泰模哪一个业务线
 *
 */
object RequestCategory {
    const val Default = 0
    const val weShine = 1
}
