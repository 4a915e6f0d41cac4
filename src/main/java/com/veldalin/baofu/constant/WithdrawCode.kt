/*
 * Integer codes for withdrawal options; the values differ from the amounts in the names.
 */
package com.veldalin.baofu.constant

object WithdrawCode {
    //1元提现
    const val Money1 =7
    //500 提现
    const val Money500 = 12
}
