/*
 * Adds gaps of space pixels only between grid items and leaves the grid's outer edges flush with
 * the RecyclerView. For each item it reads the span size, span start and span group from the
 * GridLayoutManager's SpanSizeLookup. Along the scroll axis, it puts space after every group
 * except the last. Across that axis, it splits space according to the span start. The parent must
 * use a GridLayoutManager, or the cast fails.
 */
package com.veldalin.baofu.widgets.recycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.veldalin.baofu.utils.ULog;

import java.util.logging.Logger;

/**
 * <pre>
 *     desc   : 网格布局分割线
 * </pre>
 */
public class GridLayoutSpaceItemDecoration2 extends RecyclerView.ItemDecoration {

    Logger logger = ULog.Companion.getLogger("GridLayoutSpaceItemDecoration2");

    private int space;

    public GridLayoutSpaceItemDecoration2(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        if(gridLayoutManager == null)
            return;
        int currentPos = parent.getChildAdapterPosition(view);
        int columnCount = gridLayoutManager.getSpanCount();
        int itemCount = parent.getAdapter().getItemCount();
        int itemSpanSize = gridLayoutManager.getSpanSizeLookup().getSpanSize(currentPos);//该View在GridLayout中的跨度。
        int itemSpansStart = gridLayoutManager.getSpanSizeLookup().getSpanIndex(currentPos, columnCount);//该View在GridLayout中跨度的开始位置。
        int spanGroupIndex = gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(currentPos, columnCount);  //SpanSize分组的分组索引
        // Span group of the last adapter item. Items in this group get no trailing gap.
        int spannBottom = gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(itemCount - 1, columnCount);//最后一项的SpanSize分组的分组索引
        if (gridLayoutManager.getOrientation() == OrientationHelper.VERTICAL) {
            //对第一排的上边界进行处理
            if (spanGroupIndex == 0) {
                outRect.top = 0;
            }
            //对最后排的下边界进行处理
            if (spanGroupIndex == spannBottom) {
                outRect.bottom = 0;
            } else {
                outRect.bottom = space;
            }

            if (itemSpanSize == columnCount) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                //按跨度起始位置把整体边距分到左右两侧
                outRect.left = space * itemSpansStart / columnCount;
                outRect.right = space - (itemSpansStart + itemSpanSize) * space / columnCount;
            }
        } else {
            //对第一排的左边界进行处理
            if (spanGroupIndex == 0) {
                outRect.left = 0;
            }
            //对最后一排的右边界进行处理
            if (spanGroupIndex == spannBottom) {
                outRect.right = 0;
            } else {
                outRect.right = space;
            }

            if (itemSpanSize == columnCount) {
                outRect.top = 0;
                outRect.bottom = 0;
            }else {
                outRect.top = space * itemSpansStart / columnCount;
                // This is the vertical split, moved to top and bottom, because the spans stack
                // down each column in a horizontal grid.
                outRect.bottom = space - (itemSpansStart + itemSpanSize) * space / columnCount;
            }

        }
    }
}
