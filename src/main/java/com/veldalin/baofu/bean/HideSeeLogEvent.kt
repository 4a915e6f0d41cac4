package com.veldalin.baofu.bean

/**
 * @Desc: 隐藏通知事件
 */
class HideSeeLogEvent
