// Stand-in for the content SDK's player fragment (not served here): a plain view naming what plays. A tap ends the
// current video; resume and pause are passed to the widget.
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class DPWidgetFragment extends Fragment {
    DPPlayerWidget widget;
    private TextView label;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        label = new TextView(inflater.getContext());
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(v -> {
            if (widget != null) {
                widget.completed();
            }
        });
        show();
        return label;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (widget != null) {
            widget.resumed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (widget != null) {
            widget.pausedIfStarted();
        }
    }

    void show() {
        if (label != null && widget != null) {
            label.setText(widget.label());
        }
    }
}
