/*
 * A version-check result holding the download address, package md5, newest version, update notes
 * and two type codes, all mutable strings that default to empty; it is not Parcelable.
 */
package com.veldalin.baofu.bean.beans

data class CheckVersionBean(var installUrl: String = "",      //应用下载地址
                            var md5Code: String = "",         //安装包md5
                            var newVersion: String = "",      //最新版本号
                            var updateContent: String = "",   //版本更新信息说明
                            var updateType: String = "",      //更新类型
                            var versionType: String = "")     //提示类型
