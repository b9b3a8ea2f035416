/*
 * Shows a homework template or recompose detail page and turns the page's draftBox bridge call
 * into a saved draft. The handler stores the call's JSON in draftJson. When from_type is "1" it
 * saves at once under the page's name. Otherwise it fetches the teacher's latest homework info to
 * prefill a naming dialog, whose confirm button saves under the typed name. saveDraft reads its
 * fields back from draftJson, so it runs only after the handler has set it. A successful save
 * opens the draft box list.
 */
package com.obbelix.whitehorse.homework.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbelix.account.AppAccountManager;
import com.obbelix.ailearn.android.event.UserEvent;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.common.model.SubjectStatus;
import com.obbelix.ailearn.lib.extensions.AppHelper;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;
import com.obbelix.ailearn.lib.ui.base.CommJsX5WebActivity;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.model.DraftBoxBean;
import com.obbelix.whitehorse.homework.model.HomeworkLastInfo;
import com.obbelix.whitehorse.homework.views.CommTeacherDialog;
import com.obbelix.whitehorse.homework.views.SimpleTextWatcher;
import com.obbelix.whitehorse.model.TeacherProfile;
import com.obbelix.whitehorse.questiontype.QuestionTypeUtils;
import com.obbelix.whitehorse.utils.ApiClient;
import com.obbelix.whitehorse.utils.RequestHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业模板/重新组卷 详情
 */
public class DraftAndRecomposeDetailWebActivity extends CommJsX5WebActivity {

