/*
 * A RelativeLayout that intercepts every touch, so its children never receive touch events and the
 * layout handles them all itself.
 */
package com.obbelix.whitehorse.inclass.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ExerciseItemRelativeLayout extends RelativeLayout {

    public ExerciseItemRelativeLayout(Context context) {
        super(context);
    }

    public ExerciseItemRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExerciseItemRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true for every event sends the whole gesture to this layout's own onTouchEvent and
     * cancels delivery to its children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        //直接拦截掉子view的touch事件
        return true;
    }
}
