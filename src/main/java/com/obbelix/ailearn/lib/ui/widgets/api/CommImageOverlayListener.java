/*
 * Declares three no-argument callbacks, onLongTouch, touchEnd and touched, for implementers.
 */
package com.obbelix.ailearn.lib.ui.widgets.api;

/**
 * <p> 描述功能：CommImageOverlayListener
 */
public interface CommImageOverlayListener {

    void onLongTouch();

    void touchEnd();

    void touched();
}
