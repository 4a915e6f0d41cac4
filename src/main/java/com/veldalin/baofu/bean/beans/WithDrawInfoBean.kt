/*
 * Carries withdrawal screen data: amount options as WithdrawTplVOBean entries, type strings, tips,
 * permission flags, and protocol, help and activity links.
 */
package com.veldalin.baofu.bean.beans

/**
 * Each field has a default, so an absent value becomes an empty list, an empty string or false.
 */
data class WithDrawInfoBean(
    //提现金额
    var tplList: List<WithdrawTplVOBean> = arrayListOf(),

    var typeList: MutableList<String> = arrayListOf(),
    //提示信息
    var withdrawTips: String = "",
    //是否能邀请好友
    var OpenInvite: Boolean = false,
    //支付宝是否已授权
    var alipayAuthorized: Boolean = false,
    //是否需要实名认证
    var needRealName: Boolean = false,

    var protocolUrl: String = "",

    var protocolName: String = "",

    var helpUrl: String = "",

    var actUrl: String = "",

    var actPic: String = "",

    var showWithdrawGuide: String = ""
)
