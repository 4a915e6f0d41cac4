/*
 * Callbacks for a download's start, integer progress, finish and failure message.
 */
package com.veldalin.baofu.net.download

/**
 * 下载监听回调
 */
interface DownloadListener {
    fun onProgress(progress: Int)

    fun onStartDownload()

    fun onFinishDownload()

    fun onFail(errorInfo: String)

}
