/*
 * Keeps a login heartbeat: startCheckOnline reports going online, stores the returned onlineId and
 * then starts a repeating timer whose every tick calls alive with that id. stopBeat cancels the
 * timer and forgets the id, so every later start begins with a fresh online call.
 */
package com.veldalin.baofu.manager

import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.bean.UserOnlineForm
import com.veldalin.baofu.bean.UserOnlineHeartForm
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.AppService
import com.veldalin.baofu.suger.logger
import com.veldalin.baofu.suger.success
import com.veldalin.baofu.utils.SessionUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 用户在线心跳：登录后先上报上线取得 onlineId，再定时上报存活；存活接口返回的插屏广告配置交给 adViewModel
 */
object UserHeartManager {

    private const val BEAT_SECONDS = 60L

    private val appService by lazy { Requests.create(AppService::class.java) }
    private var onlineId: String? = null
    private var beat: Disposable? = null

    /**
     * 未登录时不做任何事；force 为 true 时重新上线，否则已在心跳中就不重复开始
     */
    fun startCheckOnline(force: Boolean = false) {
        if (!SessionUtils.isLogin()) {
            return
        }
        // Without force, an undisposed timer means the heartbeat is already running, and nothing
        // is sent again.
        if (!force && beat?.isDisposed == false) {
            return
        }
        stopBeat()
        appService.online(UserOnlineForm()).success {
            onlineId = it.onlineId
            startBeat()
        }
    }

    fun stopBeat() {
        beat?.dispose()
        beat = null
        onlineId = null
    }

    private fun startBeat() {
        // The first tick fires 60 seconds after subscribing and then every 60 seconds; ticks move
        // to the main thread before alive runs.
        beat = Observable.interval(BEAT_SECONDS, BEAT_SECONDS, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                alive()
            }
    }

    private fun alive() {
        val form = UserOnlineHeartForm(onlineId, if (ZhuanYuApp.isAppOnForeground) "False" else "True")
        appService.alive(form).success { setting ->
            logger("alive adInfoList=${setting.adInfoList.size}")
            setting.adInfoList.forEach {
                ZhuanYuViewModelManager.adViewModel.saveScreen(it)
            }
        }
    }
}
