// Replacement for danmukulight's DanMuView (com.anbetter.danmuku, not served here): the view in a layout that floats
// comments from right to left in lanes. When the last shown comment has left, the complete listener is told.
package com.anbetter.danmuku;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.anbetter.danmuku.model.DanMuModel;
import com.anbetter.danmuku.view.IDanMuParent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DanMuView extends View implements IDanMuParent {
    private static final long FRAME_MS = 16;
    private final List<Item> items = new ArrayList<>();
    private final float speed = getResources().getDisplayMetrics().density * 100 / 1000f;
    private final Runnable tick = this::tick;
    private OnCompleteListener completeListener;
    private boolean hidden;
    private int nextLane;

    public interface OnCompleteListener {
        void onComplete();
    }

    private static class Item {
        final DanMuModel model;
        final StaticLayout text;
        final int lane;
        final int width;
        final int height;
        final long start;
        float x;

        Item(DanMuModel model, int lane, long start) {
            this.model = model;
            this.lane = lane;
            this.start = start;
            TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            paint.setTextSize(model.textSize);
            paint.setColor(model.textColor);
            CharSequence t = model.text != null ? model.text : "";
            text = new StaticLayout(t, paint, (int) Math.ceil(Layout.getDesiredWidth(t, paint)), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            width = model.marginLeft + model.avatarWidth + model.textMarginLeft + text.getWidth() + model.textBackgroundPaddingRight;
            height = Math.max(model.avatarHeight, text.getHeight() + model.textBackgroundPaddingTop + model.textBackgroundPaddingBottom);
        }
    }

    public DanMuView(Context context) {
        super(context);
    }

    public DanMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanMuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void prepare() {
        clear();
    }

    public void setCompleteListener(OnCompleteListener listener) {
        completeListener = listener;
    }

    public void hideAllDanMuView(boolean hide) {
        hidden = hide;
        invalidate();
    }

    @Override
    public void add(DanMuModel model) {
        boolean idle = items.isEmpty();
        Item item = new Item(model, nextLane, SystemClock.uptimeMillis());
        int lanes = Math.max(1, getHeight() / Math.max(1, item.height));
        nextLane = (nextLane + 1) % lanes;
        item.x = getWidth();
        items.add(item);
        if (idle) {
            postDelayed(tick, FRAME_MS);
        }
    }

    @Override
    public void clear() {
        items.clear();
        removeCallbacks(tick);
        invalidate();
    }

    @Override
    public void release() {
        clear();
        completeListener = null;
    }

    private void tick() {
        long now = SystemClock.uptimeMillis();
        Iterator<Item> it = items.iterator();
        while (it.hasNext()) {
            Item item = it.next();
            item.x = getWidth() - speed * (now - item.start);
            if (item.x + item.width < 0) {
                it.remove();
            }
        }
        invalidate();
        if (!items.isEmpty()) {
            postDelayed(tick, FRAME_MS);
        } else if (completeListener != null) {
            completeListener.onComplete();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hidden) {
            return;
        }
        for (Item item : items) {
            DanMuModel m = item.model;
            float left = item.x + m.marginLeft;
            float top = item.lane * item.height;
            int textHeight = item.text.getHeight() + m.textBackgroundPaddingTop + m.textBackgroundPaddingBottom;
            float textTop = top + (item.height - textHeight) / 2f;
            if (m.textBackground != null) {
                m.textBackground.setBounds((int) left + m.textBackgroundMarginLeft, (int) textTop, (int) (item.x + item.width), (int) textTop + textHeight);
                m.textBackground.draw(canvas);
            }
            if (m.avatar != null) {
                canvas.save();
                canvas.translate(left, top + (item.height - m.avatarHeight) / 2f);
                canvas.scale(m.avatarWidth / (float) m.avatar.getWidth(), m.avatarHeight / (float) m.avatar.getHeight());
                canvas.drawBitmap(m.avatar, 0, 0, null);
                canvas.restore();
            }
            canvas.save();
            canvas.translate(left + m.avatarWidth + m.textMarginLeft, textTop + m.textBackgroundPaddingTop);
            item.text.draw(canvas);
            canvas.restore();
        }
    }
}
