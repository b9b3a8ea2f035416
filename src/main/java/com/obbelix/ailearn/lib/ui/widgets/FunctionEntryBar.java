/*
 * Builds a settings-style row from an inflated layout with an icon, title, hint text, red dot or
 * red badge text, three divider lines, and a trailing image. The trailing image is an arrow, or a
 * toggle in switch mode. initView reads the XML attributes once to set the initial visibility,
 * text and divider indent; the public setters change these later. In switch mode, a click on the
 * trailing image flips its selected state and notifies OnSwitchChangeListener. Its drawable is
 * refreshed whenever the window becomes visible.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbelix.resources.AppResources;
import com.obbelix.ailearn.lib.extensions.AppHelper;

/**
 * 小功能布局
 *
 */
public class FunctionEntryBar extends RelativeLayout implements View.OnClickListener {
    private ImageView IvIcon;
    private TextView TvTitle;
    private ImageView arrowImg;
    private View vTopLine;
    private View vTopLine2;
    private View vBottomLine;
    private TextView TvHintMessage;
    private View TvRedPoint;
    private TextView TvRedMessage;
    private Drawable arrowSelector;
    private Drawable switchSelector;
    /**
     * Read from XML; decides whether the trailing image takes clicks and which drawable
     * updateArrowImage applies.
     */
    private boolean bSwitchMode; // 是否是switch模式

    private OnSwitchChangeListener onSwitchChangeListener;

