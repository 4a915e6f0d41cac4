package com.veldalin.baofu.bean

/**
 * 用户双倍金币的
 */
data class DoubleUserCoin(
    //展示提现引导
    var showWithdrawGuide:String="",
    //【周免广告、每周看视频：属于免费】，【每日签到、当日看视频：属于免费】，【闯关双倍：属于免广告】，【有钻包：属于VIP】，【其他：属于付费】
    var doubleType:String="",
    //双倍次数 (-1 无限)
    var doubleCount:Int=-1,
    //	张双倍广告出现的图片
    var awardPic:String="",
    //展示奖励的金币
    var showCoin:Long=0L,
    var times:Int=0

)
