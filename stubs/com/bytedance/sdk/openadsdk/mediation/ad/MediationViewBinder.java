// Stand-in for the ad SDK's MediationViewBinder (not served here): only the type is used by the app.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationViewBinder {
}
