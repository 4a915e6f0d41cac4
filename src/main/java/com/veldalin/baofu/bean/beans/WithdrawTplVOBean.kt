/*
 * One withdrawal amount option with an id, times, money text and a check flag.
 */
package com.veldalin.baofu.bean.beans

data class WithdrawTplVOBean(
    var tplId: Int = 0,
    var times: Int = 0,
    var money: String = "",
    var check: Boolean = false
)
