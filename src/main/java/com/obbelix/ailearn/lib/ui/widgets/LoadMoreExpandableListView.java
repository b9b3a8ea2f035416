/*
 * ExpandableListView that asks its owner for more data when the user scrolls down close to the
 * end, with a footer row as the indicator. It registers itself as the list's scroll listener and
 * passes each event on to a listener that callers store through setOnScrollListener. onScroll
 * starts at most one request at a time: bIsLoadingMore stays set until the owner calls
 * onLoadMoreComplete, onLoadFail or onAllLoaded. Once everything is loaded, the footer stays
 * visible without its progress bar.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbelix.resources.AppResources;

/**
 * 支持上拉加载更多
 */
public class LoadMoreExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    /**
     * tag to Logger
     */
    private static final String TAG = "LoadMoreExpandableListView";

    /**
     * The caller's listener; it gets every scroll event after this class has used it.
     */
    private OnScrollListener mOnScrollListener;

    private LinearLayout mLoadMoreView;
    private ProgressBar mLoadMoreProgress;
    private TextView mLoadMoreText;

    private LayoutInflater mInflater;

    /**
     * The first visible position from the previous onScroll call; only an increase counts as
     * scrolling down.
     */
    private int lastTimeFirstVisibleItem = 0;

    /**
     * Set when a request starts and cleared by each completion method; it stops duplicate requests
     * while one is pending.
     */
    private boolean bIsLoadingMore = false;
    /**
     * Once true, onScroll stops requesting and only shows the end footer.
     */
    private boolean bIsAllLoaded = false;

    private OnLoadMoreListener onLoadMoreListener;

    /**
     * A load starts when the last visible row is within two of the total. Example: first 10,
     * visible 8, total 20 gives 18 >= 18.
     */
    private static final int PRE_LOAD_OFFSET = 2;

    /**
     * Updated by onScrollStateChanged; onScroll does nothing while the list is idle, as during
     * layout-only passes.
     */
    private int mCurrentScrollState;

    public LoadMoreExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void init(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this list as parent but not attached, so the footer gets proper layout
        // params and is then added only through addFooterView.
        mLoadMoreView = (LinearLayout) mInflater.inflate(AppResources.LayoutIds
                .pull_to_load_footer, this, false);
        mLoadMoreProgress = (ProgressBar) mLoadMoreView.findViewById(AppResources.IdRes
                .skin_pull_to_load_progress);
        mLoadMoreText = (TextView) mLoadMoreView.findViewById(AppResources.IdRes
                .skin_pull_to_load_text);
        addFooterView(mLoadMoreView);
        measureView(mLoadMoreView);
        // setOnClickListener makes the view clickable even with a null listener, so taps on the
        // footer are consumed by the footer itself.
        mLoadMoreView.setOnClickListener(null);
        // Registers through super because the override below only stores the caller's listener;
        // callers therefore cannot remove this class's own handling.
        super.setOnScrollListener(this);
    }

    /**
     * 计算载入更多视图的大小
     *
     * @param child 需要计算的视图
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        // The parent spec 0 has no size limit, so the width comes only from the layout params.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        // A fixed positive height is measured exactly (60 gives EXACTLY 60); wrap or match height
        // is measured without limit to get its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 载入更多
     */
    private void onLoadMore() {
        // Without a listener the footer stays hidden, but bIsLoadingMore was already set by
        // onScroll.
        if (null != onLoadMoreListener) {
            onLoadMoreListener.onLoadMore();
            mLoadMoreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 完成载入更多
     */
    public void onLoadMoreComplete() {
        // Hides the footer and allows the next scroll near the end to start another request.
        bIsLoadingMore = false;
        mLoadMoreView.setVisibility(View.GONE);
    }

    /**
     * 完成载入更多失败
     */
    public void onLoadFail() {
        bIsLoadingMore = false;
        mLoadMoreView.setVisibility(View.GONE);
    }

    /**
     * 所有数据加载完毕，设置相应的视图状态，隐藏进度并显示提示
     */
    public void onAllLoaded() {
        // Shows the footer with its progress bar hidden; the footer text is left as it is.
        bIsLoadingMore = false;
        bIsAllLoaded = true;
        mLoadMoreView.setVisibility(View.VISIBLE);
        mLoadMoreProgress.setVisibility(View.GONE);
    }


    /**
     * 设置提示文字颜色
     *
     * @param textColor 需要设置的文字颜色
     */
    public void setLoadMoreTextColor(int textColor) {
        if (null != mLoadMoreText) {
            mLoadMoreText.setTextColor(textColor);
        }
    }

    /**
     * 设置进度的Drawable
     *
     * @param drawable 需要设置的改Drawable
     */
    public void setLoadMoreProgressDrawable(Drawable drawable) {
        if (null != mLoadMoreProgress) {
            mLoadMoreProgress.setIndeterminateDrawable(drawable);
        }
    }

    /**
     * 获得加载更多事件监听器
     * @return 加载更多事件监听器
     */
    public OnLoadMoreListener getOnLoadMoreListener() {
        return onLoadMoreListener;
    }

    /**
     * 加载更多事件监听接口
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * 设置加载更多监听器
     * @param onLoadMoreListener 加载更多监听器
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * 全部是否加载完
     * @return 是否全部加载完毕
     */
    public boolean isAllLoaded() {
        return bIsAllLoaded;
    }

    /**
     * 设置是否全部加载完
     * @param loaded 是否全部加载完的标识
     */
    public void setIsAllLoaded(boolean loaded) {
        // Setting false allows loading again but does not change the footer.
        this.bIsAllLoaded = loaded;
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
        // Only downward movement is considered. Both checks also need the near-end condition and a
        // non-idle scroll state.
        if (firstVisibleItem > lastTimeFirstVisibleItem) {
            if (!bIsLoadingMore
                    && !bIsAllLoaded
                    && firstVisibleItem + visibleItemCount >= totalItemCount - PRE_LOAD_OFFSET
                    && mCurrentScrollState != SCROLL_STATE_IDLE) {
                bIsLoadingMore = true;
                onLoadMore();
            }
            // After everything is loaded, each later downward scroll near the end shows the end
            // footer again.
            if (bIsAllLoaded
                    && firstVisibleItem + visibleItemCount >= totalItemCount - PRE_LOAD_OFFSET
                    && mCurrentScrollState != SCROLL_STATE_IDLE) {
                onAllLoaded();
            }
        }
        // Updated on every call, upward scrolls included, so the next comparison uses the newest
        // position.
        lastTimeFirstVisibleItem = firstVisibleItem;

        // The caller's listener gets the event after the load check has run.
        if (null != mOnScrollListener) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
