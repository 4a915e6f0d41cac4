/*
 * Gives every grid item an equal gap of space pixels, outer grid edges included, by filling in
 * each item's offsets whenever RecyclerView asks for them. The parent must use a
 * GridLayoutManager, or the cast fails. Along the scroll axis, items in the first span group also
 * get a leading gap, and every item gets a trailing gap. Across the scroll axis, the gap is split
 * between an item's two sides according to its span index, so every inner gap and both outer
 * borders come out equal.
 */
package com.veldalin.baofu.widgets.recycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <pre>
 *     desc   : GridLayoutSpaceItemDecoration 针对 GridLayoutManager
 * <p>
 * description : RecyclerView中给每个item都加上间距，同时边界的item再各自加上多余的部分。
 * 网格横竖两个布局方向分开处理。
 * </p>
 * </pre>
 */
public class GridLayoutSpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap in pixels, used for inner gaps and outer borders alike.
     */
    private int space;

    public GridLayoutSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        // The span index and span size used below come from the child's
        // GridLayoutManager.LayoutParams.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int currentPos = parent.getChildAdapterPosition(view);
        int columnCount = gridLayoutManager.getSpanCount();
        if (gridLayoutManager.getOrientation() == OrientationHelper.VERTICAL) {
            //对第一排的上边界进行处理
            if (gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(currentPos, columnCount) == 0) {
                outRect.top = space;
            }
            outRect.bottom = space;
            // An item filling the whole row touches both outer edges, so it gets the full gap on
            // each side.
            if (layoutParams.getSpanSize() == columnCount) {
                outRect.left = space;
                outRect.right = space;
            } else {
                //左边距等于剩余item的比例 * 整体边距
                outRect.left = (int) ((float) (columnCount - layoutParams.getSpanIndex()) / columnCount * space);
                // Each item's left plus right totals space*(n+span)/n. With 3 columns and space 30
                // a single-span item gets 40, so index 0 gets right 10 and index 2 gets right 30.
                // Gaps between items and both outer edges are then 30 each.
                outRect.right = (int) ((float) space * (columnCount + layoutParams.getSpanSize()) / columnCount - outRect.left);
            }
        } else {
            //对第一排的左边界进行处理
            if (gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(currentPos, columnCount) == 0) {
                outRect.left = space;
            }
            outRect.right = space;
            if (layoutParams.getSpanSize() == columnCount) {
                outRect.top = space;
                outRect.bottom = space;
            } else {
                //上边距等于剩余item的比例 * 整体边距
                outRect.top = (int) ((float) (columnCount - layoutParams.getSpanIndex()) / columnCount * space);
                // This is the vertical branch's split, applied to top and bottom, because in a
                // horizontal grid the spans run down each column.
                outRect.bottom = (int) ((float) space * (columnCount + layoutParams.getSpanSize()) / columnCount - outRect.top);
            }
        }
    }
}
