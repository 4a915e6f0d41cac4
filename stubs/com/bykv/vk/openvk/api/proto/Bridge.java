// Stand-in for the ad SDK's Bridge (com.bykv.vk.openvk.api.proto, not served here): an object that hands out values and takes calls.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    ValueSet values();

    <T> T call(int id, ValueSet valueSet, Class<T> type);
}
