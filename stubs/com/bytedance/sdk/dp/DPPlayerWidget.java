// Stand-in for the content SDK's player widgets (not served here): the shared part. Playing starts at the first resume
// of the fragment; later resumes and pauses continue and pause the current video.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

abstract class DPPlayerWidget implements IDPWidget {
    private final DPWidgetFragment fragment = new DPWidgetFragment();
    int index = 1;
    boolean started;

    DPPlayerWidget() {
        fragment.widget = this;
    }

    abstract void play(int index);

    abstract void completed();

    abstract void paused();

    abstract void continued();

    abstract String label();

    void resumed() {
        if (!started) {
            started = true;
            play(index);
        } else {
            continued();
        }
    }

    void pausedIfStarted() {
        if (started) {
            paused();
        }
    }

    void showIndex(int index) {
        this.index = index;
        fragment.show();
    }

    /**
     * Maps carry only index and a fixed video_duration of 60 here; the real SDK sends more fields.
     */
    Map<String, Object> map(int index) {
        Map<String, Object> map = new HashMap<>();
        map.put("index", index);
        map.put("video_duration", 60);
        return map;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public int getCurrentDramaIndex() {
        return index;
    }

    @Override
    public void setCurrentDramaIndex(int index) {
        if (started) {
            play(index);
        } else {
            showIndex(index);
        }
    }

    @Override
    public void destroy() {
        fragment.widget = null;
    }
}
