/*
 * Forwards messages to Android's Log: i under the fixed tag, d and e under the caller's tag.
 * getLogger instead returns a java.util.logging Logger by name.
 */
package com.veldalin.baofu.utils

import android.util.Log
import java.util.logging.Logger

/**
 * 日志工具
 */
class ULog {
    companion object {
        private const val TAG = "ZhuanYu"

        fun getLogger(tag: String): Logger = Logger.getLogger(tag)

        fun i(msg: String) {
            Log.i(TAG, msg)
        }

        fun d(tag: String, msg: String) {
            Log.d(tag, msg)
        }

        fun e(tag: String, msg: String) {
            Log.e(tag, msg)
        }
    }
}
