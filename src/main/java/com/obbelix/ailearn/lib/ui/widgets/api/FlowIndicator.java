/*
 * Adds a setter to the view-switch callback that binds an indicator to a container and its item
 * count.
 */
package com.obbelix.ailearn.lib.ui.widgets.api;

import android.view.ViewGroup;

/**
 * FlowView 指示器接口
 */
public interface FlowIndicator extends ViewSwitchListener {

    void setViewFlow(ViewGroup viewFlow, int count);

}
