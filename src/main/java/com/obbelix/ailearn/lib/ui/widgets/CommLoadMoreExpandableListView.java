/*
 * An expandable list with a footer holding a progress bar and text. It asks a listener for more
 * data when the user scrolls down to within PRE_LOAD_OFFSET rows of the end. The view installs
 * itself as the framework scroll listener and forwards each event to any listener passed to
 * setOnScrollListener. bIsLoadingMore blocks repeat requests until the caller reports
 * onLoadMoreComplete, onLoadFail or onAllLoaded. Once everything is loaded, scrolling near the end
 * shows the footer's finished form according to footVisibility instead of requesting more.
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

import com.obbelix.res.AppResources;
import com.obbelix.ailearn.android.log.Logger;

public class CommLoadMoreExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Example: with 20 rows, showing 5 rows starting at row 14 gives 19 >= 18, which triggers a
     * load.
     */
    private static final int PRE_LOAD_OFFSET = 2;
    private static final String TAG = "LoadMoreExpandableListView";
    private LinearLayout mLoadMoreView;
    /**
     * Used to treat only scrolls that increase the first visible row as downward.
     */
    private int lastTimeFirstVisibleItem = 0;
    /**
     * Caller's scroll listener. It is kept here because the framework listener slot is taken by
     * this view itself.
     */
    private OnScrollListener mOnScrollListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean bIsLoadingMore = false;
    private boolean bIsAllLoaded = false;
    private TextView mLoadMoreText;
    private LayoutInflater mInflater;
    private ProgressBar mLoadMoreProgress;
    private Context mContext;
    private int mCurrentScrollState;
    /**
     * Defaults to 0, which is View.VISIBLE, so the plain onAllLoaded form is used unless a caller
     * changes it.
     */
    private int footVisibility;

    public CommLoadMoreExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context.getApplicationContext();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLoadMoreView = (LinearLayout) mInflater
                .inflate(AppResources.layout.comm_pull_to_load_footer_layout, CommLoadMoreExpandableListView.this, false);
        mLoadMoreProgress = (ProgressBar) mLoadMoreView.findViewById(AppResources.id.comm_pull_to_load_pb);
        mLoadMoreText = (TextView) mLoadMoreView.findViewById(AppResources.id.comm_pull_to_load_tv);
        addFooterView(mLoadMoreView);
        measureView(mLoadMoreView);
        mLoadMoreView.setOnClickListener(null);
        // Calls the super method because the override below only stores the caller's listener.
        super.setOnScrollListener(this);
    }

    /**
     * Measures the view to get its size.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The parent spec of size 0 and mode 0 is UNSPECIFIED, so the width is not bounded by any
        // parent size.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive fixed height is measured exactly. MATCH_PARENT and WRAP_CONTENT are negative
        // constants, so they are measured unbounded.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private void onLoadMore() {
        Logger.debug(TAG,"onLoadMore");
        // The footer is shown only when there is a listener to load the data.
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
            mLoadMoreView.setVisibility(View.VISIBLE);
        }
    }

    public void onLoadMoreComplete() {
        Logger.debug(TAG,"onLoadMoreComplete");
        // Clearing the flag lets the next scroll near the end request again. The same applies in
        // onLoadFail.
        bIsLoadingMore = false;
        mLoadMoreView.setVisibility(View.GONE);
    }

    public void onLoadFail() {
        Logger.debug(TAG,"loadFail");
        bIsLoadingMore = false;
        mLoadMoreView.setVisibility(View.GONE);
    }

    /**
     * Keeps the footer text but hides the spinner, marking the finished state.
     */
    public void onAllLoaded() {
        Logger.debug(TAG,"onAllLoaded");
        bIsLoadingMore = false;
        bIsAllLoaded = true;
        mLoadMoreView.setVisibility(View.VISIBLE);
        mLoadMoreProgress.setVisibility(View.GONE);
    }

    public int getFootVisibility() {
        return footVisibility;
    }

    public void setFootVisibility(int footVisibility) {
        this.footVisibility = footVisibility;
    }

    public void onAllLoaded(int visibility) {
        Logger.debug(TAG,"onAllLoaded");
        bIsLoadingMore = false;
        bIsAllLoaded = true;
        // Applies the given visibility to both footer and spinner. GONE also detaches the footer
        // from the list.
        mLoadMoreView.setVisibility(visibility);
        mLoadMoreProgress.setVisibility(visibility);
        if (visibility == View.GONE) {
            removeFooterView(mLoadMoreView);
        }
    }

    public void setLoadMoreTextColor(int color) {
        if (mLoadMoreText != null) {
            mLoadMoreText.setTextColor(color);
        }
    }

    public void setLoadMoreBgColor(int color) {
        if (mLoadMoreView != null) {
            mLoadMoreView.setBackgroundColor(color);
        }
    }

    public void setLoadMoreText(String text) {
        if (mLoadMoreText != null) {
            // Setting the text also makes the footer visible. The same applies to
            // setLoadMoreTextSize.
            mLoadMoreView.setVisibility(View.VISIBLE);
            mLoadMoreText.setText(text);
        }
    }

    public void setLoadMoreTextSize(int unit, float size) {
        if (mLoadMoreText != null) {
            mLoadMoreView.setVisibility(View.VISIBLE);
            mLoadMoreText.setTextSize(unit, size);
        }
    }

    public void setLoadMoreProgressDrawable(Drawable drawable) {
        if (mLoadMoreProgress != null) {
            mLoadMoreProgress.setIndeterminateDrawable(drawable);
        }
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return onLoadMoreListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public boolean isAllLoaded() {
        return bIsAllLoaded;
    }

    public void setIsAllLoaded(boolean bIsAllLoaded) {
        this.bIsAllLoaded = bIsAllLoaded;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.mOnScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mCurrentScrollState = scrollState;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    // Starts loading more when the list is scrolled near its end
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Only downward scrolls are checked. Upward scrolls and repeated calls at the same
        // position skip both checks.
        if (firstVisibleItem > lastTimeFirstVisibleItem) {
            // roll down
            if (!bIsLoadingMore && !bIsAllLoaded && firstVisibleItem + visibleItemCount >= totalItemCount - PRE_LOAD_OFFSET
                    && mCurrentScrollState != SCROLL_STATE_IDLE) {
                bIsLoadingMore = true;
                Logger.debug(TAG, "loadmore");
                onLoadMore();
            }

            // everything is loaded: show the footer according to footVisibility
            if (bIsAllLoaded && firstVisibleItem + visibleItemCount >= totalItemCount - PRE_LOAD_OFFSET
                    && mCurrentScrollState != SCROLL_STATE_IDLE) {
                if (footVisibility == VISIBLE) {
                    onAllLoaded();
                } else
                    onAllLoaded(footVisibility);
            }
        }
        // Updated on every call so the next comparison is against the latest position.
        lastTimeFirstVisibleItem = firstVisibleItem;

        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

}
