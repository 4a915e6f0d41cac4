// Stand-in for the Aliyun player SDK's Logger (com.cicada.player, not served here): hands the player's log lines at or above the set
// level to the app's callback.
package com.cicada.player.utils;

import android.content.Context;

public class Logger {
    private static final Logger instance = new Logger();
    private LogLevel level = LogLevel.AF_LOG_LEVEL_INFO;
    private OnLogCallback callback;

    public enum LogLevel {
        AF_LOG_LEVEL_ERROR, AF_LOG_LEVEL_WARNING, AF_LOG_LEVEL_INFO, AF_LOG_LEVEL_DEBUG
    }

    public interface OnLogCallback {
        void onLog(LogLevel level, String msg);
    }

    public static Logger getInstance(Context context) {
        return instance;
    }

    public void setLogLevel(LogLevel level) {
        this.level = level;
    }

    public void setLogCallback(OnLogCallback callback) {
        this.callback = callback;
    }

    public void log(LogLevel level, String msg) {
        if (callback != null && level.ordinal() <= this.level.ordinal()) {
            callback.onLog(level, msg);
        }
    }
}
