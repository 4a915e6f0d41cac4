// Stand-in for the ad SDK's TTSplashAd (not served here): only the type is used by the app.
package com.bytedance.sdk.openadsdk;

public interface TTSplashAd {
}
