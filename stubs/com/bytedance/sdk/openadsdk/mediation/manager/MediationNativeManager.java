// Stand-in for the ad SDK's MediationNativeManager (not served here): the mediation manager of a loaded feed ad, always express.
package com.bytedance.sdk.openadsdk.mediation.manager;

import com.bytedance.sdk.openadsdk.AdSlot;

public class MediationNativeManager extends MediationBaseManager {
    public MediationNativeManager(AdSlot slot, String adType) {
        super(slot, adType);
    }

    public boolean isExpress() {
        // Always true in this stub; the SDK answers per loaded ad, which may be self-rendered.
        return true;
    }
}
