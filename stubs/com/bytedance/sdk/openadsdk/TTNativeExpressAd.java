// Stand-in for the ad SDK's TTNativeExpressAd (not served here): a banner express ad whose view is a plain view.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    private final View view;

    TTNativeExpressAd(Context context) {
        view = TTAdNative.plainAdView(context);
    }

    public View getExpressAdView() {
        return view;
    }
}
