package com.obbelix.whitehorse.homework.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obbelix.ailearn.android.event.UserEvent;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.common.model.BBObject;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.ailearn.lib.extensions.JsonUtil;
import com.obbelix.ailearn.lib.extensions.StringUtil;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeUtilKt;
import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.ailearn.lib.ui.common.IPageRecord;
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView;
import com.obbelix.ailearn.lib.ui.widgets.CommHtmlX5View;
import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView;
import com.obbelix.ailearn.lib.ui.widgets.dialog.CommObbelixDialog;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.grade.NetworkUtils;
import com.obbelix.whitehorse.homework.model.AssigningClassesInfo;
import com.obbelix.whitehorse.homework.model.AssigningJSBean;
import com.obbelix.whitehorse.homework.model.ModifyBean;
import com.obbelix.whitehorse.model.TeacherProfile;
import com.obbelix.whitehorse.utils.ApiClient;
import com.obbelix.whitehorse.utils.RequestHelper;
import com.obbelix.whitehorse.view.HtmlView;
import com.obbelix.whitehorse.web.AppUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:布置作业页面
 */
public class PreviewQuestionsActivity extends BaseActivity implements IPageRecord, CommBeatLoadingView.OnReloadListener, CommHtmlX5View.OnOverrideUrlLoadingListener {
    /**
     * Request code for PublishHomeworkActivity. onActivityResult does not check it.
     */
    public static final int REQUEST_CODE_PREVIEW = 201;

