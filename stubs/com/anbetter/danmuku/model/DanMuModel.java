// Replacement for danmukulight's DanMuModel (com.anbetter.danmuku, not served here): one floating comment, an avatar
// and a text on a background, measured in px.
package com.anbetter.danmuku.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class DanMuModel {
    public int displayType;
    public int priority;
    public int marginLeft;
    public int avatarWidth;
    public int avatarHeight;
    public Bitmap avatar;
    public CharSequence text;
    public int textSize;
    public int textColor;
    public int textMarginLeft;
    public Drawable textBackground;
    public int textBackgroundMarginLeft;
    public int textBackgroundPaddingTop;
    public int textBackgroundPaddingBottom;
    public int textBackgroundPaddingRight;
}
