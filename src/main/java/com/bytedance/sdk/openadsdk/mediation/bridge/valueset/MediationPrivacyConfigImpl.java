/*
 * Exposes a MediationPrivacyConfig as a Bridge: values() packs its privacy settings into a fresh
 * ValueSet on each call, and call answers null for any request.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.valueset;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

import java.util.LinkedList;

public class MediationPrivacyConfigImpl implements Bridge {
    private MediationPrivacyConfig config;

    public MediationPrivacyConfigImpl(MediationPrivacyConfig config) {
        this.config = config;
    }

    @Override
    public ValueSet values() {
        MediationValueSetBuilder builder = MediationValueSetBuilder.create();
        // With a null config each key still gets a default: empty lists for the two collections,
        // OAID allowed, personal ads not limited and programmatic recommendation on.
        builder.add(8476, config != null ? config.getCustomAppList() : new LinkedList());
        builder.add(8477, config != null ? config.getCustomDevImeis() : new LinkedList());
        builder.add(8478, config != null ? config.isCanUseOaid() : true);
        builder.add(8027, config != null ? config.isLimitPersonalAds() : false);
        builder.add(8028, config != null ? config.isProgrammaticRecommend() : true);
        return builder.build();
    }

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> aClass) {
        return null;
    }
}