    private HtmlView htmlView;
    private CommBeatLoadingView loadingView;
    private ObbelixTitleBarView titleBar;
    /**
     * Read from the "textbook_id" extra and passed on to PublishHomeworkActivity as "textbookId".
     */
    private String textbookId;
    /**
     * Mirrors the title menu label, which shows "finish" while true and "edit" while false. The
     * menu click toggles it, and h5NetWorkError messages from the page set it.
     */
    private boolean editing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_questions);
        initViews();
        initTitleBar();
    }

    private void initViews() {
        titleBar = (ObbelixTitleBarView) findViewById(R.id.skin_obbelix_titlebar);
        titleBar.setTeacherUIMode();
        htmlView = (HtmlView) findViewById(R.id.webview);
        htmlView.setOverrideUrlLoadingListener(this);
        loadingView = (CommBeatLoadingView) findViewById(R.id.comm_load_view);
        loadingView.setOnReloadListener(this);
        // The loading view is given the network-error image up front, so showing it alone is
        // enough to display the offline state.
        loadingView.setZeroStaticBackgroundClickAble(R.mipmap.comm_net_error_bg,
                getString(R.string.comm_active_no_network));
        if (NetworkUtils.isNetworkAvailable()) {
            loadingView.setVisibility(View.GONE);
            htmlView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            htmlView.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        titleBar.setTitle(getString(R.string.label_assign_homework));
        titleBar.setMenu1Text(getString(R.string.btn_edit));
        titleBar.setMenu1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("menuListener", "menuListener");
                // Offline taps only show a toast; the edit state and label stay unchanged.
                if (NetworkUtils.isNetworkAvailable()) {
                    UserEvent event = new UserEvent("assign_homework_preview_edit_click");
                    if (!editing) {
                        titleBar.setMenu1Text(getString(R.string.btn_finish));
                        // The event action is "2" when entering edit mode and "1" when leaving it,
                        // decided from the state before the toggle.
                        event.addEventArgs("action", "2");
                    } else {
                        titleBar.setMenu1Text(getString(R.string.btn_edit));
                        event.addEventArgs("action", "1");
                    }
                    event.submitForRecord();
                    //整体切换开关
                    editing = !editing;
                    setEditMode(editing);
                    Logger.info("menuListener", "menuListener " + editing);

                } else {
                    ExtCompat.showToast(PreviewQuestionsActivity.this, getString(R.string.toast_check_network));
                }
            }
        });
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("backListener", "backListener " + editing);
                if(editing){
                    //发消息给H5，让其告知是否退出
                    JsBridgeUtilKt.jsBridgeDispatchJsX5(htmlView, "getModifyStatus",null);
                }else{
                    // Not editing: returns RESULT_OK to the caller, closes, then records the
                    // click.
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                    UserEvent event = new UserEvent("back_click");
                    event.submitForRecord();
                }
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            textbookId = bundle.getString("textbook_id");
        }


        TeacherProfile teacherProfile = TeacherProfile.Companion.get();
        // The profile values for subject, department, textbook version, teacher id and grade id
        // are appended to the query string as they are.
        String url = AppUrls.getAbsoluteUrl("/#/assignment-homework-preview") + "?subject=" + teacherProfile.getSubject()
                + "&department=" + teacherProfile.getDepartment() + "&version=" + teacherProfile.getTextbook_version()
                + "&teacherId=" + teacherProfile.getTeacher_id() + "&gradeId=" + teacherProfile.getGrade_id();
        Logger.debug(url);

        htmlView.loadPage(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returning from PublishHomeworkActivity. The response is
        // only logged.
        loadAssigningClasses();
    }

    //获取布置作业的班级
    private void loadAssigningClasses() {
        RequestHelper.subscribe(ApiClient.getInstance().getAssigningClasses(String.valueOf(TeacherProfile.Companion.get().getUserId()),
                        "pad"),
                new RequestHelper.EmptyCallback<AssigningClassesInfo>() {
                    @Override
                    public void onSuccess(AssigningClassesInfo data) {
                        Logger.error(data.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e.toString());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same flow as the title-bar back button, but no back_click event is recorded.
        if(editing){
            //发消息给H5，让其告知是否退出
            JsBridgeUtilKt.jsBridgeDispatchJsX5(htmlView, "getModifyStatus",null);
        }else{
            Intent data = new Intent();
            setResult(RESULT_OK, data);
            PreviewQuestionsActivity.this.finish();

        }
    }

    private void showCancelEditDialog() {
        new CommObbelixDialog.Builder()
                .setTitle(getString(R.string.dialog_title_cancel_edit))
                .setMessage(getString(R.string.dialog_text_cancel_edit))
                .setLeftButton(getString(R.string.tips_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setRightButton(getString(R.string.tips_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent data = new Intent();
                        setResult(RESULT_OK, data);
                        PreviewQuestionsActivity.this.finish();
                        UserEvent event = new UserEvent("back_click");
                        event.submitForRecord();
                        dialog.dismiss();
                    }
                })
                .build()
                .show(getSupportFragmentManager());
    }

    @Override
    public void onReload() {
        // Reloads the page only when a network is available; otherwise it keeps the error view and
        // shows a toast.
        if (NetworkUtils.isNetworkAvailable()) {
            htmlView.reload();
            loadingView.setVisibility(View.GONE);
            htmlView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            htmlView.setVisibility(View.GONE);
            Toast.makeText(PreviewQuestionsActivity.this, getString(R.string.comm_error_network), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOverrideUrlLoading(String url) {
        // 页面通过此协议的 url 与客户端交互
        if (url != null && url.contains("obbelix://xuebajun")) {
            dealWith(url);
            return true;
        }

        return false;
    }

    /**
     * Reads the action and data query parameters of a page-to-app URL; data holds JSON. Blank data
     * makes each branch do nothing, and unknown actions are ignored.
     */
    public void dealWith(String url) {
        Uri uri = Uri.parse(url);
        String action = uri.getQueryParameter("action");
        String data;
        if ("questionsFromH5".equals(action)) {
            data = uri.getQueryParameter("data");
            if (!StringUtil.isBlank(data)) {
                // A parse result of null leaves the list empty, so nothing is opened.
                AssigningJSBean bean = JsonUtil.parse(data, AssigningJSBean.class);
                List<String> dataList = new ArrayList<>();
                if (bean != null) {
                    dataList = bean.getQuestionIds();
                }
                if (dataList.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(this, PublishHomeworkActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("textbookId", textbookId);
                // The question ids are forwarded together with textbookId, and the result comes
                // back in onActivityResult.
                bundle.putStringArrayList("questionIds", (ArrayList<String>) dataList);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_PREVIEW);
            }
        } else if ("sendModifyStatus".equals(action)){
            //data = {"isModify":true}
            data = uri.getQueryParameter("data");
            if (!StringUtil.isBlank(data)) {
                ModifyBean bean = JsonUtil.parse(data, ModifyBean.class);
                // Unsaved changes bring up the confirmation dialog; isModify false, or JSON that
                // does not parse, closes with RESULT_OK straight away.
                if(bean !=null && bean.isIsModify()) {
                    showCancelEditDialog();
                }else{
                    Intent dataIntent = new Intent();
                    setResult(RESULT_OK, dataIntent);
                    PreviewQuestionsActivity.this.finish();

                }
            }
        } else if ("h5NetWorkError".equals(action)){
            //H5网络异常 事件 data不null为404 网络异常
            data = uri.getQueryParameter("data");
            if (!StringUtil.isBlank(data)) {
                BBObject bbObject = JsonUtil.parse(data, BBObject.class);
                // 网络异常
                if(bbObject !=null && bbObject.getStatus() == 404){
                    ExtCompat.showToast(this,bbObject.getMsg());
                    titleBar.setMenu1Text(getString(R.string.btn_finish));
                    editing = true;
                }else{
                    titleBar.setMenu1Text(getString(R.string.btn_edit));
                    editing = false;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from PublishHomeworkActivity, or from any child activity, passes
        // RESULT_OK up and closes this screen too.
        if (Activity.RESULT_OK == resultCode) {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 切换编辑状态
     */
    private void setEditMode(boolean isEdit) {
        // Sends {"data": true} or {"data": false} to the page under "changeEditor"; nothing is
        // sent before the view exists.
        if (htmlView != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("data", isEdit);
                JsBridgeUtilKt.jsBridgeDispatchJsX5(htmlView, "changeEditor", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getPageCode() {
        // Page code reported through IPageRecord.
        return "assign_homework_preview_pv";
    }
}
