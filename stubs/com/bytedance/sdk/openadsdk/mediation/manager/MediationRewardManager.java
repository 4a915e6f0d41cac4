// Stand-in for the ad SDK's MediationRewardManager (not served here): the mediation manager of a loaded reward video.
package com.bytedance.sdk.openadsdk.mediation.manager;

import com.bytedance.sdk.openadsdk.AdSlot;

public class MediationRewardManager extends MediationBaseManager {
    public MediationRewardManager(AdSlot slot, String adType) {
        super(slot, adType);
    }
}
