/*
 * A data holder with one mutable integer cooling time, zero by default.
 */
package com.veldalin.baofu.bean.beans

data class BoxTaskRefreshBean(var coolingTime: Int = 0)
