package com.veldalin.baofu.app.update

/**
 * 安装提醒记录：版本号、已提醒次数、上次提醒时间
 */
data class InstallShowBean(
    var versionCode: Int = 0,
    var showCount: Int = 0,
    var time: Long = 0L
)
