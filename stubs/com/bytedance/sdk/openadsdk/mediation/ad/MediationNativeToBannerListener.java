// Stand-in for the ad SDK's MediationNativeToBannerListener (not served here): a marker type for native-to-banner conversion.
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface MediationNativeToBannerListener {
}
