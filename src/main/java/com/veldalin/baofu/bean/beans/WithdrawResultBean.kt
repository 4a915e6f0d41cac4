/*
 * Holds a withdrawal outcome: award, amount, nickname, tips and head picture.
 */
package com.veldalin.baofu.bean.beans

data class WithdrawResultBean(
        var award: Long = 0,
        var money: String = "",//提现的钱
        var nickname: String = "",
        var tips: String = "",
        var headPic: String = ""
)
