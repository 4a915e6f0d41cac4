/*
 * Registers ahead of time which EventBus subscriber methods three activity classes have, so
 * EventBus can find their handlers from this map instead of scanning the classes. The static block
 * fills the map once, when the class loads. getSubscriberInfo is the lookup EventBus calls with a
 * subscriber's class.
 */
package com.ralsavel.aishuaju;

import com.veldalin.baofu.bean.AliAuthCodeEvent;
import com.veldalin.baofu.bean.HideSeeLogEvent;
import com.veldalin.baofu.bean.LoginOutEvent;
import com.veldalin.baofu.bean.WeiXinCodeEvent;
import com.veldalin.baofu.ui.login.LoginActivity;
import com.veldalin.baofu.ui.main.MainActivity;
import com.veldalin.baofu.ui.main.activity.WithDrawActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class AppEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each entry names a handler method by its exact name and event type and runs it on the
        // main thread. The true flag lets EventBus also check the subscriber's superclasses.
        putIndex(new SimpleSubscriberInfo(LoginActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveWeiXinCode", WeiXinCodeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("loginOut", LoginOutEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("hideVideoLog", HideSeeLogEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(WithDrawActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveAliCode", AliAuthCodeEvent.class, ThreadMode.MAIN),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        // Keyed by subscriber class, so a second entry for the same class would replace the first.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class not in the map.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
