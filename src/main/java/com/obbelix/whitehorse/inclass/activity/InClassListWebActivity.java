package com.obbelix.whitehorse.inclass.activity;

import android.os.Bundle;
import android.view.View;

import com.obbelix.ailearn.lib.ui.base.CommJsX5WebActivity;
import com.obbelix.whitehorse.inclass.views.InClassFontSizePopup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随堂练习详情, opened by TeacherWebNavigator.openQuestionPreview with the exercise id as "inclassId";
 * the title-bar menu sets the page's font size.
 */
public class InClassListWebActivity extends CommJsX5WebActivity {
    private InClassFontSizePopup fontSizeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setMenu1Text("Aa字号设置");
        getTitleBar().setMenu1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSizeHelper.show(getTitleBar(), true);
            }
        });
        fontSizeHelper = new InClassFontSizePopup(this);
        fontSizeHelper.restoreDefaultFontSize();
        fontSizeHelper.setListener(new InClassFontSizePopup.OnFontSizeClickListener() {
            @Override
            public void onAaClick(int size) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("size", size);
                    dispatchJs("changeFontSize", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fontSizeHelper != null) fontSizeHelper.resetFontSize();
    }
}
