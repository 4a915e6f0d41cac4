/*
 * Result codes telling whether a common ad was shown or failed to show.
 */
package com.veldalin.baofu.constant

object CommonAdCode {

    //广告展示成功
    const val CommonAdShowSuccess = "CommonAdShowSuccess"

    //广告展示失败
    const val CommonAdShowFail = "CommonAdShowFail"

}
