/*
 * Adds gaps between grid items using separate horizontal and vertical widths and leaves the grid's
 * outer edges without offset. Each item's span size, span start and span group come from the
 * GridLayoutManager's SpanSizeLookup. In both orientations, hSpace only ever sets left and right
 * offsets, and vSpace only sets top and bottom. Along the scroll axis, a gap follows every group
 * except the last. Across that axis, the gap is divided by span start, so neighbouring sides add
 * up to the full gap.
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
public class GridLayoutSpaceItemDecoration3 extends RecyclerView.ItemDecoration {

    Logger logger = ULog.Companion.getLogger("GridLayoutSpaceItemDecoration3");

    /**
     * Horizontal gap in pixels, applied only to left and right offsets.
     */
    private int hSpace;
    /**
     * Vertical gap in pixels, applied only to top and bottom offsets.
     */
    private int vSpace;

    public GridLayoutSpaceItemDecoration3(int hSpace, int vSpace) {
        this.hSpace = hSpace;
        this.vSpace = vSpace;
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
                outRect.bottom = vSpace;
            }

            if (itemSpanSize == columnCount) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                //按跨度起始位置把水平间距分到左右两侧
                outRect.left = hSpace * itemSpansStart / columnCount;
                outRect.right = hSpace - (itemSpansStart + itemSpanSize) * hSpace / columnCount;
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
                // In a horizontal layout the span groups are columns, so the gap between them is
                // horizontal and uses hSpace.
                outRect.right = hSpace;
            }

            if (itemSpanSize == columnCount) {
                outRect.top = 0;
                outRect.bottom = 0;
            }else {
                // The rows within a column share vSpace. With 2 rows and vSpace 12, the upper item
                // gets top 0 and bottom 6, and the lower item gets top 6 and bottom 0.
                outRect.top = vSpace * itemSpansStart / columnCount;
                outRect.bottom = vSpace - (itemSpansStart + itemSpanSize) * vSpace / columnCount;
            }

        }
    }
}