    // js 方法
    // 保存模板
    private static final String METHOD_NAME_DRAFT_BOX = "draftBox";
    /**
     * JSON of the latest draftBox call, shared by the handler and saveDraft. It stays null until
     * the page first calls.
     */
    private JSONObject draftJson;
    /**
     * Read once when the activity is built. Its department selects the question-type order in
     * saveDraft.
     */
    private TeacherProfile teacherProfile = TeacherProfile.Companion.get();
    /**
     * The most recent naming dialog. It is replaced each time showDraftNameDialog runs.
     */
    private CommTeacherDialog draftDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerJsHandler(METHOD_NAME_DRAFT_BOX, new DraftBoxHandler());
    }

    class DraftBoxHandler implements ResponseHandler {
        @Override
        public void handler(JsBridgeBean bean, FinishJsCallBack callBack) {
            // A call without data is ignored, and any earlier draftJson stays in place.
            if (bean.getDataJson() != null) {
                draftJson = bean.getDataJson();
                Logger.debug("assigningJSBean", draftJson.toString());
                try {
                    // A missing from_type or name throws JSONException, which is only printed, so
                    // nothing is saved.
                    String fromType = draftJson.getString("from_type");
                    String name = draftJson.getString("name");
                    // from_type "1" saves directly under the page-supplied name and later sends
                    // source 7. Any other value goes through the naming dialog and sends source 1.
                    if ("1".equals(fromType)) {
                        saveDraft(name);
                    } else {
                        requestLastInfo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取最新作业信息后弹出模板命名框
     */
    private void requestLastInfo() {
        RequestHelper.subscribe(ApiClient.getHomeworkApi().getLastHomeworkInfo("" + AppAccountManager.getUserId()),
                new RequestHelper.Callback<HomeworkLastInfo>() {
                    @Override
                    public void onSuccess(final HomeworkLastInfo response) {
                        // The response can arrive after the activity has finished. Returning here
                        // keeps a dialog off a dead window.
                        if (!ExtCompat.isActivityAlive(DraftAndRecomposeDetailWebActivity.this)) {
                            return;
                        }
                        if (response != null) {
                            Logger.debug("requestHomeworkLastInfo", "response " + response.toString());
                            // draft_num becomes the numeric suffix of the default template name.
                            showDraftNameDialog(response.getDraft_num());
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast appears, and no naming dialog is shown.
                        ExtCompat.showToast(DraftAndRecomposeDetailWebActivity.this, e.getMessage());
                    }
                });
    }

    /**
     * 作业模板：保存模板命名弹出框
     */
    private void showDraftNameDialog(int draftNum) {
        // Uses the naming layout, whose edit text, clear icon and error tip are wired below.
        draftDialog = new CommTeacherDialog(this, getString(R.string.dialog_title_draft_box),
                R.layout.exercise_dialog_name, false);
        draftDialog.show();
        View customView = draftDialog.getCustomView();
        final EditText nameEdit = (EditText) customView.findViewById(R.id.exercise_name_et);
        final ImageView closeImg = (ImageView) customView.findViewById(R.id.exercise_close_img);
        final TextView errorTip= (TextView) customView.findViewById(R.id.exercise_error_tip_txt);

        draftDialog.setRightText(getString(R.string.btn_confirm));
        draftDialog.setRightPrimary(true);
        draftDialog.bindDismissClick();
        draftDialog.setCancelable(true);

        draftDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A tap within 1000 ms of the previous one is dropped, so a double tap cannot save
                // twice.
                if (AppHelper.isFastDoubleClick(1000)) {
                    return;
                }
                Editable editable = nameEdit.getText();
                // Valid names have 2 to 20 characters. For example, a 1-character or 21-character
                // name shows the error tip and saves nothing.
                if(editable.length()>20||editable.length()<2){
                    if(errorTip!=null && errorTip.getVisibility()!=android.view.View.VISIBLE){
                        errorTip.setVisibility(android.view.View.VISIBLE);
                    }
                }else{
                    saveDraft(editable.toString());
                }
                // Recorded on every tap that passes the double-click check, whether or not the
                // name was valid.
                new UserEvent("assign_homework_draft_save_confirm_click").submitForRecord();
            }
        });

        draftDialog.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new UserEvent("assign_homework_draft_save_cancel_click").submitForRecord();
                dialog.dismiss();
            }
        });

        // 点击x按钮，清空输入框
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher below, which also hides the error tip.
                nameEdit.setText("");
                closeImg.setVisibility(View.INVISIBLE);
            }
        });

        // 判断输入框中的文字，来改变x按钮是否显示
        nameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides both the clear icon and the error tip. Typing shows the
                // icon but leaves the tip as it was.
                if (nameEdit.getText().length() > 0) {
                    if (closeImg.getVisibility() != android.view.View.VISIBLE) {
                        closeImg.setVisibility(android.view.View.VISIBLE);
                    }
                } else {
                    closeImg.setVisibility(android.view.View.INVISIBLE);
                    errorTip.setVisibility(View.INVISIBLE);
                }
            }
        });

        // 初始化默认模板名称（时间+科目+作业）
        StringBuilder sb = new StringBuilder();
        String extString;
        Calendar calendar = Calendar.getInstance();
        String format = "M月d日";
        extString = formatDate(calendar.getTime(), format);
        String subjectName = SubjectStatus.getNewSubjectName(TeacherProfile.Companion.get().getSubject(), false);
        sb.append(extString).append(subjectName).append("作业");
        // The default name is date, subject and 作业, plus the count when it is nonzero. For
        // example, on 3 March with draftNum 2 it reads "3月3日" + subject name + "作业2"; with
        // draftNum 0 it ends in "作业".
        if (draftNum != 0) {
            sb.append(draftNum);
        }
        nameEdit.setText(sb.toString());
        // Puts the cursor at the end of the prefilled text.
        nameEdit.setSelection(sb.length());
    }

    /**
     * 作业模板/重新组卷 保存模板
     */
    private void saveDraft(String name) {
        try {
            // Each field is read with getString, so any missing key jumps to the catch below
            // before a request is sent.
            final String fromType = draftJson.getString("from_type");
            final String textbookId = draftJson.getString("textbook_id");
            final String teacherId = draftJson.getString("teacher_id");
            final String draftId = draftJson.getString("draft_id");
            final String term = draftJson.getString("term");
            final String subject = draftJson.getString("subject");
            String question = draftJson.getString("question");

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", name);
            map.put("subject", subject);
            map.put("textbook_id", textbookId);
            map.put("question", question);
            map.put("term", term);
            // 按老师学段和科目获取题型排序
            int newDepartment = teacherProfile.getDepartment();
            // subject must be a numeric string for parseInt.
            List questionTypeLists = QuestionTypeUtils.INSTANCE.getQuestionTypeOrder(newDepartment, Integer.parseInt(subject));
            // The order is sent as the list's toString text.
            map.put("sort_question_type", questionTypeLists.toString());

            if ("1".equals(fromType)) {
                map.put("source", "7");
            } else {
                map.put("source", "1");
            }

            map.put("draft_id", draftId);
            Logger.debug("createDraftBox", "createDraftBox " + questionTypeLists.toString());
            RequestHelper.subscribe(ApiClient.getHomeworkApi().saveDraft(teacherId, map),
                    new RequestHelper.Callback<DraftBoxBean>() {
                        @Override
                        public void onSuccess(final DraftBoxBean response) {
                            if (!ExtCompat.isActivityAlive(DraftAndRecomposeDetailWebActivity.this)) {
                                return;
                            }
                            // A successful save opens the draft box list with the source extra
                            // "tag_source".
                            Intent intent = new Intent(DraftAndRecomposeDetailWebActivity.this,
                                    DraftBoxListActivity.class);
                            intent.putExtra("source", "tag_source");
                            startActivity(intent);
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The toast uses the application context rather than this activity.
                            ExtCompat.showToast(DraftAndRecomposeDetailWebActivity.this.getApplication(), e.getMessage());
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String formatDate(Date date, String pattern) {
        // A new formatter is made on each call and uses the default locale.
        SimpleDateFormat dateformat = new SimpleDateFormat(pattern);
        return dateformat.format(date);
    }
}
