/*
 * TextView that shifts the canvas before the normal draw, so the text and a left or right compound
 * drawable sit centred together horizontally. When a left drawable exists, it takes precedence
 * over a right one.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A TextView that draws its text together with a left or right compound drawable
 * centred in the view.
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            Drawable drawableRight = drawables[2];
            // The full string is measured as one run, so the centring assumes a single line.
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();

            /* 将文字与图标作为整体平移到中间 */
            float bodyWidth = 0;
            // Example: a 300 px view with text 100, drawable 24 and padding 8 gives a block of
            // 132. Left gravity puts the block at the start, and the shift of (300-132)/2 = 84 px
            // moves it right.
            if (drawableLeft != null) {
                bodyWidth = textWidth + (drawableLeft.getIntrinsicWidth() + drawablePadding);
                bodyWidth = (getWidth() - bodyWidth) / 2;
                this.setGravity(getGravity() | Gravity.LEFT);
            } else if (drawableRight != null) {
                bodyWidth = textWidth + (drawableRight.getIntrinsicWidth() + drawablePadding);
                // Mirrors the left case: right gravity puts the block at the end, so the shift is
                // negative and moves it left.
                bodyWidth = -(getWidth() - bodyWidth) / 2;
                this.setGravity((getGravity() & ~Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) | Gravity.RIGHT);
            }

            canvas.translate(bodyWidth, 0);
        }

        super.onDraw(canvas);
    }

    public void setLeftDrawable(Drawable drawable) {
        this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }
}