    public FunctionEntryBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, attrs);
    }

    public FunctionEntryBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context, attrs);
    }

    /**
     * Attribute defaults show all lines, the icon and the arrow, with switch mode off; an icon
     * value of -1 means no icon resource was given.
     */
    private void initView(Context context, AttributeSet attrs) {
        // step 1 read xml
        final TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableIds.FunctionEntryBar);
        int icon = a.getResourceId(AppResources.StyleableIds.FunctionEntryBar_functionIconRes, -1);
        CharSequence title = a.getText(AppResources.StyleableIds.FunctionEntryBar_functionTitle);
        boolean topLine = a.getBoolean(AppResources.StyleableIds.FunctionEntryBar_functionShowTopLine, true);
        boolean topLine2 = a.getBoolean(AppResources.StyleableIds.FunctionEntryBar_functionShowTopLine2, true);
        boolean bottomLine = a.getBoolean(AppResources.StyleableIds.FunctionEntryBar_functionShowBottomLine, true);
        boolean showIcon = a.getBoolean(AppResources.StyleableIds.FunctionEntryBar_functionShowIconRes, true);
        boolean showArrow = a.getBoolean(AppResources.StyleableIds.FunctionEntryBar_functionShowArrow, true);
        bSwitchMode = a.getBoolean(AppResources.StyleableIds.FunctionEntryBar_functionSwitch, false);

        a.recycle();

        // step 2 init view
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(AppResources.Layouts.view_function_entry_bar, this);
        IvIcon = (ImageView) findViewById(AppResources.Ids.skin_icon);
        TvTitle = (TextView) findViewById(AppResources.Ids.skin_title);
        TvRedPoint = findViewById(AppResources.Ids.skin_redpoint);
        TvRedMessage = (TextView) findViewById(AppResources.Ids.skin_redMessage);
        vTopLine = findViewById(AppResources.Ids.skin_top_line);
        vTopLine2 = findViewById(AppResources.Ids.skin_top_line2);
        vBottomLine = findViewById(AppResources.Ids.skin_bottom_line);
        TvHintMessage = (TextView) findViewById(AppResources.Ids.skin_hint_messsage);
        arrowImg = (ImageView) findViewById(AppResources.Ids.skin_arrow);

        // Only in switch mode does the trailing image receive clicks, which go to onClick.
        if (bSwitchMode) {
            arrowImg.setOnClickListener(this);
        }

        if (!showArrow) {
            hideArrow();
        }

        if (showIcon) {
            IvIcon.setVisibility(View.VISIBLE);
        } else {
            IvIcon.setVisibility(View.GONE);
        }

        if (icon != -1) {
            IvIcon.setImageResource(icon);
        }

        // The second top line is indented 44dp when a visible icon resource exists, otherwise
        // 22dp. For example, a hidden icon gives 22dp.
        float padding = showIcon && icon != -1 ? 44.0f : 22.0f;
        int paddingWidth = AppHelper.dpToPx(getContext(), padding);
        RelativeLayout.LayoutParams lp = (LayoutParams) vTopLine2.getLayoutParams();
        lp.leftMargin = paddingWidth;

        if (title != null) TvTitle.setText(title);
        vTopLine.setVisibility(topLine ? View.VISIBLE : View.GONE);
        vTopLine2.setVisibility(topLine2 ? View.VISIBLE : View.GONE);
        vBottomLine.setVisibility(bottomLine ? View.VISIBLE : View.GONE);

        // Skipped in the layout editor preview.
        if (!isInEditMode()) {
            updateArrowImage();
        }
    }

    public ImageView getArrowImg() {
        return arrowImg;
    }

    public View getTopLine2() {
        return vTopLine2;
    }

    /**
     * With the arrow gone, the hint moves to the right edge with a 16dp margin.
     */
    public void hideArrow() {
        arrowImg.setVisibility(GONE);
        RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) TvHintMessage.getLayoutParams());
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.rightMargin = AppHelper.dpToPx(getContext(), 16.0f);
    }

    public void setTvHintMessage(String str) {
        TvHintMessage.setVisibility(View.VISIBLE);
        TvHintMessage.setText(str);
    }

    /**
     * Makes the hint visible as a side effect of returning it.
     */
    public TextView getTvHintMessage() {
        TvHintMessage.setVisibility(View.VISIBLE);
        return TvHintMessage;
    }

    /**
     * Replaces the title's params with LinearLayout params of wrap size and weight 1.
     */
    public void setTvTitleMargin(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        layoutParams.setMargins(left, top, right, bottom);
        TvTitle.setLayoutParams(layoutParams);
    }

    /**
     * New params of wrap width and 1px height replace those from the layout, including any
     * alignment rules.
     */
    public void setLine2Margin(int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.setMargins(left, top, right, bottom);
        vTopLine2.setLayoutParams(layoutParams);
    }

    public void setIcon(Drawable drawable) {
        IvIcon.setImageDrawable(drawable);
    }

    /**
     * The red dot and the red badge text are shown one at a time; showing one hides the other.
     */
    public void showRedPoint() {
        TvRedMessage.setVisibility(View.GONE);
        TvRedPoint.setVisibility(View.VISIBLE);
    }

    public View getRedPoint() {
        TvRedMessage.setVisibility(View.GONE);
        TvRedPoint.setVisibility(View.VISIBLE);
        return TvRedPoint;
    }

    public void hideRedPoint() {
        TvRedPoint.setVisibility(View.GONE);
    }

    public void setRedMessage(String str) {
        TvRedMessage.setText(str);
    }

    public CharSequence getRedMessage() {
        return TvRedMessage.getText();
    }

    public void showRedMessage(String str) {
        TvRedPoint.setVisibility(View.GONE);
        TvRedMessage.setVisibility(View.VISIBLE);
        TvRedMessage.setText(str);
    }

    public void hideRedMessage() {
        TvRedMessage.setVisibility(View.GONE);
    }

    public void setTitleColor(int color) {
        TvTitle.setTextColor(color);
    }

    public void setBorderColor(int color) {
        vTopLine.setBackgroundColor(color);
        vTopLine2.setBackgroundColor(color);
        vBottomLine.setBackgroundColor(color);
    }

    public void setBottomLineVisiable(int visiable) {
        vBottomLine.setVisibility(visiable);
    }

    public void setTitle(CharSequence text) {
        TvTitle.setText(text);
    }

    public CharSequence getTitle() {
        return TvTitle.getText();
    }

    /**
     * Re-applies the trailing drawable each time the window becomes visible.
     */
    @Override
    public void dispatchWindowVisibilityChanged(int visibility) {
        super.dispatchWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            updateArrowImage();
        }
    }

    private void updateArrowImage() {
        if (bSwitchMode) {
            arrowImg.setImageDrawable(getResources().getDrawable(AppResources.Drawables.comm_function_switch));
        } else {
            arrowImg.setImageDrawable(getResources().getDrawable(AppResources.Mipmaps.comm_school_icon_arrow));
        }
    }


    /**
     * The new state is the opposite of the clicked view's current selection; the listener receives
     * the updated state.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.Ids.skin_arrow) {
            arrowImg.setSelected(!v.isSelected());
            if (onSwitchChangeListener != null) {
                onSwitchChangeListener.onSwitchChange(this, v.isSelected());
            }
        }
    }

    public OnSwitchChangeListener getOnSwitchChangeListener() {
        return onSwitchChangeListener;
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener onSwitchChangeListener) {
        this.onSwitchChangeListener = onSwitchChangeListener;
    }

    /**
     * Notifies the listener even when the state is unchanged.
     */
    public void setSwitch(boolean isSwitch) {
        arrowImg.setSelected(isSwitch);
        if (onSwitchChangeListener != null) {
            onSwitchChangeListener.onSwitchChange(this, isSwitch);
        }
    }

    public interface OnSwitchChangeListener {
        void onSwitchChange(View v, boolean isOn);
    }
}
