/*
 * Exposes a segment user-info object as a Bridge: values() copies its fields into a new ValueSet
 * under fixed keys on each call, and call returns null for any request.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.valueset;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;

import java.util.HashMap;

public class MediationUserInfoForSegmentImpl implements Bridge {
    private MediationConfigUserInfoForSegment userInfo;

    public MediationUserInfoForSegmentImpl(MediationConfigUserInfoForSegment userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public ValueSet values() {
        MediationValueSetBuilder builder = MediationValueSetBuilder.create();
        // A null userInfo still fills each of the seven keys, using an empty map, an age of 0 and
        // empty strings, so the set has the same keys either way.
        builder.add(8468, userInfo != null ? userInfo.getCustomInfos() : new HashMap());
        builder.add(8469, userInfo != null ? userInfo.getAge() : 0);
        builder.add(8470, userInfo != null ? userInfo.getChannel() : "");
        builder.add(8471, userInfo != null ? userInfo.getSubChannel() : "");
        builder.add(8472, userInfo != null ? userInfo.getUserId() : "");
        builder.add(8473, userInfo != null ? userInfo.getGender() : "");
        builder.add(8474, userInfo != null ? userInfo.getUserValueGroup() : "");
        return builder.build();
    }

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> aClass) {
        return null;
    }
}
