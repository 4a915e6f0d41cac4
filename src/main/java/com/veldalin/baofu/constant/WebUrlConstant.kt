package com.veldalin.baofu.constant

import com.veldalin.baofu.utils.SessionUtils

//网页标识
object WebUrlConstant{

    //帮助中心
    var HELP_CENTER = "https://h5.help.example/hb/?p=ZY&uid=${SessionUtils.getUserId()}"
    //分享邀请
    const val INVITE_FRIEND = "/invite?nav=n"
    //线上
    const val HELP_SERVICE_RELEASE = "https://www.service.example/ccs/svc/visitor"
    //测试
    const val HELP_SERVICE_DEBUG = "/jccustomer"

}
