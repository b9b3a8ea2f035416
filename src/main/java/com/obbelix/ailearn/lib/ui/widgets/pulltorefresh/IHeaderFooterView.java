package com.obbelix.ailearn.lib.ui.widgets.pulltorefresh;

import android.view.ViewGroup;

/**
 * Header or footer of PullToRefreshLayout. Implementations are ViewGroups whose first child
 * gives the pull distance that triggers a refresh.
 */
public interface IHeaderFooterView {

    /**
     * These signatures match View's own methods, so a View subclass implements them without extra
     * code.
     */
    ViewGroup.LayoutParams getLayoutParams();

    void setLayoutParams(ViewGroup.LayoutParams params);

    int getMeasuredWidth();

    int getMeasuredHeight();

    void layout(int l, int t, int r, int b);

    /** Back to the idle look after a refresh or load. */
    void reset();

    /** Pulled by scale times the refresh distance. */
    void onPull(float scale);

    /**
     * pullToRefresh applies below the release point, releaseToRefresh past it, and refreshing
     * while loading runs.
     */
    void pullToRefresh();

    void releaseToRefresh();

    void refreshing();

    /** Whether a pull-up still has more to load. */
    void setPullUpHasMore(boolean hasMore);
}
