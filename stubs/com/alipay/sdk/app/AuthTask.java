// Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app, not served here) and the Alipay app behind it.
// authV2 grants every request: resultStatus "9000" and a result carrying the auth code of this stand-in's
// Alipay account.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    /** The auth code this stand-in hands out: always the same Alipay account. */
    public static final String AUTH_CODE = "alipay-standin-user";

    public AuthTask(Activity activity) {
    }

    /**
     * authInfo and isShowLoading are ignored here; the real SDK sends authInfo to be authorized.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code=" + AUTH_CODE);
        result.put("memo", "");
        return result;
    }
}
