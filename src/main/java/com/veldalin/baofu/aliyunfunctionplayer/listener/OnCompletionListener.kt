package com.veldalin.baofu.aliyunfunctionplayer.listener

/**
 * 描述: 任务完成回调, handed to AUIVideoListController's reloadData and loadMoreData, which never call it.
 */
interface OnCompletionListener
