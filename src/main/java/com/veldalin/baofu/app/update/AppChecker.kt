/*
 * Runs app version checks through one lazily built CheckAppVersionTask and tracks them in
 * processStatus: its callbacks set it to 1 or 2, and while it is 1, startCheck only shows a toast
 * and returns.
 */
package com.veldalin.baofu.app.update

import com.veldalin.baofu.utils.ToastUtils
import com.veldalin.baofu.utils.ULog

object AppChecker {

    /**
     * 是自动检查还是手动触发
     * true:自动检查更新
     */
    var mIsAuto = false


    /**
     * 1：当前正在更新中
     * 其它：未在更新
     */
    private var processStatus = 0


    private val appChecker by lazy {
        CheckAppVersionTask(
            {
                processStatus = 1
            },
            { b ->
                ULog.i("当前的更新返回：$b")
                processStatus = if (b) 1 else 2
            },
            {
                ULog.i("当前的更新返回错误")
                // Only manual checks show the error toast; automatic ones fail silently but still
                // set the status to 2.
                if (!mIsAuto) {
                    ToastUtils.showErrorMessage("更新遇到麻烦了，请稍后重试...")
                }
                processStatus = 2
            })
    }

    fun startCheck(isAuto: Boolean) {
        mIsAuto = isAuto
        if (processStatus == 1) {
            ToastUtils.showSuccessMessage("当前正在更新中...")
            return
        }
        if (!isAuto) {
            ToastUtils.showNormal("正在检查更新...")
        }
        appChecker.doCheck()
    }
}
