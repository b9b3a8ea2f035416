/*
 * ListView with a footer that asks its owner for more data when the user scrolls down close to the
 * end. It registers itself as the list's scroll listener and passes each event on to the caller's
 * listener. A request sets bIsLoadingMore, shows the footer's progress bar and loading text, and
 * blocks further requests until onLoadMoreComplete, onLoadFail or onAllLoaded runs. Once
 * everything is loaded, the footer stays visible with an end-of-list message and no progress bar.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbelix.resources.AppResources;
import com.obbelix.ailearn.android.log.Logger;

/**
 * 支持上拉加载更多的ListView
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * tag to Logger
     */
    private static final String TAG = "LoadMoreListView";

    /**
     * Stored by the setOnScrollListener override; it gets each event after this class has used it.
     */
    private OnScrollListener mOnScrollListener;

    private LinearLayout mLoadMoreView;
    private ProgressBar mLoadMoreProgress;
    private TextView mLoadMoreText;

    private LayoutInflater mInflater;

    /**
     * The previous first visible position, used to react only to downward scrolling.
     */
    private int lastTimeFirstVisibleItem = 0;

    /**
     * Set by onScroll and cleared by each completion method; it ensures only one request is
     * pending at a time.
     */
    private boolean bIsLoadingMore = false;
    private boolean bIsAllLoaded = false;

    private OnLoadMoreListener onLoadMoreListener;

    /**
     * The distance from the end at which loading starts. Example: first 5, visible 10, total 17
     * gives 15 >= 15.
     */
    private static final int PRE_LOAD_OFFSET = 2;

    private int mCurrentScrollState;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init gets the application context, which is used only for the inflater service.
        init(context.getApplicationContext());
    }

    private void init(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against this list without attaching it, so the footer gets list layout params
        // and is added only through addFooterView.
        mLoadMoreView = (LinearLayout) mInflater.inflate(AppResources.LayoutIds
                .pull_to_load_footer, this, false);
        mLoadMoreProgress = (ProgressBar) mLoadMoreView.findViewById(AppResources.IdRes
                .skin_pull_to_load_progress);
        mLoadMoreText = (TextView) mLoadMoreView.findViewById(AppResources.IdRes
                .skin_pull_to_load_text);
        addFooterView(mLoadMoreView);
        // The footer is measured right away, before the list lays it out.
        measureView(mLoadMoreView);
        // A null click listener still makes the footer clickable, so taps on it are consumed by
        // the footer itself.
        mLoadMoreView.setOnClickListener(null);
        // Registers through super because the public setter only stores the caller's listener.
        super.setOnScrollListener(this);
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                    .WRAP_CONTENT);
        }
        // The parent spec 0 sets no size limit, so the width comes only from the layout params.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        // A positive fixed height is measured exactly; wrap or match height is measured without
        // limit so the footer gets its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private void onLoadMore() {
        Logger.debug(TAG, "onLoadMore");
        if (null != onLoadMoreListener) {
            // The progress bar and loading text are reset here because onAllLoaded may have hidden
            // the bar and changed the text.
            onLoadMoreListener.onLoadMore();
            mLoadMoreView.setVisibility(View.VISIBLE);
            mLoadMoreProgress.setVisibility(View.VISIBLE);
            mLoadMoreText.setText("正在加载...");
        }
    }

    public void onLoadMoreComplete() {
        Logger.debug(TAG, "onLoadMoreComplete");
        bIsLoadingMore = false;
        // Hiding the footer ends this round; the next qualifying scroll can start another request.
        mLoadMoreView.setVisibility(View.GONE);
    }

    public void onLoadFail() {
        Logger.debug(TAG, "loadFail");
        bIsLoadingMore = false;
        mLoadMoreView.setVisibility(View.GONE);
    }

    public void onAllLoaded() {
        Logger.debug(TAG, "onAllLoaded");
        bIsLoadingMore = false;
        bIsAllLoaded = true;
        // Clears the pending flag too, so a request still in flight no longer counts as pending.
        mLoadMoreView.setVisibility(View.VISIBLE);
        mLoadMoreProgress.setVisibility(View.GONE);
        mLoadMoreText.setVisibility(View.VISIBLE);
        mLoadMoreText.setText("没有更多了");
    }


    public void setLoadMoreTextColor(int textColor) {
        if (null != mLoadMoreText) {
            mLoadMoreText.setTextColor(textColor);
        }
    }

    public void setLoadMoreProgressDrawable(Drawable drawable) {
        if (null != mLoadMoreProgress) {
            mLoadMoreProgress.setIndeterminateDrawable(drawable);
        }
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return onLoadMoreListener;
    }

    public interface OnLoadMoreListener {

        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public boolean isAllLoaded() {
        return bIsAllLoaded;
    }

    public void setIsAllLoaded(boolean isAllLoaded) {
        // Setting false allows loading again; the footer keeps its current look until the next
        // request.
        this.bIsAllLoaded = isAllLoaded;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.mOnScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.mCurrentScrollState = scrollState;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // Ignores upward scrolls and repeated positions. Both branches also need the list to be
        // near the end and a non-idle scroll state.
        if (firstVisibleItem > lastTimeFirstVisibleItem) {

            if (!bIsLoadingMore && !bIsAllLoaded &&
                    (firstVisibleItem + visibleItemCount >= totalItemCount -
                            PRE_LOAD_OFFSET) && mCurrentScrollState != SCROLL_STATE_IDLE) {

                bIsLoadingMore = true;
                Logger.debug(TAG, "loadmore");
                onLoadMore();
            }
            // After everything is loaded, later downward scrolls near the end show the end message
            // again.
            if (bIsAllLoaded && (firstVisibleItem + visibleItemCount >= totalItemCount -
                    PRE_LOAD_OFFSET) && mCurrentScrollState != SCROLL_STATE_IDLE) {
                onAllLoaded();
            }

        }
        // Stored on every call so the next comparison uses the newest position.
        lastTimeFirstVisibleItem = firstVisibleItem;

        if (null != mOnScrollListener) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
