/*
 * Adds a FrameLayout slot to AdViewHolder that starts null and can be reassigned publicly.
 */
package com.veldalin.baofu.ad

import android.widget.FrameLayout

class VideoAdViewHolder : AdViewHolder() {
    /**
     * 视频播放
     */
    var videoView: FrameLayout? = null
}
