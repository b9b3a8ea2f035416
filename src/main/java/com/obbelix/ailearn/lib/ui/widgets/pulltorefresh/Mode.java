package com.obbelix.ailearn.lib.ui.widgets.pulltorefresh;

/**
 * Which edge a header or footer view is pulled from.
 */
public enum Mode {
    /**
     * START is the header edge and END the footer edge; only the END view shows the no-more label.
     */
    PULL_FROM_START,
    PULL_FROM_END
}
