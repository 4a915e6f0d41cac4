package com.veldalin.baofu.constant

object ClickType {

    const val CHAT_INPUT_BOX = "CHAT_INPUT_BOX"

    /**
     * Both ANCHOR_MORE_SETTING and the misspelt ANHOR_MORE_SETTING exist with different strings,
     * so they are not interchangeable.
     */
    const val ANCHOR_MORE_SETTING = "ANCHOR_MORE_SETTING"
    const val SHIELD = "SHIELD"

    const val USER_MORE_SETTING = "USER_MORE_SETTING"

    const val PRIVATE_MESSAGE = "PRIVATE_MESSAGE"

    const val SEND_MESSAGE = "SEND_MESSAGE"


    //游戏
    const val GAME = "GAME"
    //植物机
    const val PLANTE = "PLANTE"
    //镜子
    const val MIRROR = "MIRROR"
    //礼物
    const val GIFT = "GIFT"
    //小鸟
    const val BIRD = "BIRD"
    //主播更多设置
    const val ANHOR_MORE_SETTING = "ANHOR_MORE_SETTING"
    //发布音乐按钮 PUBLISH_SETTING
    const val PUBLISH_SETTING = "PUBLISH_SETTING"
    //FANS
    const val FANS = "FANS"
    //SOUND
    const val SOUND = "SOUND"
    //SWITCH_SCREEN 切换屏幕
    const val SWITCH_SCREEN = "SWITCH_SCREEN"
    //FLASH_LIGHT 闪光灯
    const val FLASH_LIGHT = "FLASH_LIGHT"
    //SWITH_CAMERA 切换摄像头
    const val SWITH_CAMERA = "SWITH_CAMERA"
    //CLOSE 关闭
    const val CLOSE = "CLOSE"
    //FIRST_RECHARGE 首次充值点击
    const val FIRST_RECHARGE = "FIRST_RECHARGE"
}
