package com.veldalin.baofu.utils

import android.content.Intent
import com.veldalin.baofu.app.ZhuanYuApp

/**
 * 跳转前检查
 */
object ForceUtils {

    /**
     * 是否有 Activity 能处理该 Intent
     */
    fun activityMatch(intent: Intent): Boolean =
        intent.resolveActivity(ZhuanYuApp.context.packageManager) != null
}
