// Stand-in for the ad SDK's TTAdLoadType (not served here): whether a request is a preload or a load.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    UNKNOWN, PRELOAD, LOAD
}
