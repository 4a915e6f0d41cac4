// Stand-in for the content SDK's drama player (not served here). Each episode asks the app's isNeedBlock; a locked one
// goes to showAdIfNeeded and plays once the app calls back onDramaRewardArrived. A finished episode moves to the next.
package com.bytedance.sdk.dp;

import java.util.Map;

class DPDramaWidget extends DPPlayerWidget {
    private final DPDrama drama;
    private final IDPDramaListener listener;

    DPDramaWidget(DPWidgetDramaDetailParams params) {
        drama = params.drama;
        listener = params.listener;
        index = Math.max(1, drama.current);
    }

    @Override
    Map<String, Object> map(int index) {
        Map<String, Object> map = super.map(index);
        map.put("drama_id", drama.id);
        map.put("title", drama.title);
        map.put("total", drama.total);
        return map;
    }

    @Override
    void play(final int target) {
        Map<String, Object> map = map(target);
        boolean changed = target != index;
        showIndex(target);
        if (changed) {
            listener.onDPPageChange(target, map);
        }
        if (listener.isNeedBlock(drama, target, map)) {
            listener.showAdIfNeeded(drama, () -> {
                if (index == target) {
                    listener.onDPVideoPlay(map(target));
                }
            }, map);
        } else {
            listener.onDPVideoPlay(map);
        }
    }

    @Override
    void completed() {
        listener.onDPVideoCompletion(map(index));
        if (index < drama.total) {
            play(index + 1);
        } else {
            listener.onDPVideoOver(map(index));
        }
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
        return drama.title + " " + index + "/" + drama.total;
    }
}
