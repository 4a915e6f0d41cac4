/*
 * Supplies what the request-header interceptor needs: the encryption switch, the server's RSA
 * public key and a json of session and device fields.
 */
package com.veldalin.baofu.net.interceptors

import android.os.Build
import com.veldalin.baofu.BuildConfig
import com.veldalin.baofu.utils.JsonUtil
import com.veldalin.baofu.utils.SessionUtils

/**
 * 请求头信息：是否加密、加密用的 RSA 公钥，以及 x-inf 携带的设备信息（含当前会话）
 */
object HeaderInfoHelper {

    /**
     * true: 请求体与 x-inf 用 AES 加密，AES 密钥经 RSA 加密后放在 x-arg；响应体同样是密文
     */
    var encryptedTag = true

    /**
     * 服务端 RSA 公钥（X.509，Base64）
     */
    val publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3A7P36PuDTEsp9BQOR5xFyuiv7rUsqUSMzC/cfOLgj2WS8WFWVbuXTai9i0DDgqDEBY1j30v+hcqrkGAA/TB/cRrpr7Us/hZTr3Iwei9AR0KblKa1v+sICzwz/iVwEx0LdH32e1yacMdtviSsCYU40azDgXgJ4gzsHp/YkFWUNrt/YwuHB4iIvhrOi6UQrMCe9ztwE0KZmUGjGE4T149wq2lM/TwQFRNxP6pI3lmoaUvC/b2BUZUXIG6cLk/oiOdR1KAVt61jTbfH9Ol1FsC12NjhXNnrCFe4SpoCDB9Hn7NM4aXpWrv16DNwUaJqdSDFarOKdo31OUCex1Ee1V5iQIDAQAB"

    /**
     * 设备信息 json，服务端从 sessionId 识别用户，从 versionCode 判断是否需要更新
     */
    fun getMobileDeviceInfoToJson(simple: Boolean): String {
        // The session id, user id and version fields are read at call time, so a login or logout
        // shows up on the next request.
        val info = mutableMapOf<String, Any>(
            "sessionId" to SessionUtils.getSessionId(),
            "userId" to SessionUtils.getUserId(),
            "versionCode" to BuildConfig.VERSION_CODE,
            "versionName" to BuildConfig.VERSION_NAME
        )
        // simple=false adds os, osVersion and model, giving seven keys instead of four.
        if (!simple) {
            info["os"] = "Android"
            info["osVersion"] = Build.VERSION.RELEASE
            info["model"] = Build.MODEL
        }
        return JsonUtil.serializeAsString(info)
    }
}
