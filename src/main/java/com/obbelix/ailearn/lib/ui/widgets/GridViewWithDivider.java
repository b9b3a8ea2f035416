/*
 * Draws one-pixel divider lines over a GridView's children after they are drawn, using the first
 * child's width to work out how many columns there are. Mode, padding, vertical spacing and colour
 * come from XML attributes read once at construction; the colour and alpha can be changed later
 * through the setters. Lines run only between cells, never along the outer border. The padding
 * shortens the ends of lines that meet that border.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.obbelix.res.AppResources.styleable;

public class GridViewWithDivider extends GridView{

	private Paint dividerPaint;
	/**
	 * One of the MODE_ constants: MODE_BOTH (0) draws lines between rows and between columns,
	 * MODE_HORIZONTAL (1) only between rows, MODE_VERTICAL (2) only between columns.
	 */
	private int mMode = 0;
	private float mDividerPadding = 0;
	private float mVerticalSpacing = 0;
	private int mDividerColor = 0;

	public static final int MODE_BOTH = 0;
	public static final int MODE_HORIZONTAL = MODE_BOTH + 1;
	public static final int MODE_VERTICAL = MODE_BOTH + 2;

	public GridViewWithDivider(Context context) {
		super(context);
		initView(context.getApplicationContext(), null);
	}

	public GridViewWithDivider(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context.getApplicationContext(), attrs);
	}

	public GridViewWithDivider(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context.getApplicationContext(), attrs);
	}

	/**
	 * Reads the four attributes with defaults of MODE_BOTH, zero padding, zero spacing and black.
	 * initPaint runs afterwards, so the paint takes the colour from the attributes.
	 */
	private void initView(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs,
				styleable.GridViewInDivider);
		mMode = array.getInt(styleable.GridViewInDivider_dividerMode,
		        MODE_BOTH);
		mDividerPadding = array.getDimension(
				styleable.GridViewInDivider_gridDividerPadding, 0f);
		mVerticalSpacing = array.getDimension(
				styleable.GridViewInDivider_verticalSpacing, 0f);
		mDividerColor = array.getColor(
				styleable.GridViewInDivider_gridDividerColor, Color.BLACK);
		array.recycle();
		initPaint();
	}

	private void initPaint() {
		dividerPaint = new Paint();
		dividerPaint.setStrokeWidth(1f);
		dividerPaint.setStyle(Paint.Style.STROKE);
		dividerPaint.setColor(mDividerColor);
	}

	/**
	 * Changes only the paint. mDividerColor keeps the value read from the attributes.
	 */
	public void setDividerColor(int color) {
		dividerPaint.setColor(color);
		invalidate();
	}
	
	public void setDividerAlpah(int alpha) {
		dividerPaint.setAlpha(alpha);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The children are drawn first, so the divider lines land on top of them.
		super.dispatchDraw(canvas);
		View itemView = getChildAt(0);
		if (itemView == null) {
			return;
		}
		// Example: a grid 300 wide with children 100 wide gives 3 columns. With 7 children, rows =
		// 6 / 3 + 1 = 3, and child 4 is row 1, column 1. Indices count only the children currently
		// attached.
		int columns = getWidth() / itemView.getWidth();
		int itemCount = getChildCount();
		int rows = (itemCount - 1) / columns + 1;
		int startX = 0;
		int startY = 0;
		int stopX = 0;
		int stopY = 0;
		for (int i = 0; i < itemCount; i++) {
			itemView = getChildAt(i);
			int row = i / columns;
			int column = i % columns;
			startX = itemView.getLeft();
			startY = itemView.getTop();
			stopX = itemView.getRight();
			stopY = itemView.getBottom();

			// Extends the cell by half the vertical spacing so the horizontal line sits midway in
			// the gap. The compound assignment truncates the float back to int.
			if (row < rows - 1) {
				stopY += mVerticalSpacing / 2;
			}

			if (row > 0) {
				startY -= mVerticalSpacing / 2;
			}
			// A horizontal line is drawn under every row but the last. In the first and last
			// columns, the padding pulls in the outer end of the line.
			if ((mMode == MODE_HORIZONTAL || mMode == MODE_BOTH) && row < rows - 1){
			    if (column == 0) {
                    startX += mDividerPadding;
                }else if(column == columns -1){
                    stopX -= mDividerPadding;
                }
				canvas.drawLine(startX, stopY, stopX, stopY, dividerPaint);
			}
			// A vertical line is drawn at the cell's right edge for every column but the last. In
			// the top and bottom rows, the padding pulls in the outer end of the line.
			if ((mMode == MODE_VERTICAL || mMode == MODE_BOTH) && column < columns - 1){
			    if (row == 0) {
                    startY += mDividerPadding;
                }else if(row == rows -1){
                    stopY -= mDividerPadding;
                }
				canvas.drawLine(stopX, startY, stopX, stopY, dividerPaint);
			}
		}
	}
	

}
