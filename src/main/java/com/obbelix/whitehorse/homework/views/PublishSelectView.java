/*
 * A header row that flips an expanded flag each time its select row is tapped, swaps the right
 * icon to match and reports the new state to one optional listener; setIsExpand sets the flag and
 * icon without notifying anyone.
 */
package com.obbelix.whitehorse.homework.views;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbelix.whitehorse.R;

public class PublishSelectView extends FrameLayout implements View.OnClickListener {

    private ImageView leftIcon, rightIcon;
    private TextView titleText;
    private LinearLayout selectLayout;
    private boolean isExpand;

    private OnExpandChangedListener viewClickListener;

    /**
     * Replaces any earlier listener; passing null stops notifications, since onClick checks for
     * null first.
     */
    public void setOnViewClickListener(OnExpandChangedListener l) {
        this.viewClickListener = l;
    }

    public PublishSelectView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public PublishSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PublishSelectView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Called by every constructor; inflating with this as parent makes the layout's views children
     * of this view, and only the select row gets the click handler, so taps elsewhere do not
     * toggle.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_publish_select, this);
        leftIcon = (ImageView) findViewById(R.id.publish_select_iv1);
        rightIcon = (ImageView) findViewById(R.id.publish_select_iv2);
        titleText = (TextView) findViewById(R.id.publish_select_tv);
        selectLayout = (LinearLayout) findViewById(R.id.publish_select_layout);
        selectLayout.setOnClickListener(this);
    }

    /**
     * Only swaps the right icon; isExpand is left as it is. Returns this for chaining.
     */
    public PublishSelectView setIconResource(int imgRsd) {
        rightIcon.setImageResource(imgRsd);
        return this;
    }

    /**
     * The icon shows the next action: true shows the fold image, false the expand image.
     */
    public void setIsExpand(boolean b) {
        isExpand = b;
        if (isExpand) {
            setIconResource(R.mipmap.publish_select_img_fold);
        } else {
            setIconResource(R.mipmap.publish_select_img_expand);
        }
    }

    public boolean getIsExpand() {
        return isExpand;
    }

    /**
     * The icon is picked from the state before the flip: from false it shows the fold image, flips
     * to true and reports true, the same icon setIsExpand(true) sets.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_select_layout:
                if (!isExpand) {
                    setIconResource(R.mipmap.publish_select_img_fold);
                } else {
                    setIconResource(R.mipmap.publish_select_img_expand);
                }
                isExpand = !isExpand;
                if (viewClickListener != null) {
                    viewClickListener.onExpandChanged(isExpand);
                }
                break;
        }
    }

    public interface OnExpandChangedListener {
        void onExpandChanged(boolean isExpand);
    }
}
