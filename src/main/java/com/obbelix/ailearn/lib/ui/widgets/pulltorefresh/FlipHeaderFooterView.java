package com.obbelix.ailearn.lib.ui.widgets.pulltorefresh;

import android.content.Context;

/**
 * Header or footer whose arrow points along the pull and flips round once a release would
 * refresh.
 */
public class FlipHeaderFooterView extends HeaderFooterView {

    public FlipHeaderFooterView(Context context, Mode mode, Orientation orientation) {
        super(context, mode, orientation);
    }

    @Override
    public void onPull(float scale) {
        // The arrow only flips at the release point.
    }

    @Override
    protected void onPullToRefresh() {
        // The header rests at 0 degrees and the footer at 180; releaseToRefresh turns each by 180.
        // The arrow therefore flips back when the pull drops below the release point.
        mArrowView.setRotation(mMode == Mode.PULL_FROM_START ? 0 : 180);
    }

    @Override
    protected void onReleaseToRefresh() {
        mArrowView.setRotation(mMode == Mode.PULL_FROM_START ? 180 : 0);
    }
}
