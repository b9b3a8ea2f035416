/*
 * Shows a web page where the teacher picks questions, then saves the picked questions as a named
 * in-class exercise. The page URL carries the teacher profile as query parameters. When the page
 * navigates to the app's custom scheme with action questionsFromH5, the fragment parses the JSON
 * data, asks the server how many exercises exist, and builds a default name from that count. It
 * then opens a naming dialog and posts the save form. After a successful save, a Message with what
 * set to MainActivity.IN_CLASS_EXERCISE goes out on the RxBus tag send_android_message. At
 * creation, on retry and on activity results, a network check chooses between the loading view and
 * the web view.
 */
package com.obbelix.whitehorse.inclass.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.obbelix.account.AppAccountManager;
import com.obbelix.ailearn.android.event.UserEvent;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.common.model.SubjectStatus;
import com.obbelix.ailearn.lib.extensions.AppHelper;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.ailearn.lib.extensions.JsonUtil;
import com.obbelix.ailearn.lib.extensions.StringUtil;
import com.obbelix.ailearn.lib.ui.base.BaseFragment;
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView;
import com.obbelix.ailearn.lib.ui.widgets.CommHtmlX5View;
import com.obbelix.whitehorse.MainActivity;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.grade.ClassroomHelper;
import com.obbelix.whitehorse.homework.grade.NetworkUtils;
import com.obbelix.whitehorse.homework.model.AssigningJSBean;
import com.obbelix.whitehorse.homework.views.CommTeacherDialog;
import com.obbelix.whitehorse.homework.views.SimpleTextWatcher;
import com.obbelix.whitehorse.inclass.model.InClassExerciseNumBean;
import com.obbelix.whitehorse.inclass.model.inClassSaveExerciseBean;
import com.obbelix.whitehorse.model.TeacherProfile;
import com.obbelix.whitehorse.questiontype.QuestionTypeUtils;
import com.obbelix.whitehorse.utils.ApiClient;
import com.obbelix.whitehorse.utils.RequestHelper;
import com.obbelix.whitehorse.view.HtmlView;
import com.obbelix.whitehorse.web.AppUrls;

