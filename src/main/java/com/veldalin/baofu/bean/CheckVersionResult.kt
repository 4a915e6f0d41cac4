package com.veldalin.baofu.bean

import java.io.Serializable

/**
 * 版本更新信息
 */
data class CheckVersionResult(
    var installUrl: String = "",      //应用下载地址
    var md5Code: String = "",         //安装包md5
    var newVersion: String = "",      //最新版本号
    var updateContent: String = "",   //版本更新信息说明
    var updateType: String = "",      //更新类型 Force/Recommend/None
    var versionType: String = ""      //提示类型
) : Serializable
