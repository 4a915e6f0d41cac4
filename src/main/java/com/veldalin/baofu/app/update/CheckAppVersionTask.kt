/*
 * Asks the server for the newest version and, when one is offered, starts a DownLoadWorkManager
 * download whose install listener passes the file to AppUtils.installApp. onStart runs before the
 * request. A response then ends in onResult(true) when the download was started, or
 * onResult(false) otherwise; a failed request calls onError.
 */
package com.veldalin.baofu.app.update

import com.blankj.utilcode.util.AppUtils
import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.bean.FindNewsForm
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.AppService
import com.veldalin.baofu.suger.handleWithResponse
import java.io.File

/**
 * 检查新版本：有更新时在后台下载安装包，下载完成后由 DownLoadWorkManager 提示安装。
 * onResult(true) 表示正在更新
 */
class CheckAppVersionTask(
    private val onStart: () -> Unit,
    private val onResult: (Boolean) -> Unit,
    private val onError: () -> Unit
) {

    private val appService by lazy { Requests.create(AppService::class.java) }

    fun doCheck() {
        onStart()
        appService.findNews(FindNewsForm()).handleWithResponse({
            val version = it.version
            val activity = ZhuanYuApp.currentActivity
            // A null version, an update type of "None", an empty url, no current activity, or
            // getIsDownLoadAndShow returning false each give onResult(false) with nothing
            // downloaded.
            if (version == null || version.updateType == "None" || version.installUrl.isEmpty()
                || activity == null || !DownLoadWorkManager.getIsDownLoadAndShow()) {
                onResult(false)
                return@handleWithResponse
            }
            val builder = DownLoadWorkManager.Builder(activity)
            builder.downloadUrl = version.installUrl
            builder.md5Code = version.md5Code
            builder.build()
                .setInstallListener(object : DownLoadWorkManager.InstallListener {
                    override fun onInstall(file: File) {
                        AppUtils.installApp(file)
                    }
                })
                .startTask()
            onResult(true)
        }, {
            onError()
        })
    }
}
