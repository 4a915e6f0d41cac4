package com.veldalin.baofu.manager

import android.app.Activity
import com.alipay.sdk.app.AuthTask
import com.veldalin.baofu.bean.AliAuthCodeEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Alipay authorisation for binding the withdraw account. The auth code goes out as
 * AliAuthCodeEvent (WithDrawActivity.receiveAliCode).
 */
object AliPayManager {

    fun aliAuth(activity: Activity, authInfo: String) {
        // authV2 waits for Alipay's answer, so it must not run on the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            val result = AuthTask(activity).authV2(authInfo, true)
            // resultStatus 9000 is success; result holds "key=value" pairs joined by '&'.
            if (result["resultStatus"] == "9000") {
                // For "success=true&auth_code=abc&result_code=200" this yields "abc"; text after
                // the first '=' is kept whole.
                val code = result["result"]?.split("&")
                    ?.firstOrNull { it.startsWith("auth_code=") }
                    ?.substringAfter("=")
                // A failed auth or missing code posts no event at all.
                if (!code.isNullOrEmpty()) {
                    EventBus.getDefault().post(AliAuthCodeEvent(code))
                }
            }
        }
    }
}
