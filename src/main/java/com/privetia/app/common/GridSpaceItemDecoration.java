/*
 * Gives every grid cell the same top gap and splits each horizontal gap between neighbouring cells
 * so all columns keep equal width; an optional ColumCalcuer overrides the column index and right
 * inset. With 3 columns and spacing 30: column 0 gets left 0, right 20; column 1 left 10, right
 * 10; column 2 left 20, right 0, so each cell loses 20 and each gap totals 30.
 */
package com.privetia.app.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpacing;
    private final int horizontalSpacing;
    private final int columnCount;

    private ColumCalcuer calculator;


    public GridSpaceItemDecoration(int columnCount, int verticalSpacing, int horizontalSpacing) {
        this.columnCount = columnCount;
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);   //当前view的位置
        int column = position % columnCount;


        if (calculator != null)
            column = calculator.calcuColum(position);

        outRect.top = verticalSpacing;
        outRect.left = horizontalSpacing * column / columnCount;
        int right;


        // A return of -1 means no override and falls back to the formula; the method is called
        // twice per item.
        if (calculator != null && calculator.calcuColumRight(position) != -1) {
            right = calculator.calcuColumRight(position);
        } else {
            // 右边间距 = 间距 - (列序+1) * 间距 / 列数
            right = horizontalSpacing - (column + 1) * horizontalSpacing / columnCount;
        }
        outRect.right = right;

    }

    public void setColumCalcuer(ColumCalcuer calcuer) {
        this.calculator = calcuer;
    }

    public interface ColumCalcuer {

        int calcuColum(int pos);

        int calcuColumRight(int pos);
    }

}
