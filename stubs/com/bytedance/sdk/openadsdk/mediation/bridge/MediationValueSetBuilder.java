// Stand-in for the ad SDK's MediationValueSetBuilder (not served here): collects values by id into a ValueSet.
package com.bytedance.sdk.openadsdk.mediation.bridge;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.HashMap;
import java.util.Map;

public class MediationValueSetBuilder {
    private final Map<Integer, Object> values = new HashMap<>();

    public static MediationValueSetBuilder create() {
        return new MediationValueSetBuilder();
    }

    public MediationValueSetBuilder add(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public ValueSet build() {
        final Map<Integer, Object> map = new HashMap<>(values);
        return new ValueSet() {
            @Override
            public String stringValue(int key) {
                Object v = map.get(key);
                return v instanceof String ? (String) v : null;
            }

            @Override
            public boolean booleanValue(int key) {
                Object v = map.get(key);
                return v instanceof Boolean && (Boolean) v;
            }

            @Override
            public int intValue(int key) {
                Object v = map.get(key);
                return v instanceof Number ? ((Number) v).intValue() : 0;
            }

            @Override
            public float floatValue(int key) {
                Object v = map.get(key);
                return v instanceof Number ? ((Number) v).floatValue() : 0f;
            }

            @Override
            public <T> T objectValue(int key, Class<T> type) {
                Object v = map.get(key);
                return type.isInstance(v) ? type.cast(v) : null;
            }
        };
    }
}
