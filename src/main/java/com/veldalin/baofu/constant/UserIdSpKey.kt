/*
 * Groups string keys whose values equal their constant names, so the keys stay distinct as long as
 * the names do.
 */
package com.veldalin.baofu.constant

object UserIdSpKey {
    //趣聊tab角标的key
    const val MessageTab = "MessageTab"
    //语音通话频道，第二个以上的界面，开启上麦麦克风时的弹窗
    const val PhoneCall = "PhoneCall"
    //进入注册登录页
    const val RegisterVersion = "RegisterVersion"
    // 请求打招呼时间
    const val Greet = "Greet"

    //发布动态
    const val PublishDynamic = "PublishDynamic"

    //是否聊天室进入过动态页
    const val DynamicChat = "DynamicChat"
    //视频聊天打开摄像头弹窗引导
    const val VideoCallCloseCameraGuide = "VideoCallCloseCameraGuide"
}
