/*
 * Hosts the web page for adding questions. On create it styles the title bar for teachers,
 * registers a bridge handler for the page's add-success call, and loads the URL from the intent
 * data's "url" query parameter. When the page reports success, the handler reads from_type and
 * draft_id from the call's JSON and opens the draft preview with them.
 */
package com.obbelix.whitehorse.homework.activity;

import android.os.Bundle;
import android.util.Log;

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;
import com.obbelix.ailearn.lib.ui.base.CommJsX5WebActivity;
import com.obbelix.whitehorse.TeacherWebNavigator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加题
 */
public class AddQuestionWebActivity extends CommJsX5WebActivity {

    // js 方法
    // 新建作业
    private static final String METHOD_NAME_ADD_SUCCESS = "assignmentHomeworkAddSuccess";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTeacherUIMode();
        // Registered before the URL is loaded, so the handler is in place before the page can call
        // it.
        registerJsHandler(METHOD_NAME_ADD_SUCCESS, new AddSuccessHandler());
        loadUrlFromIntent();
    }


    private void loadUrlFromIntent() {
        // Without intent data nothing is loaded.
        if (getIntent().getData() != null) {
            String url = getIntent().getData().getQueryParameter("url");
            Log.i("dm", "url==" + url);
            webviewLoadUrl(url);
        }
    }

    /**
     * 新建成功
     */
    private void onAddSuccess(JSONObject jsbean) {
        try {
            String fromType = jsbean.getString("from_type");
            final String draftId = jsbean.getString("draft_id");
            // draft_id must hold a decimal integer string for parseInt to succeed.
            TeacherWebNavigator.openDraftPreview(this, Integer.parseInt(draftId), fromType, "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    class AddSuccessHandler implements ResponseHandler {
        @Override
        public void handler(JsBridgeBean bean, FinishJsCallBack callBack) {
            JSONObject jsbean = bean.getDataJson();
            onAddSuccess(jsbean);
        }
    }

}
