// Stand-in for the content SDK's video feed player (not served here): an endless feed of stand-in videos; a finished
// video moves to the next.
package com.bytedance.sdk.dp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DPDrawWidget extends DPPlayerWidget {
    private final IDPDrawListener listener;
    private boolean requested;

    DPDrawWidget(DPWidgetDrawParams params) {
        listener = params.listener;
    }

    @Override
    void play(int target) {
        if (!requested) {
            requested = true;
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(map(target));
            listener.onDPRequestStart(new HashMap<>());
            listener.onDPRequestSuccess(list);
        } else {
            listener.onDPPageChange(target);
        }
        showIndex(target);
        listener.onDPVideoPlay(map(target));
    }

    @Override
    void completed() {
        listener.onDPVideoCompletion(map(index));
        play(index + 1);
    }

    @Override
    void paused() {
        listener.onDPVideoPause(map(index));
    }

    @Override
    void continued() {
        listener.onDPVideoContinue(map(index));
    }

    @Override
    String label() {
        return "Video " + index;
    }
}