import io.reactivex.Single;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InClassChoseQuestionFragment extends BaseFragment implements
        CommBeatLoadingView.OnReloadListener, CommHtmlX5View.OnOverrideUrlLoadingListener
{
    private HtmlView webView;

    /**
     * Shown in place of the web view when there is no network; a click on it calls onReload.
     */
    CommBeatLoadingView loadingView;

    /**
     * Built once in initUrl and reused by onReload, so a retry loads the same URL with the same
     * query string.
     */
    private String url;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_chose_question, container, false);
        // bindViews must run before initUrl, because initUrl calls webView.loadPage and webView is
        // only assigned in bindViews.
        bindViews(rootView);
        initUrl();
        return rootView;
    }

    /**
     * 加载网络地址
     */
    private void initUrl()
    {
        TeacherProfile teacherProfile = TeacherProfile.Companion.get();
        url = AppUrls.getAbsoluteUrl("/#/select-question");
        // Profile parameters are added only when a teacher id exists; otherwise the bare
        // select-question page is loaded, e.g.
        // ...?subject=2&department=...&teacherId=...&gradeId=... versus no query at all.
        if (teacherProfile.getTeacher_id() != null)
        {
            url += "?subject=" + teacherProfile.getSubject()
                    + "&department=" + teacherProfile.getDepartment()
                    + "&version=" + teacherProfile.getTextbook_version()
                    + "&teacherId=" + teacherProfile.getTeacher_id()
                    + "&gradeId=" + teacherProfile.getGrade_id();
        }
        Logger.debug(url);
        webView.loadPage(url);
    }

    /**
     * 绑定视图
     */
    private void bindViews(View rootView)
    {
        webView = (HtmlView) rootView.findViewById(R.id.webview);
        webView.setOverrideUrlLoadingListener(this);
        loadingView = (CommBeatLoadingView) rootView.findViewById(R.id.comm_load_view);
        loadingView.setOnReloadListener(this);
        // Sets the error image and text once; whether the view is visible is decided by the
        // network check below.
        loadingView.setZeroStaticBackgroundClickAble(R.mipmap.comm_net_error_bg, getString(R.string.comm_active_no_network));
        // Network state is checked only once here; later changes are handled in onReload and
        // onActivityResult.
        if (!NetworkUtils.isNetworkAvailable())
        {
            loadingView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
        else
        {
            loadingView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ClassroomHelper.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (!NetworkUtils.isNetworkAvailable())
        {
            loadingView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
        else
        {
            // Only request code 200 with RESULT_OK reloads the page in place; other results leave
            // it as it is, and offline always switches to the loading view.
            if (requestCode == 200 && Activity.RESULT_OK == resultCode)
            {
                webView.reload();
            }
        }
    }

    @Override
    public void onReload()
    {
        if (!NetworkUtils.isNetworkAvailable())
        {
            loadingView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getString(R.string.comm_error_network),
                    Toast.LENGTH_LONG).show();
        }
        else
        {
            // Loads the stored url instead of calling reload(), so the page starts over with the
            // profile parameters.
            webView.loadPage(url);
            loadingView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    // 获取已有随堂练习数量，生成默认名称后弹出命名对话框
    private void requestExerciseName(final List<String> list, final String textbookId)
    {
        // The count is keyed by the logged-in user id; list and textbookId are captured so the
        // dialog can use them when the response arrives.
        Single<InClassExerciseNumBean> inClassExerciseObservable = ApiClient.getInClassApi().getExerciseNum(String.valueOf(AppAccountManager.getUserId()));
        RequestHelper.subscribe(inClassExerciseObservable, new RequestHelper.EmptyCallback<InClassExerciseNumBean>()
        {
            @Override
            public void onSuccess(InClassExerciseNumBean response)
            {
                Logger.debug("msg = " + response.getMsg() + " ; status = " + response.getStatus());
                // The response can arrive after the fragment is detached or its activity has
                // finished; both guards keep the dialog from opening on a dead activity.
                if (getActivity() == null)
                {
                    return;
                }
                if (!ExtCompat.isActivityAlive(getActivity()))
                {
                    return;
                }
                // A non-zero status is dropped silently, and no dialog is shown.
                if (response.getStatus() == 0)
                {
                    int num = response.getNum();
                    String nameStr = buildDefaultName(num);
                    showNameDialog(nameStr, list, textbookId);
                }
            }

            @Override
            public void onError(Throwable e)
            {
                if (getActivity() == null)
                {
                    return;
                }
                ExtCompat.showToast(getActivity(), e.getMessage());
            }
        });
    }

    //加工练习的命名对话框
    public void showNameDialog(String nameStr, final List<String> list, final String textbookId)
    {
        CommTeacherDialog dialog = new CommTeacherDialog(getActivity(),
                getString(R.string.dialog_title_inclass_exercise), R.layout.exercise_dialog_name, false);

        dialog.show();
        View customView = dialog.getCustomView();
        final EditText editText = (EditText) customView.findViewById(R.id.exercise_name_et);
        final ImageView mCloseImg = (ImageView) customView.findViewById(R.id.exercise_close_img);
        final TextView mNoticeTxt = (TextView) customView.findViewById(R.id.exercise_error_tip_txt);
        dialog.setRightText(getString(R.string.btn_sure));
        dialog.setRightPrimary(true);
        dialog.bindDismissClick();
        dialog.setCancelable(true);
        // 确定
        dialog.setPositiveListener((dialog12, which) -> onConfirmClick(editText, mNoticeTxt, list, textbookId, dialog12, which));
        // 取消
        dialog.setNegativeListener((dialog1, which) -> onCancelClick(dialog1, which));
        mCloseImg.setOnClickListener(v -> onClearClick(editText, mCloseImg, v));
        // The watcher shows the clear icon while there is text and hides it when the field is
        // empty; it is added before setText so the prefilled name already shows the icon.
        editText.addTextChangedListener(new SimpleTextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count)
            {
                if (editText.getText().length() > 0)
                {
                    if (mCloseImg.getVisibility() != View.VISIBLE)
                    {
                        mCloseImg.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    mCloseImg.setVisibility(View.INVISIBLE);
                }
            }

        });
        editText.setText(nameStr);
        // Puts the cursor after the default name so the teacher can add to it directly.
        editText.setSelection(nameStr.length());
    }

    private void onConfirmClick(EditText editText, TextView mNoticeTxt,
                                List list, String textbookId, DialogInterface dialog,
                                int which)
    {
        Editable text = editText.getText();
        // Names outside the 4 to 40 range checked by isValidStr only make the error tip visible;
        // no request is sent.
        if (!StringUtil.isValidStr(text.toString(), 4, 40))
        {
            if (mNoticeTxt != null
                    && mNoticeTxt.getVisibility() != View.VISIBLE)
            {
                mNoticeTxt.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            saveExercise(text.toString(), list, textbookId, dialog);
        }
        // Recorded on every confirm click, whether or not the name passed the check.
        new UserEvent(
                "class_exercise_save_confirm_click")
                .submitForRecord();
    }

    private static void onCancelClick(DialogInterface dialog, int which)
    {
        new UserEvent("class_exercise_save_cancel_click")
                .submitForRecord();
        dialog.dismiss();
    }

    private static void onClearClick(EditText editText, ImageView mCloseImg, View v)
    {
        // Clearing the text also fires the watcher; the explicit hide keeps the icon hidden
        // whatever the watcher does.
        editText.setText("");
        mCloseImg.setVisibility(View.INVISIBLE);

    }

    //保存练习
    private void saveExercise(String nameStr, List<String> list, String textbookId, DialogInterface dialog)
    {
        Gson gson = new Gson();
        TeacherProfile teacherProfile = TeacherProfile.Companion.get();
        // These entries become the form fields of the POST through @FieldMap; term is fixed to 1,
        // source is empty and from is pad.
        ArrayMap<String, String> queryMap = new ArrayMap<>();
        int subject = teacherProfile.getSubject();
        List<Integer> sortQuestionTypes = QuestionTypeUtils.INSTANCE.getQuestionTypeOrder(
                TeacherProfile.Companion.get().getDepartment(), subject);
        queryMap.put("teacher_uid", String.valueOf(AppAccountManager.getUserId()));
        queryMap.put("name", nameStr);
        queryMap.put("term", "1");
        queryMap.put("grade_id", String.valueOf(teacherProfile.getGrade_id()));
        queryMap.put("source", "");
        queryMap.put("from", "pad");
        queryMap.put("subject", String.valueOf(subject));
        queryMap.put("textbook_id", textbookId);
        // Question ids and the type order are sent as JSON array strings, e.g. a list of q1 and q2
        // becomes ["q1","q2"].
        queryMap.put("question", gson.toJson(list));
        queryMap.put("sort_question_type", gson.toJson(sortQuestionTypes));
        Single<inClassSaveExerciseBean> inClassSaveObservable = ApiClient.getInClassApi().saveExercise(String.valueOf(AppAccountManager.getUserId()), queryMap);
        RequestHelper.subscribe(inClassSaveObservable, new RequestHelper.EmptyCallback<inClassSaveExerciseBean>()
        {
            @Override
            public void onSuccess(inClassSaveExerciseBean response)
            {
                Logger.debug("msg = " + response.getMsg() + " ; status = " + response.getStatus());
                // Only status 0 dismisses the dialog and posts the bus message; any other status
                // leaves the dialog open without feedback.
                if (response.getStatus() == 0)
                {
                    dialog.dismiss();
                    ExtCompat.showToast(getActivity(), "随堂练习保存成功");
                    Message message = Message.obtain();
                    message.what = MainActivity.IN_CLASS_EXERCISE;
                    RxBus.get().post("send_android_message", message);
                }
            }

            @Override
            public void onError(Throwable e)
            {
                ExtCompat.showToast(getActivity(), e.getMessage());
            }
        });
    }

    @Override
    public boolean onOverrideUrlLoading(String url)
    {
        // URLs containing the custom scheme are consumed (true), so the web view does not
        // navigate; all others load normally.
        if (url != null && url.contains("obbelix://xuebajun"))
        {
            handleH5Action(url);
            return true;
        }
        return false;
    }

    private void handleH5Action(String actionUrl)
    {
        Uri uri = Uri.parse(actionUrl);
        String action = uri.getQueryParameter("action");
        String data = uri.getQueryParameter("data");
        // Returns early only when data is blank and the call repeats within 1000 ms; a blank data
        // on a first call goes on to the action check.
        if ((StringUtil.isBlank(data)) && AppHelper.isFastDoubleClick(1000))
        {
            return;
        }
        //保存发送
        if (action.equals("questionsFromH5"))
        {
            new UserEvent(
                    "class_exercise_save_click").submitForRecord();
            AssigningJSBean saveBean = JsonUtil.parse(data, AssigningJSBean.class);
            // Unparseable data gives null here, and the flow stops before any request is made.
            if (saveBean == null)
            {
                return;
            }
            String textbookId = saveBean.getTextbook_id();
            requestExerciseName(saveBean.getQuestionIds(), textbookId);

        }
    }

    /**
     * Names read as date, subject name, then 随堂练习; a count of 0 adds no number, while a count of 2
     * appends 3, so the new exercise is numbered one past the existing ones.
     */
    private String buildDefaultName(int num)
    {
        StringBuilder s = new StringBuilder();
        int subject = TeacherProfile.Companion.get().getSubject();
        String subjectName = SubjectStatus.getNewSubjectName(subject, false);
        s.append(getTodayDate());
        s.append(subjectName);
        s.append("随堂练习");
        if (num > 0)
        {
            s.append(num + 1);
        }
        return s.toString();
    }

    public String formatDate(String pattern, long mills)
    {

        try
        {
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
            // A ten-digit value is taken as seconds and multiplied by 1000; any other length is
            // used as milliseconds. Any exception yields an empty string.
            long dateMills = String.valueOf(mills).length() == 10 ? mills * 1000 : mills;
            return dateFormat.format(new Date(dateMills));

        }
        catch (Exception e)
        {
            return "";
        }
    }

    public String getTodayDate()
    {
        // Passes the current time in milliseconds (thirteen digits), so no scaling happens; the
        // pattern gives the month without padding and the day padded to two digits.
        return "" + formatDate("M月dd日", Calendar.getInstance().getTime().getTime());
    }
}
