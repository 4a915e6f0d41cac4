package com.veldalin.baofu.constant

/**
 * 房间管理操作字段
 */

object CardManagerOperate {

    /**
     * 平台屏蔽
     */
    const val PAGE_NAME_PLATFORM_BLOCK = "blockUser"

    /**
     * 平台禁言
     */
    const val PAGE_NAME_PLATFORM_GAG = "platformGagUser"

    /**
     * 屏蔽
     */
    const val PAGE_NAME_SHIELD = "shieldUser"

    /**
     * 禁言
     */
    const val PAGE_NAME_GAG = "gagUser"

    /**
     * 提醒主播
     */
    const val PAGE_NAME_REMIND_ANCHOR = "remindAnchor"

    /**
     * 警告主播
     */
    const val PAGE_NAME_WARN_ANCHOR = "warnAnchor"

    /**
     * 上管理
     */
    const val PAGE_NAME_UP_MANAGER = "upToRoomManager"

    /**
     * 取消管理员
     */
    const val PAGE_NAME_CANCEL_MANAGER = "cancelRoomManager"

    /**
     * 线下屏蔽
     */
    const val PAGE_NAME_BLOCK_PROGRAM = "blockProgram"

    /**
     * 踢人
     */
    const val MANAGER_CONTENT_KICK = "kickUser"

    /**
     *监管  按键字段
     */
    const val PAGE_NAME_MONITOR_PROGRAM = "monitorProgram"

    /**
     *解除监管  按键字段
     */
    const val PAGE_NAME_UNMONITOR_PROGRAM = "unMonitorProgram"
}
