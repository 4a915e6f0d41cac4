// Stand-in for the ad SDK's MediationAdEcpmInfo (not served here): price and origin of a shown ad. customData carries the
// slot's "gromoreExtra" extra as JSON text, as the app reads its order number from it.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.Map;

public class MediationAdEcpmInfo {
    private final String slotId;
    private final String requestId;
    private final Map<String, String> customData;

    public MediationAdEcpmInfo(String slotId, String requestId, Map<String, String> customData) {
        this.slotId = slotId;
        this.requestId = requestId;
        this.customData = customData;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }

    public String getEcpm() {
        // Always "0" in this stub; the SDK reports the shown ad's actual eCPM.
        return "0";
    }

    public String getSdkName() {
        return "pangle";
    }

    public String getSlotId() {
        return slotId;
    }

    public String getChannel() {
        return "";
    }

    public String getSubChannel() {
        return "";
    }

    public String getLevelTag() {
        return "";
    }

    public int getReqBiddingType() {
        return 0;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRitType() {
        return "";
    }

    public String getSegmentId() {
        return "";
    }

    public String getAbTestId() {
        return "";
    }

    @Override
    public String toString() {
        return "MediationAdEcpmInfo{slotId=" + slotId + ", requestId=" + requestId + "}";
    }
}
