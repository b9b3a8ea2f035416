/*
 * Draws a pinned group header on top of an expandable list and reports scrolling and paging to
 * host callbacks. The adapter must also implement FlowHeaderAdapter, because setAdapter casts it.
 * On each scroll and layout, the adapter's header state for the first visible row decides whether
 * configureHeaderView hides the header, pins it at the top, or pushes it up with fading alpha.
 * dispatchDraw then paints it over the rows. A tap inside the header's rectangle toggles that
 * group. Scroll positions go to a FlowScrollHandler. When scrolling stops at the last row,
 * OnLoadNextPageListener is asked for one more page, gated by a flag that the footer methods
 * re-arm.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.obbelix.resources.AppResources;

/**
 * ExpandableListView with a pinned group header.
 * <ul>
 * <strong>Attentions:</strong>
 * <li>You must provide a custom adapter which implements
 * {@link FlowHeaderAdapter}.</li>
 * </ul>
 *
 */
public class FlowExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupClickListener {
    /**
     * Full opacity passed to configureFlowHeader; a pushed-up header is faded by scaling this
     * value.
     */
    private static final int MAX_ALPHA = 255;
    private View mHeaderView;
    private FlowHeaderAdapter mAdapter;
    /**
     * dispatchDraw paints the header only while this is true; configureHeaderView sets it, and a
     * failing header click clears it.
     */
    private boolean mHeaderViewVisible;

    /**
     * Measured header size, also used as the touch hit rectangle anchored at (0,0), even when the
     * header is shifted upward.
     */
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    /**
     * Direction codes passed to FlowScrollHandler.pointerMove.
     */
    public static final int ACTION_MOVE_DOWN = 1;
    public static final int ACTION_MOVE_UP = 2;
    /**
     * 开始滚动
     */
    public static final int SCROOL_START = 0;
    /**
     * 滚动状态
     */
    public static final int SCROOL_FLING = 1;
    /**
     * 停止滚动
     */
    public static final int SCROOL_END = 2;

    /**
     * 上次回调 groupChanged 的组位置
     */
    private int lastInvisibleGroupPosition = -1;
    /**
     * 首个可见项的组位置
     */
    private int mGroupPosition = -1;
    /**
     * 首个可见项的子节点位置
     */
    private int mChildPosition = -1;
    /**
     * 接收触摸事件的Y值
     */
    private float mLastMotionY = 0.0F;

    /**
     * 滚动监听器
     */
    private FlowScrollHandler flowScrollHandler;
    /**
     * The touch slop used by the ExpandableListView.
     */
    private int mTouchSlop;
    /**
     * Down coordinates, compared with the up point to decide whether a gesture counts as a header
     * tap.
     */
    private float mDownX;
    private float mDownY;
    /**
     * While true, reaching the list end requests no page. It is set once a load is requested or a
     * footer is hidden, and cleared by onShowFootLoading and onShowFootRetry.
     */
    private Boolean stopFrequentRequst = false;
    private boolean headerViewClickEnabled = true;
    /**
     * Read from XML in init, defaulting to false; while false, onGroupClick consumes group clicks
     * without toggling anything.
     */
    private boolean groupClickEnable = false;
    private OnLoadNextPageListener onLoadNextPageListener;
    /**
     * Both this flag and headerViewClickEnabled must allow it for a header tap to toggle a group.
     */
    private boolean isForbidheaderViewClick = false;
    private Object mLock = new Object();
    private View mLoadingView;
    private View mRetryView;
    /**
     * 上次获取的headerView状态
     */
    private int mOldState = -1;

    public void setOnLoadNextPageListener(OnLoadNextPageListener onLoadNextPageListener) {
        this.onLoadNextPageListener = onLoadNextPageListener;
    }

    public void setFlowScrollHandler(FlowScrollHandler flowScrollHandler) {
        this.flowScrollHandler = flowScrollHandler;
    }


