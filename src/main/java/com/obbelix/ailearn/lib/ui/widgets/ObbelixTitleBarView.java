/*
 * A reusable title bar: the view inflates a shared layout into itself, caches the main child
 * views, and then offers setters that look children up by resource id to change their text,
 * images, visibility, enabled and selected state. Construction reads three styled attributes (back
 * icon, title text and height). It also points the back area's click at this view's own onClick,
 * which calls onBackPressed on the hosting Activity when the context is one. The back button and
 * both menus each have an image view and a text view, and setting one shows it and hides the
 * other. Two containers can hold caller-supplied views, and their show and hide methods swap them
 * with the title.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbelix.res.AppResources;

/**
 * 自定义的标题栏 子类可以对自定义的标题栏进行重写
 */
public class ObbelixTitleBarView extends FrameLayout implements View.OnClickListener {

    /**
     * titlebar 的tag
     */
    public static final String COMM_TITLE_BAR_TAG = "comm_titlebar";

    /**
     * Container filled by setCustomView; each call empties it first, so it holds at most the
     * latest view.
     */
    private FrameLayout mCustomViewContainer;

    /**
     * Container filled by setCustomCenterView, emptied on each call like the one above; the view
     * placed here is not stored in a field.
     */
    private FrameLayout mCustomCenterViewContainer;

    /**
     * Last view passed to setCustomView; stays null until that is called and is not cleared by
     * hideCustomView.
     */
    private View mCustomView;

    /**
     * Cached in initView; backView is the text form of the back button and backImageView its image
     * form, and the back-icon and back-text setters keep only one of them visible.
     */
    private TextView mTitleView, backView, mSubTitleView;

    private ImageView backImageView;

    /**
     * Multiplies by screen density and adds 0.5 before the truncating cast, rounding to the
     * nearest pixel for positive input: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * The inflated RelativeLayout; getRootView returns it and setBackgroundColor and
     * setTeacherUIMode paint it.
     */
    private RelativeLayout rootView;
    private View bottomLine;


    /**
     * Every constructor delegates to initView; with null attributes all styled values take their
     * defaults, so there is no back icon, no title text and the layout's own height.
     */
    public ObbelixTitleBarView(Context context) {
        super(context);
        initView(context, null);
    }


    public ObbelixTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ObbelixTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    /**
     * Only forwards to the superclass; no behaviour is added.
     */
    @Override
    public void dispatchWindowVisibilityChanged(int v) {
        super.dispatchWindowVisibilityChanged(v);
    }

    /**
     * The construction context; used for reading attributes, inflating and loading colors.
     */
    private Context mContext;
    //titlebar的标题文字
    private CharSequence titleText;



    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initView(Context context, AttributeSet attributeSet) {
        this.mContext = context;
        // All attribute reads must happen before the recycle call below, after which the
        // TypedArray must not be used.
        TypedArray typedArray = this.mContext.obtainStyledAttributes(attributeSet, AppResources.StyleableIds.ObbelixTitleBarView);
        //返回按钮的图标资源
        int backIconRes = typedArray.getResourceId(AppResources.StyleableIds.ObbelixTitleBarView_backIconRes, -1);
        //显示titleText
        titleText = typedArray.getText(AppResources.StyleableIds.ObbelixTitleBarView_titleText);
        //获取titleBarView的高度
        int titleBarViewHeigh = (int) typedArray.getDimension(AppResources.StyleableIds.ObbelixTitleBarView_titleBarViewHeight, 0);
        typedArray.recycle();

        // Gives the view a fixed tag so it can be found by tag in a view hierarchy.
        setTag(COMM_TITLE_BAR_TAG);

        // Inflating with this view as root attaches the layout's children to it, and every later
        // findViewById depends on that.
        LayoutInflater.from(mContext).inflate(AppResources.LayoutIds.comm_view_titlebar, this);
        rootView = (RelativeLayout) findViewById(AppResources.IdRes.comm_titlebar_root);
        bottomLine = findViewById(AppResources.IdRes.comm_titlebar_buttom_line);
        // Default background; setBackgroundColor and setTeacherUIMode replace it later.
        rootView.setBackgroundColor(mContext.getResources().getColor(AppResources.ColorIds.view_bg_2));
        if (titleBarViewHeigh != 0) {
            // LayoutParams here resolves to FrameLayout.LayoutParams, inherited by this class;
            // only the height changes, for example to 48 px if the attribute gave 48.9.
            LayoutParams layoutParams = (LayoutParams) rootView.getLayoutParams();
            layoutParams.height = titleBarViewHeigh;
            rootView.setLayoutParams(layoutParams);
        }
        bottomLine.setBackgroundColor(mContext.getResources().getColor(AppResources.ColorIds.listview_line_1));
        mCustomCenterViewContainer = (FrameLayout) findViewById(AppResources.IdRes.comm_custom_center_layout);
        mCustomViewContainer = (FrameLayout) findViewById(AppResources.IdRes.comm_custom_layout);
        backView = (TextView) findViewById(AppResources.IdRes.comm_titlebar_back);
        backImageView = (ImageView) findViewById(AppResources.IdRes.comm_titlebar_back_iv);
        //定位到标题栏root
        skinTitlebarRoot = (RelativeLayout) findViewById(AppResources.IdRes.comm_titlebar_root);
        // Routes back-area clicks to onClick below; a later setBackClickListener replaces this,
        // and then the Activity back handling no longer happens.
        setBackClickListener(this);
        if (backIconRes != -1) {
            setBackIcon(backIconRes);
        }
        mTitleView = (TextView) findViewById(AppResources.IdRes.comm_titlebar_title);
        // Title text is applied only when the attribute was given, leaving the layout's own text
        // otherwise.
        if (mTitleView != null && titleText != null) {
            mTitleView.setText(titleText);
        }
        mSubTitleView = (TextView) findViewById(AppResources.IdRes.comm_titlebar_sub_title);
    }


