// Stand-in for the ad SDK's MediationConfigUserInfoForSegment (not served here): user data for traffic segments; an app overrides what it has.
package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.Map;

public class MediationConfigUserInfoForSegment {
    public Map<String, String> getCustomInfos() {
        return null;
    }

    public int getAge() {
        return 0;
    }

    public String getChannel() {
        return null;
    }

    public String getSubChannel() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getGender() {
        return null;
    }

    public String getUserValueGroup() {
        return null;
    }
}
