// Stand-in for the ad SDK's ValueSet (com.bykv.vk.openvk.api.proto, not served here): values keyed by integer ids.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    String stringValue(int key);

    boolean booleanValue(int key);

    int intValue(int key);

    float floatValue(int key);

    <T> T objectValue(int key, Class<T> type);
}
