// Stand-in for Shumei's device-id service SmAntiFraud (not served here). No network: the device id is derived from the
// device's ANDROID_ID at create() and handed to the registered callback on the main thread.
package com.ishumei.smantifraud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SmAntiFraud {
    private static String deviceId = "";
    private static IServerSmidCallback callback;

    public interface IServerSmidCallback {
        void onSuccess(String serverId);

        void onError(int errorCode);
    }

    public static class SmOption {
        private String organization;
        private String appId;
        private String publicKey;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }
    }

    public static void registerServerIdCallback(IServerSmidCallback serverIdCallback) {
        callback = serverIdCallback;
    }

    /**
     * Unlike Shumei's SDK, which gets the device id from its servers using the option, this stub
     * ignores option and builds the id locally from ANDROID_ID, so one device always gets the same
     * id.
     */
    public static void create(Context context, SmOption option) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = "sm" + UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        final String id = deviceId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onSuccess(id);
            }
        });
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
