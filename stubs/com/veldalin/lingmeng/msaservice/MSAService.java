// Stand-in for the maker's lingmeng module (absent from the tree, served by no registry): the OAID and the channel of
// the package. The device's OAID service is a device, so the OAID here is derived from the device's ANDROID_ID. The
// channel is the comment the package's APK carries, if any.
package com.veldalin.lingmeng.msaservice;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.veldalin.lingmeng.listener.OaidCreateListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.zip.ZipFile;

public class MSAService {
    public static void init(Application application, final OaidCreateListener listener) {
        String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String oaid = UUID.nameUUIDFromBytes(("oaid" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        new Handler(Looper.getMainLooper()).post(() -> listener.onCreated(oaid));
    }

    public static String getHumeChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null || comment.trim().isEmpty() ? null : comment.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
