package com.obbelix.ailearn.lib.ui.widgets.api;

import android.view.View;

/**
 * view切换监听器
 *
 */
public interface ViewSwitchListener {

    /**
     * 当前view已切换 The Method is invoked when view is switched
     *
     * @param view     self view
     * @param position view position
     */
    void onSwitched(View view, int position);

}
