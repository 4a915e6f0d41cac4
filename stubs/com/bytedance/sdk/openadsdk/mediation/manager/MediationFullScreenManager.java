// Stand-in for the ad SDK's MediationFullScreenManager (not served here): the mediation manager of a loaded full-screen video.
package com.bytedance.sdk.openadsdk.mediation.manager;

import com.bytedance.sdk.openadsdk.AdSlot;

public class MediationFullScreenManager extends MediationBaseManager {
    public MediationFullScreenManager(AdSlot slot, String adType) {
        super(slot, adType);
    }
}
