// Stand-in for the content SDK's entry point DPSdk (short dramas, not served here). No network: init succeeds and
// calls the app's init listener on the main thread.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DPSdk {
    private static final IDPWidgetFactory factory = new DPWidgetFactory();
    private static boolean initSuccess;

    public static void init(Context context, String settingFile, final DPSdkConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always succeeds here, unlike the real init.
                initSuccess = true;
                if (config.initListener != null) {
                    config.initListener.onInitComplete(true, "success");
                }
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static IDPWidgetFactory factory() {
        return factory;
    }
}
