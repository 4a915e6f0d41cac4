/*
 * A Parcelable record of one cash withdrawal, with every field a mutable string that defaults to
 * empty, so a missing value reads as "" rather than null.
 */
package com.veldalin.baofu.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CashWithdrawRecordsBean(var title: String = "",   //标题
                                   var type: String = "",   //提现类型
                                   var time: String = "",        //提现时间
                                   var money: String = "",        //提现金额
                                   var status: String = "",       //状态
                                   var orderNo: String = "",       //提现单号
                                   var statusText: String = "",   //状态描述
                                   var typeText: String = "")     //提现类型描述
    : Parcelable
