package com.obbelix.ailearn.lib.ui.widgets.pickerview.listener;

import android.view.View;

/**
 * Sets up the caller's own layout of a picker (its title and buttons) once it is inflated.
 */
public interface CustomListener {
    /**
     * TimePickerView calls this from its constructor, before the dialog is shown, with the root of
     * the inflated layout.
     */
    void customLayout(View v);
}
