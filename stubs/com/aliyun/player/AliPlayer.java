// Stand-in for the Aliyun player SDK's AliPlayer (com.aliyun.player, a native renderer, not served here). It decodes
// nothing: every source plays as a video of DURATION_MS whose position runs on the main thread while started. It goes
// through the states as a real player does and calls the app's listeners: prepared, rendering start at the first start,
// info with the current position each second and after a seek, completion at the end, and an error when prepared
// without a source.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.cicada.player.utils.Logger;

public class AliPlayer implements IPlayer {
    /**
     * Every source gets this fixed 15-second length from getDuration, and playback always stops
     * there, whereas the real AliPlayer takes the duration from the media it decodes.
     */
    public static final long DURATION_MS = 15000;
    private static final long INFO_INTERVAL_MS = 1000;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private Object source;
    private Object display;
    private int state = idle;
    private boolean rendered;
    private long position;
    private long startedAt;
    private OnPreparedListener onPreparedListener;
    private OnRenderingStartListener onRenderingStartListener;
    private OnInfoListener onInfoListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnStateChangedListener onStateChangedListener;

    public AliPlayer(Context context) {
        this.context = context;
    }

    public void setDataSource(UrlSource source) {
        setSource(source);
    }

    public void setDataSource(VidSts source) {
        setSource(source);
    }

    private void setSource(Object source) {
        this.source = source;
        position = 0;
        rendered = false;
        setState(initialized);
    }

    /**
     * The holder or surface is only stored and no frame is ever drawn to it, whereas the real
     * player renders the video onto it.
     */
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    public void setSurface(Surface surface) {
        display = surface;
    }

    /**
     * Any set source prepares without being loaded, and onPrepared comes on a later main-loop
     * turn; the real player fetches the media first and reports an error when it cannot.
     */
    public void prepare() {
        main.post(() -> {
            if (source == null) {
                setState(error);
                Logger.getInstance(context).log(Logger.LogLevel.AF_LOG_LEVEL_ERROR, "prepare without a data source");
                if (onErrorListener != null) {
                    onErrorListener.onError(new ErrorInfo(-1, "no data source"));
                }
                return;
            }
            setState(prepared);
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        });
    }

    public void start() {
        if (state != prepared && state != paused && state != completion) {
            return;
        }
        if (state == completion) {
            position = 0;
        }
        startedAt = SystemClock.uptimeMillis() - position;
        setState(started);
        if (!rendered) {
            rendered = true;
            if (onRenderingStartListener != null) {
                onRenderingStartListener.onRenderingStart();
            }
        }
        main.postDelayed(tick, INFO_INTERVAL_MS);
    }

    public void pause() {
        if (state == started) {
            position = currentPosition();
            main.removeCallbacks(tick);
            setState(paused);
        }
    }

    public void seekTo(long ms) {
        position = Math.max(0, Math.min(ms, DURATION_MS));
        startedAt = SystemClock.uptimeMillis() - position;
        info(position);
    }

    public void stop() {
        main.removeCallbacks(tick);
        position = 0;
        setState(stopped);
    }

    public void release() {
        stop();
        source = null;
        display = null;
        onPreparedListener = null;
        onRenderingStartListener = null;
        onInfoListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onStateChangedListener = null;
    }

    public long getDuration() {
        return source != null ? DURATION_MS : 0;
    }

    private long currentPosition() {
        return state == started ? Math.min(SystemClock.uptimeMillis() - startedAt, DURATION_MS) : position;
    }

    private void tick() {
        position = currentPosition();
        info(position);
        if (position >= DURATION_MS) {
            setState(completion);
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        } else {
            main.postDelayed(tick, INFO_INTERVAL_MS);
        }
    }

    private void info(long position) {
        if (onInfoListener != null) {
            InfoBean bean = new InfoBean();
            bean.setCode(InfoCode.CurrentPosition);
            bean.setExtraValue(position);
            onInfoListener.onInfo(bean);
        }
    }

    private void setState(int newState) {
        state = newState;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        onRenderingStartListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }
}
