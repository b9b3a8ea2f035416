/*
 * DialogFragment subclass whose show overloads swallow any exception the framework throws. Its
 * dismiss goes through dismissAllowingStateLoss, so closing after the host saved state does not
 * throw.
 */
package com.obbelix.ailearn.lib.ui.widgets.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 弹出框
 */

public class BaseDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, final String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (Exception e) {
        }
        // Reached only when the transaction-based show failed; otherwise the superclass result is
        // returned.
        return -1;
    }

    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }
}
