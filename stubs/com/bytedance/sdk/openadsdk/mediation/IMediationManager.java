// Stand-in for the ad SDK's IMediationManager (not served here): preloading through the mediation layer. No network: a preload does nothing.
package com.bytedance.sdk.openadsdk.mediation;

import android.app.Activity;

import java.util.List;

public class IMediationManager {
    /**
     * Does nothing in this stub; the SDK starts loading the listed slots ahead of use.
     */
    public void preload(Activity activity, List<MediationPreloadRequestInfo> requests, int parallelNum, int requestIntervalS) {
    }
}
