/*
 * Web page activity built on CommX5WebActivity that records a back_click event when its title-bar
 * back button is pressed and reports "corrected_favorate_pv" as its page code.
 */
package com.obbelix.whitehorse.homework.activity;

import android.os.Bundle;
import android.view.View;

import com.obbelix.ailearn.android.event.UserEvent;
import com.obbelix.ailearn.lib.ui.base.CommX5WebActivity;
import com.obbelix.ailearn.lib.ui.common.IPageRecord;

/**
 * Description:收藏作业
 */
public class HomeworkCollectActivity extends CommX5WebActivity implements IPageRecord {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the title bar's back handler so that leaving by the button also records a
        // back_click event.
        getTitleBar().setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                UserEvent event = new UserEvent("back_click");
                event.submitForRecord();
            }
        });
    }

    @Override
    public String getPageCode() {
        return "corrected_favorate_pv";
    }
}
