// Stand-in for the OpenInstall attribution service (not served here). No network: an install has no attribution data,
// and a wake-up hands over the channel and data carried by the wake-up URI (query parameters "channel" and "data").
// Answers come on the main thread.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpListener;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    private static boolean clipBoardEnabled = true;

    public static void clipBoardEnabled(boolean enabled) {
        clipBoardEnabled = enabled;
    }

    public static void init(Context context) {
    }

    public static void getInstall(final AppInstallListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInstallFinish(new AppData("", ""), null));
    }

    public static void getWakeUp(Intent intent, final AppWakeUpListener listener) {
        Uri uri = intent.getData();
        String channel = uri != null ? uri.getQueryParameter("channel") : null;
        String data = uri != null ? uri.getQueryParameter("data") : null;
        final AppData appData = new AppData(channel != null ? channel : "", data != null ? data : "");
        new Handler(Looper.getMainLooper()).post(() -> listener.onWakeUpFinish(appData, null));
    }
}
