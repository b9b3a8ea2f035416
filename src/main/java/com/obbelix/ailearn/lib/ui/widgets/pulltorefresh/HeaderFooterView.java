/*
 * Builds, in code, a FrameLayout whose single child is a centred row of arrow image, hidden
 * spinner and label. pullToRefresh, releaseToRefresh and refreshing set the label for the mode.
 * The first two then call the subclass hooks that turn the arrow. refreshing swaps the arrow for
 * the spinner, and reset swaps it back. While mHasMore is false, a PULL_FROM_END view shows the
 * no-more label in its idle state.
 */
package com.obbelix.ailearn.lib.ui.widgets.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbelix.resources.R;

/**
 * Header or footer row of PullToRefreshLayout: an arrow or a spinner beside a label that follows
 * the pull state.
 */
public abstract class HeaderFooterView extends FrameLayout implements IHeaderFooterView {

    protected final Mode mMode;
    protected final ImageView mArrowView;
    private final ProgressBar mProgressBar;
    private final TextView mLabelView;
    private boolean mHasMore = true;

    public HeaderFooterView(Context context, Mode mode, Orientation orientation) {
        super(context);
        mMode = mode;
        // Sixteen density-independent pixels converted to pixels: at density 2.0 that is 32, so
        // the spinner is a 40-pixel square and the label gets 16 pixels of left padding.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, padding, 0, padding);
        mArrowView = new ImageView(context);
        mArrowView.setImageResource(R.drawable.pull_to_refresh_arrow);
        row.addView(mArrowView);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(GONE);
        row.addView(mProgressBar, new LinearLayout.LayoutParams(padding + padding / 4, padding + padding / 4));
        mLabelView = new TextView(context);
        mLabelView.setPadding(padding / 2, 0, 0, 0);
        mLabelView.setTextColor(getResources().getColor(R.color.te_text_segment_4));
        row.addView(mLabelView);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // reset runs from this constructor and calls onPullToRefresh before a subclass constructor
        // body runs, so the hooks must not rely on subclass fields.
        reset();
    }

    @Override
    public void reset() {
        mProgressBar.setVisibility(GONE);
        mArrowView.setVisibility(VISIBLE);
        pullToRefresh();
    }

    @Override
    public void pullToRefresh() {
        if (mMode == Mode.PULL_FROM_END && !mHasMore) {
            mLabelView.setText(R.string.pull_to_refresh_no_more_label);
        } else {
            mLabelView.setText(mMode == Mode.PULL_FROM_START ? R.string.pull_to_refresh_pull_label
                    : R.string.pull_to_refresh_from_bottom_pull_label);
        }
        onPullToRefresh();
    }

    @Override
    public void releaseToRefresh() {
        mLabelView.setText(mMode == Mode.PULL_FROM_START ? R.string.pull_to_refresh_release_label
                : R.string.pull_to_refresh_from_bottom_release_label);
        onReleaseToRefresh();
    }

    @Override
    public void refreshing() {
        mArrowView.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
        mLabelView.setText(mMode == Mode.PULL_FROM_START ? R.string.pull_to_refresh_refreshing_label
                : R.string.pull_to_refresh_from_bottom_refreshing_label);
    }

    @Override
    public void setPullUpHasMore(boolean hasMore) {
        // The idle label and the arrow hook are reapplied at once, but spinner visibility is left
        // as it was.
        mHasMore = hasMore;
        pullToRefresh();
    }

    protected abstract void onPullToRefresh();

    protected abstract void onReleaseToRefresh();
}
