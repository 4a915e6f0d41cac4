/*
 * Callback receiving a clicked item's view, its data object and its position.
 */
package com.veldalin.baofu.widgets.marqueen.util;

import android.view.View;

/**
 * <pre>
 *     desc   : item的点击事件接口
 * </pre>
 */
public interface OnItemClickListener<V extends View, E>{
    void onItemClickListener(V view, E data, int position);
}
