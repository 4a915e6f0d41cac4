/*
 * Converts a keyed ValueSet, as passed across the Bridge interface, into an AdSlot.
 * getAdSlotFromValueSet reads each slot field by integer key into an AdSlot.Builder. It maps the
 * load-type code through toAdLoadType and attaches an IMediationAdSlot built by toMediationAdSlot.
 * That adapter pulls three nested objects from the same ValueSet once. Its getters then answer on
 * demand from those objects, falling back to fixed defaults when a nested object is absent.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;

import java.util.Map;

public class MediationAdSlotUtil {
    /**
     * A null ValueSet yields an AdSlot built from an empty Builder, so the caller gets the
     * builder's defaults instead of null.
     */
    public static AdSlot getAdSlotFromValueSet(ValueSet vs) {
        if (vs != null) {
            // Each setter reads its own key. The image size takes width and height from keys 7 and
            // 8, while setExpressViewAcceptedSize receives key 10 as its first argument and key 9
            // as its second. The code id is set near the end, just before the mediation adapter,
            // which reads further keys from the same set.
            AdSlot.Builder builder = new AdSlot.Builder().setAdId(vs.stringValue(2)).setCreativeId(vs.stringValue(3)).setUserData(vs.stringValue(26)).setExt(vs.stringValue(5)).setIsAutoPlay(vs.booleanValue(6)).setImageAcceptedSize(vs.intValue(7), vs.intValue(8)).setExpressViewAcceptedSize(vs.floatValue(10), vs.floatValue(9)).setSupportDeepLink(vs.booleanValue(11)).setAdCount(vs.intValue(13)).setMediaExtra(vs.stringValue(14)).setUserID(vs.stringValue(15)).setOrientation(vs.intValue(16)).setExternalABVid(vs.<int[]>objectValue(19, int[].class)).setAdloadSeq(vs.intValue(20)).setPrimeRit(vs.stringValue(21)).setAdType(vs.intValue(22)).withBid(vs.stringValue(23)).setAdLoadType(toAdLoadType(vs.intValue(24))).setCodeId(vs.stringValue(4)).setMediationAdSlot(toMediationAdSlot(vs));
            // Render control is switched on by a call with no flag argument, so it is enabled only
            // when key 12 is true and otherwise stays at the builder default.
            if (vs.booleanValue(12)) {
                builder.supportRenderControl();
            }
            return builder.build();
        }
        return new AdSlot.Builder().build();
    }

    /**
     * Maps the integer code to a load type: 1 gives PRELOAD and 3 gives LOAD, while -1 or any
     * other value, for example 2, gives UNKNOWN.
     */
    private static final TTAdLoadType toAdLoadType(int adLoadType) {
        if (adLoadType == -1) {
            return TTAdLoadType.UNKNOWN;
        }
        if (adLoadType != 1) {
            return adLoadType != 3 ? TTAdLoadType.UNKNOWN : TTAdLoadType.LOAD;
        }
        return TTAdLoadType.PRELOAD;
    }

    /**
     * The three nested values are read once here and captured by the returned object, so its
     * getters consult these references rather than vs. Any of them may be null, and the matching
     * getters then return false, 0, an empty string or null.
     */
    private static final IMediationAdSlot toMediationAdSlot(ValueSet vs) {
        final ValueSet splashSet = vs.objectValue(8443, ValueSet.class);
        final ValueSet adnSet = vs.objectValue(8529, ValueSet.class);
        // Kept as a plain Bridge; getMediationNativeToBannerListener hands it out only when it
        // also implements the listener interface.
        final Bridge listener = vs.objectValue(8313, Bridge.class);
        return new IMediationAdSlot() {
            @Override
            public boolean isSplashShakeButton() {
                if (splashSet != null) {
                    return splashSet.booleanValue(8445);
                }
                return false;
            }

            @Override
            public boolean isSplashPreLoad() {
                if (splashSet != null) {
                    return splashSet.booleanValue(8446);
                }
                return false;
            }

            @Override
            public boolean isMuted() {
                if (splashSet != null) {
                    return splashSet.booleanValue(8444);
                }
                return false;
            }

            @Override
            public float getVolume() {
                if (splashSet != null) {
                    return splashSet.floatValue(8447);
                }
                return 0;
            }

            @Override
            public boolean isUseSurfaceView() {
                if (splashSet != null) {
                    return splashSet.booleanValue(8448);
                }
                return false;
            }

            @Override
            public Map<String, Object> getExtraObject() {
                if (splashSet != null) {
                    return splashSet.objectValue(8449, Map.class);
                }
                return null;
            }

            @Override
            public boolean isBidNotify() {
                if (splashSet != null) {
                    return splashSet.booleanValue(8450);
                }
                return false;
            }

            @Override
            public String getScenarioId() {
                if (splashSet != null) {
                    return splashSet.stringValue(8451);
                }
                return "";
            }

            @Override
            public String getRewardName() {
                if (splashSet != null) {
                    return splashSet.stringValue(8452);
                }
                return "";
            }

            @Override
            public int getRewardAmount() {
                if (splashSet != null) {
                    return splashSet.intValue(8453);
                }
                return 0;
            }

            @Override
            public boolean isAllowShowCloseBtn() {
                if (splashSet != null) {
                    return splashSet.booleanValue(8454);
                }
                return false;
            }

            @Override
            public MediationNativeToBannerListener getMediationNativeToBannerListener() {
                // Returns null both when key 8313 held nothing and when it held a Bridge that is
                // not a MediationNativeToBannerListener.
                return listener instanceof MediationNativeToBannerListener ? (MediationNativeToBannerListener) listener : null;
            }

            @Override
            public float getShakeViewWidth() {
                if (splashSet != null) {
                    return splashSet.floatValue(8455);
                }
                return 0;
            }

            @Override
            public float getShakeViewHeight() {
                if (splashSet != null) {
                    return splashSet.floatValue(8456);
                }
                return 0;
            }

            @Override
            public String getWxAppId() {
                if (splashSet != null) {
                    return splashSet.stringValue(8459);
                }
                return "";
            }

            @Override
            public MediationSplashRequestInfo getMediationSplashRequestInfo() {
                // A new request-info object is created on every call. Its four getters read adnSet
                // each time, and when adnSet is null they defer to the superclass getters of an
                // instance constructed with four empty strings.
                return new MediationSplashRequestInfo("", "", "", "") {
                    @Override
                    public String getAdnName() {
                        if (adnSet != null) {
                            return adnSet.stringValue(8530);
                        }
                        return super.getAdnName();
                    }

                    @Override
                    public String getAdnSlotId() {
                        if (adnSet != null) {
                            return adnSet.stringValue(8531);
                        }
                        return super.getAdnSlotId();
                    }

                    @Override
                    public String getAppId() {
                        if (adnSet != null) {
                            return adnSet.stringValue(8532);
                        }
                        return super.getAppId();
                    }

                    @Override
                    public String getAppkey() {
                        if (adnSet != null) {
                            return adnSet.stringValue(8533);
                        }
                        return super.getAppkey();
                    }
                };
            }
        };
    }
}