    /**
     * Registers itself as the single scroll and group-click listener; a later setOnScrollListener
     * or setOnGroupClickListener call replaces it, which stops header updates and paging.
     */
    public FlowExpandableListView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        this.init(context.getApplicationContext(), attrs);
        super.setOnScrollListener(this);
        super.setOnGroupClickListener(this);
    }

    public FlowExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
        this.init(context.getApplicationContext(), attrs);
        super.setOnScrollListener(this);
        super.setOnGroupClickListener(this);
    }

    /**
     * The touch slop sets how far a finger must travel before onTouchEvent reports a move
     * direction.
     */
    private void init(Context context, AttributeSet attrs) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableIds.FlowExpandableListView);
        groupClickEnable = a.getBoolean(AppResources.StyleableIds.FlowExpandableListView_groupClickEnable, false);
        a.recycle();

    }

    /**
     * Full-width, wrap-height params let onMeasure size the header to the list's width;
     * requestLayout triggers that measurement.
     */
    public void setHeaderView(View view) {
        mHeaderView = view;
        mHeaderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setFadingEdgeLength(0);
        requestLayout();
    }

    public void forbidHeaderViewClick(boolean forbid) {
        isForbidheaderViewClick = forbid;
    }

    /**
     * Works on the group of the first visible row, which the pinned header represents. Status 1 is
     * treated as expanded, so the group collapses and is marked 0; any other status expands it and
     * marks it 1. setSelectedGroup then scrolls that group to the top.
     */
    private void headerViewClick() {
        if (isForbidheaderViewClick) {
            return;
        }

        if (!headerViewClickEnabled) {
            return;
        }

        long packedPosition = getExpandableListPosition(getFirstVisiblePosition());
        int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
        // 根据组的展开状态切换展开/收起
        if (mAdapter.getGroupClickStatus(groupPosition) == 1) {
            this.collapseGroup(groupPosition);
            mAdapter.setGroupClickStatus(groupPosition, 0);
        } else {
            this.expandGroup(groupPosition);
            mAdapter.setGroupClickStatus(groupPosition, 1);
        }
        setSelectedGroup(groupPosition);
    }

    public boolean isHeaderViewClickEnabled() {
        return headerViewClickEnabled;
    }

    public void setHeaderViewClickEnabled(boolean headerViewClickEnabled) {
        this.headerViewClickEnabled = headerViewClickEnabled;
    }

    /**
     * When the header is shown, a down inside its rectangle is intercepted so that onTouchEvent,
     * not the row beneath, handles the gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mHeaderViewVisible && ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastMotionY = ev.getY();
            mDownX = ev.getX();
            mDownY = ev.getY();
            if (mDownX <= mHeaderViewWidth && mDownY <= mHeaderViewHeight) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeaderViewVisible) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastMotionY = ev.getY();
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    if (mDownX <= mHeaderViewWidth && mDownY <= mHeaderViewHeight) {
                        return true;
                    }
                    break;
                // Reports a direction once the finger has moved more than the slop since the last
                // report. Example with slop 8: last Y 100, new Y 110 reports down and stores 110;
                // a later Y of 105 reports nothing.
                case MotionEvent.ACTION_MOVE:
                    float y = ev.getY();
                    if ((int) Math.abs(y - mLastMotionY) > mTouchSlop) {
                        if (y > mLastMotionY) {
                            if (flowScrollHandler != null) {
                                flowScrollHandler.pointerMove(ACTION_MOVE_DOWN, mGroupPosition, mChildPosition);
                            }
                        } else if (y < mLastMotionY) {
                            // 上滑
                            if (flowScrollHandler != null) {
                                flowScrollHandler.pointerMove(ACTION_MOVE_UP, mGroupPosition, mChildPosition);
                            }
                        }
                        mLastMotionY = y;
                    }
                    break;
                // A tap is an up inside the header rectangle whose distance from the down point is
                // within the header size. Example with a 720x60 header: down (10,5), up (300,40)
                // counts as a tap.
                case MotionEvent.ACTION_UP:
                    float upX = ev.getX();
                    float upY = ev.getY();
                    float absUpDX = Math.abs(upX - mDownX);
                    float absUpDY = Math.abs(upY - mDownY);
                    if (upX <= mHeaderViewWidth && upY <= mHeaderViewHeight
                            && absUpDX <= mHeaderViewWidth && absUpDY <= mHeaderViewHeight) {
                        if (mHeaderView != null) {
                            try {
                                headerViewClick();
                            } catch (Exception e) {
                                mHeaderViewVisible = false;
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                    break;

            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * An adapter that does not implement FlowHeaderAdapter throws ClassCastException here, after
     * super.setAdapter has already installed it.
     */
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = (FlowHeaderAdapter) adapter;
    }


    /**
     * Always returns true, so the list's built-in expand and collapse never runs. Toggling happens
     * only when groupClickEnable is set and the status is 0 or 1; other statuses are left
     * unchanged.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (groupClickEnable) {
            if (mAdapter.getGroupClickStatus(groupPosition) == 0) {
                // Expand
                mAdapter.setGroupClickStatus(groupPosition, 1);
                parent.expandGroup(groupPosition);
            } else if (mAdapter.getGroupClickStatus(groupPosition) == 1) {
                // Collapse
                mAdapter.setGroupClickStatus(groupPosition, 0);
                parent.collapseGroup(groupPosition);
            }
        }
        return true;
    }

    /**
     * The header is not a child view, so it is measured here explicitly with the list's own specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        long flatPosition = getExpandableListPosition(getFirstVisiblePosition());
        int groupPosition = ExpandableListView.getPackedPositionGroup(flatPosition);
        int childPosition = ExpandableListView.getPackedPositionChild(flatPosition);
        if (mAdapter == null) {
            return;
        }
        int state = mAdapter.getFlowHeaderState(groupPosition, childPosition);
        if (mHeaderView != null && state != mOldState) {
            mOldState = state;
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
        }

        configureHeaderView(groupPosition, childPosition);
    }

    /**
     * 根据适配器返回的状态刷新悬停的header：
     * GONE 时隐藏；VISIBLE 时显示在顶部；PUSHED_UP 时随第一个子视图上移并淡出。
     */
    public void configureHeaderView(int groupPosition, int childPosition) {
        if (mHeaderView == null ||
                mAdapter == null || ((ExpandableListAdapter) mAdapter).getGroupCount() == 0) {
            mHeaderViewVisible = false;
            return;
        }

        int state = mAdapter.getFlowHeaderState(groupPosition, childPosition);
        switch (state) {
            case FlowHeaderAdapter.PINNED_HEADER_GONE: {
                mHeaderViewVisible = false;
                break;
            }

            case FlowHeaderAdapter.PINNED_HEADER_VISIBLE: {
                mAdapter.configureFlowHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA);
                // groupChanged fires only when the pinned group differs from the last one
                // reported, not on every scroll.
                if (lastInvisibleGroupPosition != groupPosition && this.flowScrollHandler != null) {
                    lastInvisibleGroupPosition = groupPosition;
                    flowScrollHandler.groupChanged(groupPosition);
                }

                // Re-lays out only when the header has moved, avoiding a layout pass on every
                // scroll.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            }

            // The header is pushed up by the first row's bottom edge. Example: header height 60
            // and bottom 45 give y = -15 and alpha = 255*45/60 = 191. As bottom reaches 0, alpha
            // reaches 0; at bottom 60 or more, the header stays in place at full opacity.
            case FlowHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
                View firstView = getChildAt(0);
                int bottom = firstView.getBottom();
                int headerHeight = mHeaderView.getHeight();
                int y;
                int alpha;
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                    alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = MAX_ALPHA;
                }
                mAdapter.configureFlowHeader(mHeaderView, groupPosition, childPosition, alpha);
                if (lastInvisibleGroupPosition != groupPosition && this.flowScrollHandler != null) {
                    lastInvisibleGroupPosition = groupPosition;
                    flowScrollHandler.groupChanged(groupPosition);
                }

                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
            }
        }
    }

    public void setHeaderViewVisible(boolean headerViewVisible) {
        mHeaderViewVisible = headerViewVisible;
    }

    /**
     * Drawn after the children so the header sits on top of them; its position comes from the
     * manual layout calls in onLayout and configureHeaderView.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    /**
     * Stores the first visible group and child, which the touch and scroll-state callbacks reuse.
     * Exceptions are printed and swallowed.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem < 0) return;

        try {
            long flatPosition = getExpandableListPosition(firstVisibleItem);
            mGroupPosition = ExpandableListView.getPackedPositionGroup(flatPosition);
            mChildPosition = ExpandableListView.getPackedPositionChild(flatPosition);

            this.configureHeaderView(mGroupPosition, mChildPosition);
            if (this.flowScrollHandler != null) {
                flowScrollHandler.scroll(mGroupPosition, mChildPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Idle reports SCROOL_END and may request the next page; touch scrolling reports SCROOL_START.
     * Other states, including fling, are ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                if (this.flowScrollHandler != null) {
                    this.flowScrollHandler.scrollStateChanged(SCROOL_END, mGroupPosition, mChildPosition);
                }
                synchronized (mLock) {
                    if (stopFrequentRequst) {
                        return;
                    }

                    if (onLoadNextPageListener != null) {
                        // getCount includes footers. Example: with 20 rows total, a last visible
                        // position of 19 triggers one load.
                        if (getLastVisiblePosition() >= getCount() - 1) {
                            stopFrequentRequst = true;
                            onLoadNextPageListener.onLoad();
                        }
                    }
                }

                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (this.flowScrollHandler != null) {
                    this.flowScrollHandler.scrollStateChanged(SCROOL_START, mGroupPosition, mChildPosition);
                }
                break;
        }
    }

    /**
     * Used when no more pages exist: loads stay blocked and both footers are removed.
     */
    public void onAllFootView() {
        stopFrequentRequst = true;
        if (mLoadingView != null) removeFooterView(mLoadingView);
        if (mRetryView != null) removeFooterView(mRetryView);
    }

    public void onHideFootLoading() {
        stopFrequentRequst = true;
        if (mLoadingView != null) {
            removeFooterView(mLoadingView);
        }
    }

    /**
     * Re-arms paging, removes both footers if any footer exists, then adds the loading footer.
     */
    public void onShowFootLoading() {
        stopFrequentRequst = false;
        if (mLoadingView != null) {
            if (getFooterViewsCount() > 0) {
                removeFooterView(mLoadingView);
                removeFooterView(mRetryView);
            }
            addFooterView(mLoadingView);
        }
    }

    public void onHideFootRetry() {
        stopFrequentRequst = true;
        if (mRetryView != null) {
            removeFooterView(mRetryView);
        }
    }

    public void onShowFootRetry() {
        stopFrequentRequst = false;
        if (mRetryView != null) {
            if (getFooterViewsCount() > 0) {
                removeFooterView(mLoadingView);
                removeFooterView(mRetryView);
            }
            addFooterView(mRetryView);
        }
    }

    /**
     * The loading footer is added at once, while the retry footer is only stored until
     * onShowFootRetry adds it.
     */
    public void addFootLoadingView(View view) {
        addFooterView(view);
        mLoadingView = view;
    }

    public void addFootRetryView(View view) {
        mRetryView = view;
    }

    /**
     * 滚动监听器回调
     *
     */
    public interface FlowScrollHandler {
        /**
         * positionInGroup is the child index, or -1 when the row is the group row itself.
         */
        void scrollStateChanged(int state, int groupPosition, int positionInGroup);

        void scroll(int groupPosition, int positionInGroup);

        void pointerMove(int action, int groupPosition, int positionInGroup);

        void groupChanged(int groupPosition);
    }

    /**
     * Adapter interface. The adapter must implement this interface.
     */
    public interface FlowHeaderAdapter {
        /**
         * The pinned header is hidden.
         */
        int PINNED_HEADER_GONE = 0;

        /**
         * Show the pinned header.
         */
        int PINNED_HEADER_VISIBLE = 1;

        /**
         * The pinned header is pushed up by the first visible view.
         */
        int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * Gets the flowHeader state which depends on the visible item of the
         * ExpandableListView.
         *
         * @return
         * {@link #PINNED_HEADER_GONE},
         * {@link #PINNED_HEADER_VISIBLE} or
         * {@link #PINNED_HEADER_PUSHED_UP}.
         */
        int getFlowHeaderState(int groupPosition, int childPosition);

        /**
         * Configures the pinned header.
         */
        void configureFlowHeader(View flowHeader, int groupPosition, int childPosition, int alpha);


        /**
         * Within this class, 1 means expanded and 0 means collapsed.
         */
        int getGroupClickStatus(int groupPosition);

        void setGroupClickStatus(int groupPosition, int status);
    }

    /**
     * 当滚动到最后屏时的下一页数据回调接口
     *
     */
    public interface OnLoadNextPageListener {
        /**
         * Called at most once per re-arming; the host must call onShowFootLoading or
         * onShowFootRetry to allow the next call.
         */
        void onLoad();
    }
}
