/*
 * Trigger identifiers as strings. Every value, including AudioTips, equals its constant's name, so
 * renaming a constant changes the compared string as well.
 */
package com.veldalin.baofu.constant

/** 点击广告类型*/
object VIPTriggerType {
    //客服聊天
    const val ChatTips = "ChatTips"
    const val AudioTips = "AudioTips"
    //非VIP音频疑似
    const val AudioPrice = "AudioPrice"
    //聊天余额不足
    const val ChatNotEnough = "ChatNotEnough"
    //语音通话余额不足
    const val ChatUpNotEnough = "ChatUpNotEnough"
    //语音通话结束
    const val AudioFinish = "AudioFinish"
    //第一次语音通话开始时,普通用户主播位自动跳出
    const val FirstChatUp = "FirstChatUp"
    //访客列表页面提示
    const val MyVisitor = "MyVisitor"

    //主播中心banner
    const val Center = "Center"
    //聊天banner
    const val ChatBanner = "ChatBanner"
    //主页面点击
    const val Visit = "Visit"
}