    /**
     * Same view as rootView, assigned in initView.
     */
    private RelativeLayout skinTitlebarRoot;

    /**
     * 获取titlebar的root view
     *
     * @return
     */
    public RelativeLayout getSkinTitlebarRoot() {
        return this.skinTitlebarRoot;
    }

    /**
     * 设置返回按钮的显示状态
     *
     * @param isShowBack true时隐藏返回按钮，false时显示
     */
    public void setIsShowBack(boolean isShowBack) {
        // Setting a back icon or back text later makes the back area visible again.
        findViewById(AppResources.IdRes.comm_titlebar_back_fl).setVisibility(isShowBack ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置返回按钮的图片icon
     *
     * @param resId 图片资源
     */
    public void setBackIcon(int resId) {
        // Same -1 sentinel as the attribute default, so passing -1 leaves the back button
        // unchanged.
        if (resId != -1) {
            setBackIcon(getResources().getDrawable(resId));
        }
    }

    /**
     * 设置返回按钮的图片drawable
     *
     * @param backIcon drawable对象
     */
    public void setBackIcon(Drawable backIcon) {
        // Shows the back area and the image and hides the text; setBackText does the reverse, so
        // whichever was called last decides what appears.
        findViewById(AppResources.IdRes.comm_titlebar_back_fl).setVisibility(VISIBLE);
        backImageView.setVisibility(VISIBLE);
        backView.setVisibility(GONE);
        backImageView.setImageDrawable(backIcon);
    }

    /**
     * 设置返回按钮的文字
     *
     * @param content 文字
     */
    public void setBackText(CharSequence content) {
        findViewById(AppResources.IdRes.comm_titlebar_back_fl).setVisibility(VISIBLE);
        backImageView.setVisibility(GONE);
        backView.setVisibility(VISIBLE);
        backView.setText(content);
    }

    /**
     * 获取titlebar的标题view
     *
     * @return 标题view
     */
    public TextView getTitleView() {
        return mTitleView;
    }

    /**
     * 隐藏返回按钮
     */
    public void hideBackButton() {
        findViewById(AppResources.IdRes.comm_titlebar_back_fl).setVisibility(GONE);
    }

    /**
     * 设置返回按钮的点击事件
     *
     * @param onClickListener
     */
    public void setBackClickListener(OnClickListener onClickListener) {
        // The listener goes on the back frame, not on its image or text child.
        findViewById(AppResources.IdRes.comm_titlebar_back_fl).setOnClickListener(onClickListener);
    }

    /**
     * 设置标题的点击事件
     *
     * @param onClickListener
     */
    public void setTitleClickListener(OnClickListener onClickListener) {
        findViewById(AppResources.IdRes.comm_titlebar_center_ll).setOnClickListener(onClickListener);
    }

    /**
     * 设置菜单为图片，显示菜单1
     *
     * @param imageDrawable 图片
     */
    public void setMenu1Drawable(Drawable imageDrawable) {
        // The menu frame is made visible first, then the image is shown and the text hidden;
        // setMenu1Text does the opposite, so the last call wins.
        setMenu1Visible(VISIBLE);
        ImageView imageView = (ImageView) findViewById(AppResources.IdRes.comm_titlebar_menu1_iv);
        imageView.setVisibility(VISIBLE);
        findViewById(AppResources.IdRes.comm_titlebar_menu1_tv).setVisibility(GONE);
        imageView.setImageDrawable(imageDrawable);
    }

    public void setMenu1Drawable(@DrawableRes int resId) {
        // Resolves the resource through the view's context, so theme-dependent drawables follow
        // that context.
        Drawable drawable = getContext().getDrawable(resId);
        setMenu1Drawable(drawable);
    }

    /**
     * 设置菜单为文字，显示菜单1
     *
     * @param text 文字
     */
    public void setMenu1Text(String text) {
        // Mirror of setMenu1Drawable: shows the frame and the text and hides the image.
        setMenu1Visible(VISIBLE);
        TextView menu1TextView = (TextView) findViewById(AppResources.IdRes.comm_titlebar_menu1_tv);
        menu1TextView.setVisibility(VISIBLE);
        findViewById(AppResources.IdRes.comm_titlebar_menu1_iv).setVisibility(GONE);
        menu1TextView.setText(text);
    }

    public void setMenu1Text(@StringRes int resId) {
        String text = getContext().getString(resId);
        setMenu1Text(text);
    }

    /**
     * 设置menu1的点击事件
     *
     * @param onClickListener
     */
    public void setMenu1ClickListener(OnClickListener onClickListener) {
        // Clicks are handled on the menu frame, so the image and the text share one listener.
        findViewById(AppResources.IdRes.comm_titlebar_menu1_fl).setOnClickListener(onClickListener);
    }

    /**
     * 设置菜单为图片，显示菜单2
     *
     * @param imageDrawable 图片
     */
    public void setMenu2Drawable(Drawable imageDrawable) {
        // Same steps as setMenu1Drawable, applied to the second menu's views.
        setMenu2Visible(VISIBLE);
        ImageView imageView = (ImageView) findViewById(AppResources.IdRes.comm_titlebar_menu2_iv);
        imageView.setVisibility(VISIBLE);
        findViewById(AppResources.IdRes.comm_titlebar_menu2_tv).setVisibility(GONE);
        imageView.setImageDrawable(imageDrawable);
    }
    public void setMenu2Drawable(@DrawableRes int resId) {
        Drawable drawable = getContext().getDrawable(resId);
        setMenu2Drawable(drawable);
    }

    /**
     * 设置菜单为文字，显示菜单2
     *
     * @param text 文字
     */
    public void setMenu2Text(String text) {
        // Same steps as setMenu1Text, applied to the second menu's views.
        setMenu2Visible(VISIBLE);
        TextView menu2TextView = (TextView) findViewById(AppResources.IdRes.comm_titlebar_menu2_tv);
        menu2TextView.setVisibility(VISIBLE);
        findViewById(AppResources.IdRes.comm_titlebar_menu2_iv).setVisibility(GONE);
        menu2TextView.setText(text);
    }

    public void setMenu2Text(@StringRes int resId) {
        String text = getContext().getString(resId);
        setMenu2Text(text);
    }

    /**
     * 设置menu2的点击事件
     *
     * @param onClickListener
     */
    public void setMenu2ClickListener(OnClickListener onClickListener) {
        // Same as setMenu1ClickListener, on the second menu's frame.
        findViewById(AppResources.IdRes.comm_titlebar_menu2_fl).setOnClickListener(onClickListener);
    }

    /**
     * 设置menu1的显示
     *
     * @param visibility
     */
    public void setMenu1Visible(int visibility) {
        findViewById(AppResources.IdRes.comm_titlebar_menu1_fl).setVisibility(visibility);
    }

    /**
     * 设置menu2的显示
     *
     * @param visibility
     */
    public void setMenu2Visible(int visibility) {
        findViewById(AppResources.IdRes.comm_titlebar_menu2_fl).setVisibility(visibility);
    }

    /**
     * The frame and both children are updated together so state-based colors or drawables of
     * either child follow; isMenu1Enabled reads only the frame.
     */
    public void setMenu1Enabled(boolean enabled) {
        findViewById(AppResources.IdRes.comm_titlebar_menu1_fl).setEnabled(enabled);
        findViewById(AppResources.IdRes.comm_titlebar_menu1_tv).setEnabled(enabled);
        findViewById(AppResources.IdRes.comm_titlebar_menu1_iv).setEnabled(enabled);
    }

    public void setMenu2Enabled(boolean enabled) {
        findViewById(AppResources.IdRes.comm_titlebar_menu2_fl).setEnabled(enabled);
        findViewById(AppResources.IdRes.comm_titlebar_menu2_tv).setEnabled(enabled);
        findViewById(AppResources.IdRes.comm_titlebar_menu2_iv).setEnabled(enabled);
    }

    public boolean isMenu1Enabled() {
        return findViewById(AppResources.IdRes.comm_titlebar_menu1_fl).isEnabled();
    }

    public boolean isMenu2Enabled() {
        return findViewById(AppResources.IdRes.comm_titlebar_menu2_fl).isEnabled();
    }

    /**
     * The flag sets the selected state, again on the frame and both children; isMenu1Selected
     * reads only the frame.
     */
    public void setMenu1Selected(boolean enabled) {
        findViewById(AppResources.IdRes.comm_titlebar_menu1_fl).setSelected(enabled);
        findViewById(AppResources.IdRes.comm_titlebar_menu1_tv).setSelected(enabled);
        findViewById(AppResources.IdRes.comm_titlebar_menu1_iv).setSelected(enabled);
    }

    public void setMenu2Selected(boolean enabled) {
        findViewById(AppResources.IdRes.comm_titlebar_menu2_fl).setSelected(enabled);
        findViewById(AppResources.IdRes.comm_titlebar_menu2_tv).setSelected(enabled);
        findViewById(AppResources.IdRes.comm_titlebar_menu2_iv).setSelected(enabled);
    }

    public boolean isMenu1Selected() {
        return findViewById(AppResources.IdRes.comm_titlebar_menu1_fl).isSelected();
    }

    public boolean isMenu2Selected() {
        return findViewById(AppResources.IdRes.comm_titlebar_menu2_fl).isSelected();
    }


    /**
     * 设置title的名称
     *
     * @param title
     */
    public void setTitle(String title) {
        // A null title is ignored and keeps the previous text, while an empty string clears it.
        if (mTitleView != null && title != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * 设置分割线的显示状态
     *
     * @param visibility
     */
    public void setButtomLineVisibility(int visibility) {
        // Looks up the same view that bottomLine holds.
        findViewById(AppResources.IdRes.comm_titlebar_buttom_line).setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // Only the back frame's id is handled, so any other view given this listener does nothing;
        // a context that is not an Activity also makes the back click do nothing.
        int id = v.getId();//back事件，交给当前Activity的返回处理
        if (id == AppResources.IdRes.comm_titlebar_back_fl) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        }
    }

    /**
     * 设置自定义view，默认全屏显示
     *
     * @param customView
     */
    public void setCustomView(View customView) {
        // Default parameters make the custom view fill its container.
        setCustomView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置自定义view
     *
     * @param customView
     */
    public void setCustomView(View customView, FrameLayout.LayoutParams params) {
        // Existing children are removed first so the container holds one view; if the container
        // was not found, nothing is added or stored.
        if (mCustomViewContainer != null) {
            if (mCustomViewContainer.getChildCount() > 0) {
                mCustomViewContainer.removeAllViews();
            }
            mCustomViewContainer.addView(customView, params);
            mCustomView = customView;
        }
    }

    /**
     * 设置中间的自定义view
     *
     * @param layoutResID
     */
    public void setCustomCenterView(View layoutResID, FrameLayout.LayoutParams params) {
        // Unlike setCustomView, the added view is not remembered and has no getter.
        if (mCustomCenterViewContainer != null) {
            if (mCustomCenterViewContainer.getChildCount() > 0) {
                mCustomCenterViewContainer.removeAllViews();
            }
            mCustomCenterViewContainer.addView(layoutResID, params);
        }
    }

    /**
     * 显示自定义view
     */
    public void showCustomCenterView() {
        // The title is made INVISIBLE rather than GONE, so it keeps its layout space while the
        // center view covers it.
        mCustomCenterViewContainer.setVisibility(View.VISIBLE);
        mTitleView.setVisibility(View.INVISIBLE);
    }

    /**
     * 隐藏自定义view
     */
    public void hideCustomCenterView() {
        mCustomCenterViewContainer.setVisibility(View.INVISIBLE);
        mTitleView.setVisibility(View.VISIBLE);
    }

    /**
     * Overrides the framework method, so callers get the inner RelativeLayout instead of the top
     * of the window's hierarchy.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    public View getBottomLine() {
        return bottomLine;
    }

    /**
     * 获取自定义view
     *
     * @return CustomView
     */
    public View getCustomView() {
        return mCustomView;
    }

    /**
     * 显示自定义view
     */
    public void showCustomView() {
        // Does not check that a custom view was set; an empty container is shown just the same.
        mCustomViewContainer.setVisibility(View.VISIBLE);
        mTitleView.setVisibility(View.INVISIBLE);
    }

    /**
     * 隐藏自定义view
     */
    public void hideCustomView() {
        mCustomViewContainer.setVisibility(View.INVISIBLE);
        mTitleView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题文本颜色
     *
     * @param color 颜色值
     */
    public void setTitleTextColor(int color) {
        // Calls go straight to the cached title view; it must have been found in initView.
        mTitleView.setTextColor(color);
    }

    /**
     * 设置标题文本大小
     *
     * @param size 文本大小
     */
    public void setTitleTextSize(int size) {
        // TextView.setTextSize(float) treats the value as sp, so 18 means 18 sp.
        mTitleView.setTextSize(size);
    }

    /**
     * 设置菜单文本颜色
     *
     * @param color 颜色值
     */
    public void setMenu1TextColor(int color) {
        ((TextView) findViewById(AppResources.IdRes.comm_titlebar_menu1_tv)).setTextColor(color);
    }

    /**
     * 设置菜单文本颜色
     *
     * @param color 颜色值
     */
    public void setMenu2TextColor(int color) {
        ((TextView) findViewById(AppResources.IdRes.comm_titlebar_menu2_tv)).setTextColor(color);
    }

    /**
     * 设置后退文本颜色
     *
     * @param color 颜色值
     */
    public void setBackTextColor(int color) {
        // Changes only the text form of the back button; an image back icon is unaffected.
        backView.setTextColor(color);
    }

    /**
     * 设置副标题，为空时隐藏副标题
     *
     * @param subTitle SubTitle
     */
    public void setSubTitle(String subTitle) {
        // Null or empty hides the subtitle and sets the title to 20 sp; otherwise the title drops
        // to 16 sp while the subtitle shows, overwriting any size from setTitleTextSize or
        // setTeacherUIMode.
        if (TextUtils.isEmpty(subTitle)) {
            mSubTitleView.setVisibility(View.GONE);
            mTitleView.setTextSize(20);
        } else {
            mTitleView.setTextSize(16);
            mSubTitleView.setVisibility(View.VISIBLE);
            mSubTitleView.setText(subTitle);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overridden so the color goes to the inner root view rather than this FrameLayout's own
        // background.
        rootView.setBackgroundColor(color);
    }

    public void setBottomLineColor(int color) {
        // Same view as the one setButtomLineVisibility looks up.
        bottomLine.setBackgroundColor(color);
    }

    public TextView getMenu1View() {
        // Returns only the text form of the first menu, not its image.
        return ((TextView) findViewById(AppResources.IdRes.comm_titlebar_menu1_tv));
    }

    /**
     * 老师端样式：调整标题字号和标题栏背景色
     */
    public void setTeacherUIMode() {
        // Sets the title to 19 sp and the root to a fixed opaque ARGB color; a later setSubTitle
        // call resets the size.
        mTitleView.setTextSize(19);
        rootView.setBackgroundColor(Color.parseColor("#FF455EDE"));
    }


    public void setStatusBarTranslucentMode() {
        // Replaces any height from the titleBarViewHeight attribute with the dp72 dimension and
        // adds dp25 top padding, so the bar's content sits below that padding; setLayoutParams
        // applies the new height.
        ViewGroup.LayoutParams rootViewLayoutParams = rootView.getLayoutParams();
        rootViewLayoutParams.height = getResources().getDimensionPixelOffset(AppResources.DimenIds.dp72);
        int paddingHeight = getResources().getDimensionPixelOffset(AppResources.DimenIds.dp25);
        rootView.setPadding(0, paddingHeight, 0, 0);
        rootView.setLayoutParams(rootViewLayoutParams);

    }
}
