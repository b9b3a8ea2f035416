package com.obbelix.ailearn.lib.ui.widgets.pulltorefresh;

/**
 * Direction in which a header or footer view is pulled.
 */
public enum Orientation {
    /**
     * The only direction defined, so every pull runs along the vertical axis.
     */
    VERTICAL
}
