// Stand-in for the ad SDK's per-ad mediation manager (not served here): readiness, price and load info of one loaded ad.
// It is ready from the load until destroy().
package com.bytedance.sdk.openadsdk.mediation.manager;

import com.bytedance.sdk.openadsdk.AdSlot;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MediationBaseManager {
    private final MediationAdEcpmInfo ecpm;
    private final MediationAdLoadInfo loadInfo;
    /**
     * This stays true from construction until destroy() in this stub, unlike the SDK, where
     * readiness follows the state of the loaded ad.
     */
    private boolean ready = true;

    public MediationBaseManager(AdSlot slot, String adType) {
        Map<String, String> customData = new HashMap<>();
        Map<String, Object> extras = slot.getMediationAdSlot() != null ? slot.getMediationAdSlot().getExtraObject() : null;
        Object extra = extras != null ? extras.get("gromoreExtra") : null;
        if (extra != null) {
            customData.put("gromoreExtra", extra.toString());
        }
        ecpm = new MediationAdEcpmInfo(slot.getCodeId(), UUID.randomUUID().toString(), customData);
        loadInfo = new MediationAdLoadInfo(slot.getCodeId(), adType);
    }

    public boolean isReady() {
        return ready;
    }

    public List<MediationAdEcpmInfo> getMultiBiddingEcpm() {
        return Collections.singletonList(ecpm);
    }

    public MediationAdEcpmInfo getBestEcpm() {
        return ecpm;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return ecpm;
    }

    public List<MediationAdLoadInfo> getAdLoadInfo() {
        return Collections.singletonList(loadInfo);
    }

    public void destroy() {
        ready = false;
    }
}
