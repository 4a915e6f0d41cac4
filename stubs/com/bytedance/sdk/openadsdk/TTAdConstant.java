// Stand-in for the ad SDK's TTAdConstant (not served here): the constants the app passes.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;
}
