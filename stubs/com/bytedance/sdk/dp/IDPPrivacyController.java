// Stand-in for the content SDK's IDPPrivacyController (not served here): privacy answers the app gives the SDK.
package com.bytedance.sdk.dp;

public abstract class IDPPrivacyController {
    public boolean isTeenagerMode() {
        return false;
    }
}
