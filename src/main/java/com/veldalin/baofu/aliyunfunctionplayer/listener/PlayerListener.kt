package com.veldalin.baofu.aliyunfunctionplayer.listener

import com.aliyun.player.AliPlayer
import com.aliyun.player.bean.InfoBean

/**
 * 描述: 播放器回调, each with the list position of the video played.
 */
interface PlayerListener {
    /**
     * Called once the video is ready, before it is started.
     */
    fun onPrepared(position: Int, player: AliPlayer)

    fun onInfo(position: Int, infoBean: InfoBean?, player: AliPlayer)

    /**
     * Only reported; the list does not move on by itself.
     */
    fun onCompletion(position: Int, player: AliPlayer)

    /** @param duration of the video, in ms */
    fun onRenderingStart(position: Int, duration: Long, player: AliPlayer)

    /** @param playerState the player's new state */
    fun onPlayStateChanged(position: Int, playerState: Int, player: AliPlayer)
}
