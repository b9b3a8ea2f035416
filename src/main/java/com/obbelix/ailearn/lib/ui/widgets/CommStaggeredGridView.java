/*
 * Arranges items into rows of their own natural width inside a vertical LinearLayout, where each
 * row is a horizontal LinearLayout. addItem keeps filling the current row until the next item's
 * measured width plus spacing would pass gridWidth, and then it opens a new row. curRow and
 * mLengthOfCurRow carry that fill state between calls. addRow refuses rows beyond maxLines, and
 * addItem then returns false. removeAllViews, which clear calls, resets the state so filling
 * restarts at an empty first row.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbelix.resources.AppResources;
import com.obbelix.ailearn.lib.extensions.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用LinearLayout加起来的宫格视图，且每个item的宽度为包裹内容(与网格中其他item没有宽度关系)
 */
public class CommStaggeredGridView extends LinearLayout {
    private List<LinearLayout> mRows = new ArrayList<>();
    private int horizontalSpacing = 30;
    private int verticalSpacing = 30;
    private int maxItemWith = 474;
    private int maxLines = 5;
    private LinearLayout.LayoutParams mRowLayoutParams;
    private LayoutParams mItemLayoutParams;
    /**
     * Row width limit in pixels. Changing it affects only items added later, and rows already
     * built are not reflowed.
     */
    private int gridWidth = 800;

    private LinearLayout curRow;
    /**
     * Pixels used in curRow: the first item's width plus, for each later item, its width and one
     * horizontalSpacing.
     */
    private int mLengthOfCurRow;

    public CommStaggeredGridView(Context context) {
        super(context);
        init();
    }

    public CommStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommStaggeredGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // This is set before generateDefaultLayoutParams, which yields match-parent width and
        // wrap-content height only for a vertical orientation.
        setOrientation(LinearLayout.VERTICAL);

        mItemLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mItemLayoutParams.leftMargin = horizontalSpacing;

        mRowLayoutParams = generateDefaultLayoutParams();
        mRowLayoutParams.topMargin = verticalSpacing;
    }

    public boolean addItem(String item) {
        TextView textView = new TextView(getContext());
        textView.setText(item);
        textView.setBackgroundResource(AppResources.AnimDrawableIds.homework_point_shade);
        textView.setMaxWidth(maxItemWith);
        textView.setSingleLine(true);
        textView.setTextColor(getResources().getColor(AppResources.ColorRes.te_text_segment_4));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(14.0f);
        textView.setPadding(13, 9, 13, 9);
        textView.setPadding(AppHelper.dpToPx(getContext(), 13.0f), AppHelper.dpToPx(getContext(), 9.0f),
                AppHelper.dpToPx(getContext(), 13.0f), AppHelper.dpToPx(getContext(), 9.0f));
        return addItem(textView);
    }

    /**
     * 添加View(LayoutParams默认为 {@link LayoutParams#WRAP_CONTENT}), 如果没有空间显示此View, 则返回false
     *
     * @param item View
     * @return 是否添加成功(false则表示最大显示行数已经被占据)
     */
    public boolean addItem(View item) {
        int measureWidth = measureItemWidth(item);
        // With the defaults, widths 300 and 300 give row lengths 300 and then 300+30+300=630. A
        // third 300 makes 960 > 800 and opens a new row. An item wider than gridWidth still gets a
        // row of its own.
        if (curRow == null
                || mLengthOfCurRow + horizontalSpacing + measureWidth > gridWidth) {
            curRow = addRow();
            if (curRow == null) {
                return false;
            }
            // A row's first item gets no left margin, so the row length starts at just its width.
            curRow.addView(item);
            mLengthOfCurRow = measureWidth;
        } else {
            curRow.addView(item, mItemLayoutParams);
            mLengthOfCurRow = mLengthOfCurRow + measureWidth + horizontalSpacing;
        }
        return true;
    }

    private LinearLayout addRow() {
        // With maxLines 5, a sixth row is refused and the item is not added.
        if (mRows.size() >= maxLines) {
            return null;
        }
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Only later rows carry the top margin, so the spacing sits between rows and not above the
        // first.
        if (mRows.size() == 0) {
            addView(row);
        } else {
            addView(row, mRowLayoutParams);
        }
        mRows.add(row);
        return row;
    }

    /**
     * 测量该视图宽度
     *
     * @param view View
     * @return View宽度
     */
    private int measureItemWidth(View view) {
        // UNSPECIFIED in both directions gives the item's natural width before it is attached; for
        // text items that width is capped by maxItemWith.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        mItemLayoutParams.leftMargin = horizontalSpacing;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        mRowLayoutParams.topMargin = verticalSpacing;
    }

    public void clear() {
        this.removeAllViews();
    }

    @Override
    public void removeAllViews() {
        // The state is reset after removal so the next addItem starts a fresh first row instead of
        // appending to a detached one.
        super.removeAllViews();
        mRows.clear();
        curRow = null;
        mLengthOfCurRow = 0;
    }

    public int getGridWidth() {
        return gridWidth;
    }

    public void setGridWidth(int gridWidth) {
        this.gridWidth = gridWidth;
    }
}
