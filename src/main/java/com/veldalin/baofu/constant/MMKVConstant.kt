/*
 * String key names for stored flags and values, covering the danmu switch, guide and tip flags,
 * location and permission checks, a URL, install info, an encryption tag, and online states for
 * anonymous voice and calls.
 */
package com.veldalin.baofu.constant

object MMKVConstant {
    const val DANMU_SWITCH = "danmu_switch"
    const val SHOW_MUSIC_GUIDE = "show_music_guide"
    const val CHECK_LOCATION = "check_location"
    const val URL = "url"
    const val VIDEO_MORE_ACTION_TIPS = "video_more_action_tips"
    const val INSTALL_INFO = "install_info"
    const val ENCRYPTED_TAG = "ENCRYPTED_TAG"

    /** 聊天界面,升级提示 */
    const val SHOW_CHAT_UP_ALERT = "show_chat_up_alert"

    /** 匹配开播通知 */
    const val MATCH_OPEN_NOTICE = "MATCH_OPEN_NOTICE"

    /** 检查权限*/
    const val CHECK_LAUNCH_PERMISSION: String = "check_location"

    /** 匿名语音在线状态*/
    const val ANONYMOUS_VOICE_ONLINE = "anonymous_voice_online"

    /** 来电在线状态*/
    const val CALL_ONLINE = "call_is_online"
}
