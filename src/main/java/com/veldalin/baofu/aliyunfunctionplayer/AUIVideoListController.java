/*
 * Declares reload and load-more calls for a video list, each taking a source string and a
 * completion listener, plus a field holding one VideoInfo.
 */
package com.veldalin.baofu.aliyunfunctionplayer;

import com.veldalin.baofu.aliyunfunctionplayer.bean.VideoInfo;
import com.veldalin.baofu.aliyunfunctionplayer.listener.OnCompletionListener;

/**
 * @ClassName AUIVideoListController
 * @Description 视频列表控制器
 */
public class AUIVideoListController {

    private VideoInfo mLastVideoInfo;

    public void reloadData(String from, OnCompletionListener onFinishTask) {
    }

    public void loadMoreData(String from, OnCompletionListener onFinishTask) {
    }

}
