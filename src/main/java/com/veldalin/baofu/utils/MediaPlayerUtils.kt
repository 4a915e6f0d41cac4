/*
 * Plays short bundled sounds through one shared MediaPlayer kept in a process-wide object. start
 * creates or reuses that player, resets it, loads the raw resource picked by a type key and plays
 * it once preparation finishes. close stops and releases the player, so the next start builds a
 * new one.
 */
package com.veldalin.baofu.utils

import android.app.Activity
import android.media.MediaPlayer
import android.net.Uri
import com.veldalin.baofu.BuildConfig
import com.veldalin.baofu.R

/**
 * 声音播放
 */
object MediaPlayerUtils {
    private var mediaPlayer: MediaPlayer? = null
    private var musicPath = "android.resource://${BuildConfig.APPLICATION_ID}/"
    /**
     * Any value other than "1" makes start return without playing.
     */
    var musicOnOff = "1"

    fun start(activity: Activity, type: String) {
        try {
            if ("1" != musicOnOff) {
                return
            } else {
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer()
                }
            }
            // Returns the reused player to idle so a new source can be set; any sound still
            // playing is cut off.
            mediaPlayer?.reset()
            // An unmatched type sets no source, so prepareAsync fails and the catch below handles
            // it.
            when (type) {
                //大额红包到账
                "BIG_REDBAG_INCOME" ->
                    mediaPlayer?.setDataSource(activity, Uri.parse(musicPath +R.raw.big_redbag_income))
                //中奖动效触发
                "AWARD_SEND" ->
                    mediaPlayer?.setDataSource(activity, Uri.parse(musicPath + R.raw.award_send))
                //按钮基础点击
                "BTN_CLICK" ->
                    mediaPlayer?.setDataSource(activity, Uri.parse(musicPath + R.raw.btn_click))
                //收到倒数消息
                "BEEP" ->
                    mediaPlayer?.setDataSource(activity, Uri.parse(musicPath + R.raw.beep))
                //红包提现到账
                "WITHDRAW_SUCCESS" ->
                    mediaPlayer?.setDataSource(activity, Uri.parse(musicPath + R.raw.withdraw_success))
                //竹狗消息
                "ZK_MSG" ->
                    mediaPlayer?.setDataSource(activity, Uri.parse(musicPath + R.raw.zhugou))
            }
            mediaPlayer?.prepareAsync()
            mediaPlayer?.setOnPreparedListener { mp -> mp?.start() }
        } catch (e: Exception) {
            // Failures are only logged; the caller gets no error.
            e.printStackTrace()
        }
    }

    fun close() {
        try {
            if (null == mediaPlayer) {
                return
            }
            mediaPlayer?.stop()
            mediaPlayer?.release()
            // A released player cannot be reused, so clearing it lets start create a fresh one.
            mediaPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
