/*
 * Shows a homework preview web page in a web view and lets the page save the assignment as a named
 * draft. The page URL comes from the launch Intent's data URI. Page scripts call native handlers
 * through the JS bridge. When the page sends "draftBox" data, that JSON is parsed into
 * assigningBean and the user's last homework info is requested. The returned draft count is used
 * to prefill a naming dialog. Confirming a valid name posts the draft, and on status 0 the app
 * opens the draft list. The loading view swaps with the web view according to network availability
 * and reports retries back through onReload.
 */
package com.obbelix.whitehorse.homework.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebChromeClient;
import com.obbelix.account.AppAccountManager;
import com.obbelix.ailearn.android.event.UserEvent;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.common.model.SubjectStatus;
import com.obbelix.ailearn.lib.extensions.AppHelper;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.ailearn.lib.extensions.JsonUtil;
import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeManager;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;
import com.obbelix.ailearn.lib.jsbridge.x5.JsBridgeX5WebViewClient;
import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.ailearn.lib.ui.base.jshandler.CloseHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.DialogHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.OpenHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.OpenNativePageHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.SetHeadHandler;
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView;
import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.grade.ClassroomHelper;
import com.obbelix.whitehorse.homework.grade.NetworkUtils;
import com.obbelix.whitehorse.homework.model.AssigningJSBean;
import com.obbelix.whitehorse.homework.model.DraftBoxBean;
import com.obbelix.whitehorse.homework.model.HomeworkLastInfo;
import com.obbelix.whitehorse.homework.views.CommTeacherDialog;
import com.obbelix.whitehorse.homework.views.SimpleTextWatcher;
import com.obbelix.whitehorse.model.TeacherProfile;
import com.obbelix.whitehorse.questiontype.QuestionTypeUtils;
import com.obbelix.whitehorse.utils.ApiClient;
import com.obbelix.whitehorse.utils.RequestHelper;
import com.obbelix.whitehorse.view.HtmlView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PublishHomeworkWebActivity extends BaseActivity implements CommBeatLoadingView.OnReloadListener {

    /**
     * Wrapped by jsBridgeManager in initViews, so it must exist before the bridge is created.
     */
    private HtmlView webView;
    /**
     * Recreated on every showDraftDialog call; saveDraftBox's success path dismisses whichever
     * instance was created last.
     */
    private CommTeacherDialog teacherDialog;
    private JsBridgeManager jsBridgeManager;
    /**
     * Null until the page calls the "draftBox" handler; saveDraftBox reads it, so a save can only
     * follow that handler.
     */
    private AssigningJSBean assigningBean;
    private CommBeatLoadingView loadingView;
    /**
     * Cached once in initData and used for the subject field in saveDraftBox, while other lines
     * read TeacherProfile.Companion.get() afresh.
     */
    private TeacherProfile teacherProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_homework_web);
        initViews();
        initData();
    }

    private void initViews() {
        ObbelixTitleBarView titleBarView = (ObbelixTitleBarView) findViewById(R.id.skin_obbelix_titlebar);
        titleBarView.setTeacherUIMode();
        titleBarView.setTitle("作业预览");
        webView = (HtmlView) findViewById(R.id.webview);
        webView.setWebChromeClient(new WebChromeClient());
        loadingView = (CommBeatLoadingView) findViewById(R.id.comm_load_view);
        loadingView.setOnReloadListener(this);
        // The reload listener set just above routes retry requests from this error state to
        // onReload.
        loadingView.setZeroStaticBackgroundClickAble(R.mipmap.comm_net_error_bg, getString(R.string.comm_active_no_network));
        // Visibility is chosen once here from the current network state; initData still loads the
        // page even when the web view starts hidden.
        if (NetworkUtils.isNetworkAvailable()) {
            loadingView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
        // Each registered name is the identifier page scripts use to reach the native handler;
        // "draftBox" is the one whose handler is defined in this file.
        jsBridgeManager = new JsBridgeManager(webView, new JsBridgeX5WebViewClient(this));
        jsBridgeManager.registerJsHandler("openNewWebViewurl", new OpenHandler(this, true, false));
        jsBridgeManager.registerJsHandler("openNativePage", new OpenNativePageHandler(this));
        jsBridgeManager.registerJsHandler("draftBox", new AssigningResponseHandler());
        jsBridgeManager.registerJsHandler("setHead", new SetHeadHandler(jsBridgeManager, this, titleBarView));
        jsBridgeManager.registerJsHandler("closePage", new CloseHandler(this));
        jsBridgeManager.registerJsHandler("dialog", new DialogHandler(jsBridgeManager, getSupportFragmentManager()));
    }

    private void initData() {
        // Without a data URI nothing is loaded. A URI without a "url" parameter passes null to
        // loadPage.
        if (getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            String url = uri.getQueryParameter("url");
            Log.i("dm", "url==" + url);
            webView.loadPage(url);
        }
        teacherProfile = TeacherProfile.Companion.get();
    }

    @Override
    protected void onDestroy() {
        ClassroomHelper.release();
        super.onDestroy();
    }

    /**
     * draft_num comes from the last-homework response and is appended to the default draft name
     * unless it is 0.
     */
    private void showDraftDialog(int draft_num) {
        teacherDialog = new CommTeacherDialog(this, getString(R.string.dialog_title_draft_box), R.layout.exercise_dialog_name, false);
        teacherDialog.show();
        View contentView = teacherDialog.getCustomView();
        final EditText mEdtName = (EditText) contentView.findViewById(R.id.exercise_name_et);
        final ImageView mImgClose = (ImageView) contentView.findViewById(R.id.exercise_close_img);
        final TextView txtError = (TextView) contentView.findViewById(R.id.exercise_error_tip_txt);
        teacherDialog.setRightText(getString(R.string.btn_confirm));
        teacherDialog.setRightPrimary(true);
        teacherDialog.bindDismissClick();
        teacherDialog.setCancelable(true);
        teacherDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Taps within 1000 ms of the previous one are dropped, so a double tap cannot
                // start two saves.
                if (AppHelper.isFastDoubleClick(1000)) {
                    return;
                }
                Editable editable = mEdtName.getText();
                // Names of 2 to 20 characters inclusive are saved, so a 1-character name only
                // reveals the error tip. This listener does not itself dismiss the dialog.
                if (editable.length() <= 20 && editable.length() >= 2) {
                    saveDraftBox(editable.toString());
                } else {
                    if (txtError != null && txtError.getVisibility() != View.VISIBLE) {
                        txtError.setVisibility(View.VISIBLE);
                    }
                }

                // Recorded for every tap that passes the double-click check, whether or not the
                // name was valid.
                new UserEvent("assign_homework_draft_save_confirm_click").submitForRecord();
            }
        });
        teacherDialog.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new UserEvent("assign_homework_draft_save_cancel_click").submitForRecord();
                dialog.dismiss();
            }
        });
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher below, which hides the error tip as
                // well.
                mEdtName.setText("");
                mImgClose.setVisibility(View.INVISIBLE);
            }
        });

        mEdtName.addTextChangedListener(new SimpleTextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty field shows the clear icon. An empty field hides both the icon and
                // the error tip.
                if (mEdtName.getText().length() > 0) {
                    if (mImgClose.getVisibility() != View.VISIBLE) {
                        mImgClose.setVisibility(View.VISIBLE);
                    }
                } else {
                    mImgClose.setVisibility(View.INVISIBLE);
                    txtError.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Default name is the month and day with no leading zeros, then the subject name, then
        // "作业". With draft_num 3 it ends in "作业3"; with 0 no number is added.
        StringBuilder builder = new StringBuilder();
        String dateStr = formatDate(Calendar.getInstance().getTime(), "M月d日");
        String subject = SubjectStatus.getNewSubjectName(TeacherProfile.Companion.get().getSubject(), false);
        builder.append(dateStr);
        builder.append(subject);
        builder.append("作业");
        if (draft_num != 0) {
            builder.append(draft_num);
        }
        mEdtName.setText(builder.toString());
        // setText already ran the watcher, so the clear icon is visible; the cursor is placed
        // after the last character.
        mEdtName.setSelection(builder.length());
    }

    /**
     * Builds the form fields from the given name, assigningBean and the teacher profile, then
     * posts them. It must not run before assigningBean is set.
     */
    private void saveDraftBox(final String name) {
        HashMap<String, String> json = new HashMap<>();
        json.put("name", name);
        json.put("subject", String.valueOf(teacherProfile.getSubject()));
        json.put("textbook_id", assigningBean.getTextbook_id());
        // Sent as the toString() of the question id collection; standard lists give a bracketed
        // form such as [3, 1, 2].
        json.put("question", assigningBean.getQuestionIds().toString());
        json.put("term", String.valueOf(assigningBean.getTerm()));
        int subject = TeacherProfile.Companion.get().getSubject();
        int department = TeacherProfile.Companion.get().getDepartment();
        // The question-type order depends on both department and subject and is sent in the same
        // bracketed list form.
        List<Integer> questionCodes = QuestionTypeUtils.INSTANCE.getQuestionTypeOrder(department, subject);
        json.put("sort_question_type", questionCodes.toString());
        json.put("source", "1");
        json.put("draft_id", "0");
        Logger.error("createDraftBox", "createDraftBox " + questionCodes.toString());
        // The user id becomes a string through concatenation with an empty string.
        RequestHelper.subscribe(ApiClient.getInstance().saveDraft("" + AppAccountManager.getUserId(), json), new RequestHelper.Callback<DraftBoxBean>() {
            @Override
            public void onSuccess(DraftBoxBean response) {
                // The callback can arrive after the activity is gone; returning early avoids
                // touching its views and dialog.
                if (!ExtCompat.isActivityAlive(PublishHomeworkWebActivity.this))
                    return;
                if (response != null) {
                    // Only status 0 counts as success. Any other status leaves the dialog open
                    // with no message, and loading just ends.
                    if (response.getStatus() == 0) {
                        Logger.error("createDraftBox", "response " + response.toString());
                        ExtCompat.showToast(PublishHomeworkWebActivity.this, getString(R.string.toast_save_draft_box_success));
                        teacherDialog.dismiss();
                        Intent intent = new Intent(PublishHomeworkWebActivity.this, DraftBoxListActivity.class);
                        intent.putExtra("source", "tag_source");
                        startActivity(intent);
                    }
                }
                loadingView.endLoading(true);
            }

            @Override
            public void onError(Throwable error) {
                ExtCompat.showToast(PublishHomeworkWebActivity.this, error.getMessage());
                loadingView.endLoading(true);
            }

            @Override
            public void onStart() {
                loadingView.startLoading();
            }
        });
    }

    private String formatDate(Date date, String format) {
        // A new formatter per call, so the default locale and time zone of each call apply.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(date);
    }

    /**
     * Runs each time the page calls "draftBox". A successful non-null response opens a fresh
     * naming dialog.
     */
    private void loadLastHomeworkInfo() {
        RequestHelper.subscribe(ApiClient.getInstance().getLastHomeworkInfo("" + AppAccountManager.getUserId()), new RequestHelper.Callback<HomeworkLastInfo>() {
            @Override
            public void onSuccess(HomeworkLastInfo response) {
                if (!ExtCompat.isActivityAlive(PublishHomeworkWebActivity.this))
                    return;
                if (response != null) {
                    Logger.error("requestHomeworkLastInfo", "response " + response.toString());
                    // A null response opens no dialog, but the loading indicator still ends below.
                    showDraftDialog(response.getDraft_num());
                }
                loadingView.endLoading(true);
            }

            @Override
            public void onError(Throwable error) {
                ExtCompat.showToast(PublishHomeworkWebActivity.this, error.getMessage());
                loadingView.endLoading(true);
            }

            @Override
            public void onStart() {
                loadingView.startLoading();
            }
        });
    }

    @Override
    public void onReload() {
        if (NetworkUtils.isNetworkAvailable()) {
            webView.reload();
            loadingView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.comm_error_network), Toast.LENGTH_LONG).show();
        }
    }

    class AssigningResponseHandler implements ResponseHandler {
        @Override
        public void handler(JsBridgeBean data, FinishJsCallBack callBack) {
            // Bridge calls without data JSON are ignored, leaving assigningBean and the dialog
            // untouched.
            if (data.getDataJson() != null) {
                assigningBean = JsonUtil.parse(data.getDataJson().toString(), AssigningJSBean.class);
                Logger.error("assigningJSBean", "assigningJSBean " + assigningBean.toString());
                loadLastHomeworkInfo();
            }
        }
    }
}
