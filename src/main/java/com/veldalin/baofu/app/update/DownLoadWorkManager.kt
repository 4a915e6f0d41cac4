/*
 * Downloads an update package in the background with WorkManager, checks it against an expected
 * MD5, and offers to install it when the top activity is MainActivity. The Builder holds the url,
 * MD5 and save path. startTask deletes an existing file whose MD5 differs, then startCommentTask
 * enqueues a one-time DownloadWork request and observes its WorkInfo without a lifecycle owner.
 * The observer forwards progress, completion and errors to DownloadListener, and destroy detaches
 * the observer and the network callback. A record stored under "install_info" counts install
 * prompts per version, and InstallListener receives the file when the user confirms.
 */
package com.veldalin.baofu.app.update

import android.app.Activity
import android.content.Context.CONNECTIVITY_SERVICE
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.veldalin.baofu.BuildConfig
import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.base.dialog.MyAlertDialog
import com.veldalin.baofu.ui.main.MainActivity
import com.veldalin.baofu.utils.MD5Util
import com.veldalin.baofu.utils.SharedPreferencesUtils
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

class DownLoadWorkManager private constructor(var builder: DownLoadWorkManager.Builder) {
    /**
     * Set to true by NetworkCallbackImpl.onAvailable and to false by onLost while the callback is
     * registered.
     */
    private var isConnect: Boolean = false
    private var connectivityManager: ConnectivityManager? = null
    private var networkCallbackImpl: NetworkCallbackImpl? = null

    /**
     * Holds the last WorkInfo state the observer saw; it stays FAILED until the first update
     * arrives.
     */
    private var downStatue = WorkInfo.State.FAILED

    private var _listener: DownloadListener? = null

    private val downTag = "downTag"

    private var installListener: InstallListener? = null

    /**
     * Kept together with workObserver so destroy can remove the forever observer from this
     * LiveData.
     */
    private var workInfo: LiveData<WorkInfo>? = null
    private var workObserver: Observer<WorkInfo>? = null

