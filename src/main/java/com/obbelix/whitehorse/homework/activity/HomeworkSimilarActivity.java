/*
 * Web page activity that adds an "Aa" font-size menu to the title bar. The size picked in
 * InClassFontSizePopup is sent to the page's JavaScript as {"size": n} under "changeFontSize".
 * Back first steps through the web view's history, resetting the font size at each step, and the
 * font size is also reset when the activity is destroyed.
 */
package com.obbelix.whitehorse.homework.activity;

import android.os.Bundle;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.obbelix.ailearn.lib.ui.base.CommJsX5WebActivity;
import com.obbelix.whitehorse.inclass.views.InClassFontSizePopup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:相似作业
 */
public class HomeworkSimilarActivity extends CommJsX5WebActivity {
    private InClassFontSizePopup fontSizeHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setMenu1Text("Aa字号设置");
        // The popup is created a few lines below; the click can only happen after onCreate has
        // returned, by which point it exists.
        getTitleBar().setMenu1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchors the popup to the title bar.
                fontSizeHelper.show(getTitleBar(), true);
            }
        });
        fontSizeHelper = new InClassFontSizePopup(this);
        // Sets the popup to its default size when the page opens.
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
    public void onBackPressed() {
        WebView webView = getWebView();
        if (webView.canGoBack()) {
            webView.goBack();
            // Each step back within web history resets the font size.
            if(fontSizeHelper!=null) fontSizeHelper.resetFontSize();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(fontSizeHelper!=null) fontSizeHelper.resetFontSize();
    }

}
