/*
 * A CommHtmlX5View whose loadPage loads a URL through the parent's loadUrl with the current
 * account's auth token and the fixed arguments "1" and false.
 */
package com.obbelix.whitehorse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.obbelix.account.AppAccountManager;
import com.obbelix.ailearn.lib.ui.widgets.CommHtmlX5View;

public class HtmlView extends CommHtmlX5View{
    public HtmlView(Context context) {
        super(context);
    }

    public HtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadPage(String url) {
        // Logs only whether a token is present, never its value.
        Log.e(tag,"token-->"+(AppAccountManager.getAuthToken() != null ? "set" : "null"));
        super.loadUrl(url, AppAccountManager.getAuthToken(),"1",false);
    }
}