    companion object {

        /*两次安装提醒的时间间隔 && 一次升级，首次升级安装的提醒展示两次,时间间隔默认为24小时*/
        private const val contrastTime: Long = 86400000L

        /*是否下载并展示安装提醒*/
        fun getIsDownLoadAndShow(): Boolean {
            // Allows a prompt when nothing is saved. For the current version it allows only a second
            // prompt, after showCount 1 and at least contrastTime (24 h). A record for another
            // version allows a prompt once 24 h have passed since its time.
            val installInfo = SharedPreferencesUtils.getObject("install_info", InstallShowBean::class.java)
            if (installInfo == null) {
                return true
            } else {
                //保存的版本号与当前版本一致，说明此版本已提醒过
                if (installInfo.versionCode == BuildConfig.VERSION_CODE) {
                    // Only a count of 1 can return true here; once the second prompt writes count
                    // 2, this version is never allowed again.
                    if (installInfo.showCount == 1) {
                        val time = installInfo.time
                        // Example: for a record saved at T, the difference at T+23 h is 82,800,000
                        // ms, which is below 86,400,000, so the result is false; at T+25 h it is
                        // 90,000,000 and the result is true.
                        if (System.currentTimeMillis() - time >= contrastTime) {
                            return true
                        }
                    }
                } else {
                    val time = installInfo.time
                    if (System.currentTimeMillis() - time >= contrastTime) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Returns dirPath if it exists or if mkdirs succeeds. If mkdirs fails, it returns dirPath
         * with a separator appended, e.g. "/a/b" gives "/a/b/", or an empty string when dirPath
         * already ends with a separator.
         */
        fun createDir(dirPath: String): String {
            val file = File(dirPath)
            if (file.exists()) {
                return dirPath
            }
            var path: String? = ""
            if (!dirPath.endsWith(File.separator)) run { path = dirPath + File.separator }

            return if (file.mkdirs()) dirPath else path.orEmpty()
        }
    }

    class Builder(val context: Activity) {
        var downloadUrl: String? = ""
        var md5Code: String? = ""
        /**
         * Defaults to the app's external Downloads directory, which is null when external storage
         * is unavailable; startTask then returns early.
         */
        var savePath: String? = ZhuanYuApp.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath

        fun build() = DownLoadWorkManager(this)
    }

    @Throws(Exception::class)
    fun startTask() {
        //如果地址为空，或者文件保存地址为空
        if (builder.downloadUrl.isNullOrEmpty() || builder.savePath.isNullOrEmpty()) {
            return
        }

        val file = File(builder.savePath!!, getFileName(builder.downloadUrl!!))
        if (file.exists()) {
            val fileMD5String = MD5Util.getFileMD5String(file)
            // The comparison ignores case; a matching file is kept, yet the download below is
            // still enqueued.
            if (!builder.md5Code!!.equals(fileMD5String, true)) {
                //如果MD5不为空 但是比对不一致 那么就是说文件没下载完成。那么就删除文件从新下载。
                file.delete()
            }
        }
        //注意此时的等于分为两种：1.文件不存在 && 2：文件存在，但文件不完整。

        startCommentTask()
    }

    private fun startCommentTask() {
        val request: OneTimeWorkRequest = getRequestBuilder().build()
        val activity = builder.context
        val workManager = WorkManager.getInstance(activity)
        val info = workManager.getWorkInfoByIdLiveData(request.id)
        workInfo = info
        // observeForever has no lifecycle owner, so destroy removes this observer when the
        // download ends.
        workObserver = Observer<WorkInfo> {
            downStatue = it.state
            when (it.state) {
                WorkInfo.State.RUNNING -> {
                    // Reads the worker's progress under "extra_progress" and uses 0 until one is
                    // published.
                    val progress = it.progress.getInt("extra_progress", 0)
                    _listener?.onProgress(progress)
                }
                WorkInfo.State.SUCCEEDED -> {
                    val outData = it.outputData
                    val filePath = outData.getString("extra_filePath")
                    // Without a path, the observer returns before onComplete or destroy, so it and
                    // the network callback stay registered.
                    if (filePath.isNullOrEmpty()) {
                        return@Observer
                    }
                    val downloadedFile = File(filePath)
                    val downloadedMD5String = MD5Util.getFileMD5String(downloadedFile)
                    // A null or empty expected MD5 also counts as a mismatch, so the file is
                    // deleted and onError fires.
                    if (builder.md5Code.isNullOrEmpty() || !builder.md5Code!!.equals(downloadedMD5String, true)) {
                        //下载完成的文件与MD5比对不一致，删除文件，不提示安装
                        downloadedFile.delete()
                        _listener?.onError()
                        destroy()
                        return@Observer
                    }
                    _listener?.onComplete(File(filePath))
                    // The prompt below still works after destroy because it uses the local
                    // filePath, not the detached LiveData.
                    destroy()

                    //针对最新下载成功并且弹出在主页申请安装的弹窗。首先得确定当前页面处于主页
                    val topActivity = ZhuanYuApp.currentActivity ?: return@Observer
                    // The check uses exact class equality, so a subclass of MainActivity does not
                    // get the prompt.
                    if (topActivity.javaClass != MainActivity::class.java) {
                        return@Observer
                    }
                    //得到当前展示的是第几次

                    val installInfo = SharedPreferencesUtils.getObject("install_info", InstallShowBean::class.java)
                    // A saved record for the current version means this is the second prompt for that
                    // version; anything else starts the count at 1.
                    val showCount = if (installInfo != null && installInfo.versionCode == BuildConfig.VERSION_CODE) {
                        2
                    } else {
                        1
                    }
                    //将当前的时间和次数保存到本地
                    SharedPreferencesUtils.commitObject("install_info", InstallShowBean(BuildConfig.VERSION_CODE, showCount, System.currentTimeMillis()))
                    val alertDialog = MyAlertDialog(topActivity)
                    // Only the OK button has a callback, which passes the file to installListener;
                    // cancelling runs nothing here.
                    alertDialog.showAlertWithOKAndCancel("最新版本准备就绪，是否立即安装", MyAlertDialog.MyDialogCallback(okBlock = {
                        installListener?.onInstall(File(filePath))
                    }), "安装", "确定", "取消")
                }
                // Failure reports onError and detaches; ENQUEUED, BLOCKED and CANCELLED only
                // update downStatue.
                WorkInfo.State.FAILED -> {
                    _listener?.onError()
                    destroy()
                }
                else -> {

                }
            }

        }
        // The observer is attached before enqueue. cancelAllWork then cancels all unfinished work
        // in this WorkManager, including any earlier download, before the new request is added.
        info.observeForever(workObserver!!)
        workManager.cancelAllWork()
        workManager.enqueue(request)
        registerConnect()
    }

    /**
     * Unregisters the network callback and removes the WorkInfo observer. The observer calls this
     * on a verified success, an MD5 mismatch or a failure.
     */
    fun destroy() {
        unRegisterConnect()
        workObserver?.let { workInfo?.removeObserver(it) }
    }

    private fun getRequestBuilder(): OneTimeWorkRequest.Builder {
        // UNMETERED makes WorkManager hold the download until an unmetered network, such as Wi-Fi,
        // is available.
        val constraints: Constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).build()
        val data = Data.Builder()
        // The worker receives the url and save path as input data under the keys InstallUrl and
        // SavePath.
        data.putString("InstallUrl", builder.downloadUrl)
        data.putString("SavePath", builder.savePath)
        return OneTimeWorkRequest.Builder(DownloadWork::class.java).addTag(downTag).setConstraints(constraints).setInputData(data.build())
    }

    private fun registerConnect() {
        networkCallbackImpl = NetworkCallbackImpl()
        val networkRequest = NetworkRequest.Builder().build()
        connectivityManager = builder.context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager?.registerNetworkCallback(networkRequest, networkCallbackImpl)
    }

    private fun unRegisterConnect() {
        connectivityManager?.unregisterNetworkCallback(networkCallbackImpl)
    }

    private fun getFileName(url: String): String {
        // Takes the text after the last slash, e.g. "a/b/app.apk" gives "app.apk"; with no slash,
        // lastIndexOf gives -1 and the whole url is returned.
        return url.substring(url.lastIndexOf("/") + 1)
    }

    @Throws(IOException::class)
    private fun getFileLength(url: String): Long {
        val request = Request.Builder().url(url).build()
        val call = OkHttpClient().newCall(request)
        // Makes a blocking request with a new OkHttpClient; on Android, this must not run on the
        // main thread.
        val response = call.execute()
        return if (response.body()?.contentLength() != null) response.body()?.contentLength()!! else -1L
    }


    interface DownloadListener {
        fun onProgress(progress: Int)

        fun onComplete(file: File)

        fun onError()
    }

    interface InstallListener {
        fun onInstall(file: File)
    }

    /**
     * Returns this so setListener and setInstallListener can be chained after build.
     */
    fun setListener(listener: DownloadListener): DownLoadWorkManager {
        _listener = listener
        return this
    }

    fun setInstallListener(listener: InstallListener): DownLoadWorkManager {
        installListener = listener
        return this
    }

    /**
     * Only onAvailable and onLost change state; the other overrides just call super.
     */
    inner class NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            isConnect = true
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            isConnect = false
        }

        override fun onUnavailable() {
            super.onUnavailable()
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
        }

        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
            super.onBlockedStatusChanged(network, blocked)
        }
    }
}
