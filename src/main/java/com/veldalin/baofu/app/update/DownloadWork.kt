/*
 * Downloads the file at the InstallUrl input into the SavePath directory with OkHttp, reporting
 * whole-percent progress while writing. doWork runs on WorkManager's background thread, so the
 * blocking execute call is allowed. A missing input, a non-success response, a null body or any
 * exception ends in failure. Success returns the saved file's absolute path.
 */
package com.veldalin.baofu.app.update

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 后台下载安装包：输入 InstallUrl、SavePath，进度 extra_progress（百分比），结果 extra_filePath
 */
class DownloadWork(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val url = inputData.getString("InstallUrl") ?: return Result.failure()
        val savePath = inputData.getString("SavePath") ?: return Result.failure()
        return try {
            // The file name is the url's last path segment; for example, a url ending in
            // /pkg/app.apk is saved as app.apk inside SavePath.
            val file = File(savePath, url.substring(url.lastIndexOf("/") + 1))
            val response = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                return Result.failure()
            }
            val total = body.contentLength()
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var read: Int
                    var sum = 0L
                    var last = -1
                    while (input.read(buffer).also { read = it } != -1) {
                        output.write(buffer, 0, read)
                        sum += read
                        // OkHttp gives -1 for an unknown length; then no progress is sent, only
                        // the final result.
                        if (total > 0) {
                            // Example: 3,000,000 of 12,000,000 bytes gives 25. Progress is sent
                            // only when the whole percent changes, so there are at most 101
                            // updates.
                            val progress = (sum * 100 / total).toInt()
                            if (progress != last) {
                                last = progress
                                setProgressAsync(Data.Builder().putInt("extra_progress", progress).build())
                            }
                        }
                    }
                }
            }
            Result.success(Data.Builder().putString("extra_filePath", file.absolutePath).build())
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure()
        }
    }
}
