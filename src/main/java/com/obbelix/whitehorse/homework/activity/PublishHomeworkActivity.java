/*
 * Drives a teacher's screen for publishing a homework assignment, reading textbook, question and
 * draft context from intent extras or URI query parameters. onCreate loads permission flags before
 * building the views, because the default marking method and the class rows both depend on those
 * flags. The class list arrives asynchronously and becomes one row per class, whose checkboxes
 * stay in step with an "all classes" box through the updatingAllCheck guard. Three option dialogs
 * store indexes into parallel value arrays that the request reads later. On submit, validateInput
 * must run first: it checks the form and rebuilds the selected class and group collections that
 * submitHomework turns into the request and an analytics event.
 */
package com.obbelix.whitehorse.homework.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.obbelix.account.AppAccountManager;
import com.obbelix.ailearn.android.event.UserEvent;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.common.model.SubjectStatus;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.ailearn.lib.extensions.JsonUtil;
import com.obbelix.ailearn.lib.extensions.StringUtil;
import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.ailearn.lib.ui.common.IPageRecord;
import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView;
import com.obbelix.ailearn.lib.ui.widgets.dialog.CommObbelixDialog;
import com.obbelix.ailearn.lib.ui.widgets.pickerview.TimePickerView;
import com.obbelix.ailearn.lib.ui.widgets.pickerview.listener.CustomListener;
import com.obbelix.whitehorse.MainActivity;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.callback.Refreshable;
import com.obbelix.whitehorse.homework.model.AssigningClassesInfo;
import com.obbelix.whitehorse.homework.views.ClassesItemView;
import com.obbelix.whitehorse.homework.views.CorrectDialog;
import com.obbelix.whitehorse.model.TeacherProfile;
import com.obbelix.whitehorse.questiontype.QuestionTypeUtils;
import com.obbelix.whitehorse.utils.ApiClient;
import com.obbelix.whitehorse.utils.RequestHelper;
import com.obbelix.whitehorse.utils.SpCache;

import io.reactivex.Single;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <p>发布作业</p>
 */

public class PublishHomeworkActivity extends BaseActivity implements View.OnClickListener, IPageRecord {

    /**
     * Holds the activity itself, set in onCreate and used to build the views, the picker and the
     * dialogs.
     */
    Context context;
    ObbelixTitleBarView titleBar;

    LinearLayout classContainer;

    private EditText nameEditText;
    private TextView nameTipTextView;
    private TextView sendTimeTextView;
    private TextView sendTipTextView;
    private TextView endTimeTextView;
    private TextView endTipTextView;
    private TextView classTipTextView;
    private TextView sendOptionsTextView;
    private TextView systemCorrectTextView;
    private TextView rectifyTextView;
    private TextView pickerTitleTextView;
    private CheckBox allClassesCheckBox;

    private CheckBox sendTimeCheckBox;
    /**
     * 展开的批改弹窗
     */
    private CorrectDialog correctDialog;
    /**
     * 学生答案展示
     */
    private int[] stuAnsShowTimes = {0, 900, -1};
    /**
     * Index into stuAnsShowTimes, chosen in the send-options dialog; the labels there line up by
     * position, so the "15 minutes" entry at index 1 sends 900 (15 × 60 seconds).
     */
    private int stuAnsShowTimeIndex;
    /**
     * 选择的批改方式
     */
    private List<Integer> sourceTypes = new ArrayList<>();
    /**
     * Index into sourceTypes; it also indexes the label list built in onClick, so both lists must
     * be built in the same order.
     */
    private int correctChoiceIndex;
    /**
     * 是否要求订正
     */
    private int[] revisionNotices = {1, 0};
    /**
     * Index into revisionNotices: 0 sends 1 ("发送") and 1 sends 0 ("不发送"); the default 0 therefore
     * sends 1.
     */
    private int revisionNoticeIndex;
    /**
     * One picker is shared by the send-time and deadline fields; the target TextView passed to
     * show() decides which field gets the result.
     */
    private TimePickerView timePicker;

    /**
     * Filled only by validateInput: ids of checked classes with no groups selected, which are sent
     * whole in the "class" field.
     */
    List<String> classIdsWithoutGroup = new ArrayList<>();
    /**
     * Filled only by validateInput: checked classes that have selected groups, keyed by class id,
     * serialized by buildGroupJson.
     */
    ArrayMap<String, List<AssigningClassesInfo.ClassInfo.GroupInfo>> groupMap = new ArrayMap<>();
    /**
     * Parallel to classItemViews by index; loadClasses appends to both in the same loop, and
     * validateInput pairs them by that index.
     */
    List<CheckBox> classCheckBoxes = new ArrayList<>();
    List<ClassesItemView> classItemViews = new ArrayList<>();
    /**
     * While true, the all-classes listener returns early, so syncing that box from the rows does
     * not re-check or uncheck every row.
     */
    private Boolean updatingAllCheck = false;

    public static final String tag = "PublishHomeworkActivity";

    /**
     * These keys are read both from bundle extras and, with the same names, from URI query
     * parameters.
     */
    public static final String EXTRA_TEXTBOOKID = "textbookId";
    public static final String EXTRA_QUESTIONIDS = "questionIds";
    public static final String EXTRA_DRAFTID = "draftId";
    public static final String EXTRA_CHAPTER = "chapter";
    public static final String EXTRA_TEXTBOOK_TYPE = "textbookType";
    public static final String EXTRA_TEXTBOOK_NAME = "textbookName";
    public static final String EXTRA_NAME = "name";

    /**
     * Set to true only by loadPermissions and never reset; all stay false when no permission data
     * is cached.
     */
    private boolean teachStuCorrectPermission;
    private boolean sysHomeworkCorrectPermission;
    private boolean teachClassManagePermission;
    private String textbookId;
    private List<String> questionIds = new ArrayList<>();
    private String draftId;
    private String homeworkName;
    /**
     * Read only from the URI; it picks the draft_from value in submitHomework.
     */
    private String fromType;
    String chapter;
    String textbookType;
    String textbookName;

    /**
     * Called by each class row when its checkbox changes; it mirrors the rows onto the all-classes
     * box.
     */
    private Refreshable classCheckListener = new Refreshable() {
        @Override
        public void refresh() {
            // Ends true only if every row is checked; with no rows the loop never runs and temp
            // stays false.
            boolean temp = false;
            for (CheckBox cb : classCheckBoxes) {
                temp = cb.isChecked();
                if (!temp) {
                    break;
                }
            }
            // When some row is unchecked, the guard suppresses the all-box listener so unchecking
            // it does not uncheck the remaining rows; when all are checked, the guard stays off.
            updatingAllCheck = !temp;
            allClassesCheckBox.setChecked(temp);
            updatingAllCheck = false;
        }
    };
    /**
     * Read from the account profile in onCreate; it stays 0 if that lookup throws. A value of 1
     * limits marking to the teacher-only option.
     */
    int department = 0;

    /**
     * Collects the input, then loads permissions before building views, because initDefaults and
     * loadClasses read the permission flags.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assigning_homework);
        context = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            textbookId = bundle.getString(EXTRA_TEXTBOOKID);
            questionIds = bundle.getStringArrayList(EXTRA_QUESTIONIDS);
            draftId = bundle.getString(EXTRA_DRAFTID);
            chapter = bundle.getString(EXTRA_CHAPTER);
            textbookType = bundle.getString(EXTRA_TEXTBOOK_TYPE);
            textbookName = bundle.getString(EXTRA_TEXTBOOK_NAME);
            homeworkName = bundle.getString(EXTRA_NAME);
        }
        // This runs after the bundle block, so a URI overrides any extras, and fields missing from
        // the URI become null. questionIds is replaced only when the parameter is non-empty.
        if (getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            textbookId = uri.getQueryParameter(EXTRA_TEXTBOOKID);
            String ids = uri.getQueryParameter(EXTRA_QUESTIONIDS);
            if (!TextUtils.isEmpty(ids)) {
                questionIds = JsonUtil.parse(ids, new TypeToken<List<String>>() {
                }.getType());
            }
            draftId = uri.getQueryParameter(EXTRA_DRAFTID);
            chapter = uri.getQueryParameter(EXTRA_CHAPTER);
            textbookType = uri.getQueryParameter(EXTRA_TEXTBOOK_TYPE);
            textbookName = uri.getQueryParameter(EXTRA_TEXTBOOK_NAME);
            homeworkName = uri.getQueryParameter(EXTRA_NAME);
            fromType = uri.getQueryParameter("fromType");
        }
        // A missing profile or key is caught here, leaving department at 0.
        try {
            department = AppAccountManager.getUserProfile().getInt("department");
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadPermissions();
        initViews();
        initDefaults();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds the views and wires the clicks and checkboxes, and fills the default send and deadline
     * times.
     */
    private void initViews() {
        titleBar = (ObbelixTitleBarView) findViewById(R.id.skin_obbelix_titlebar);
        titleBar.setTeacherUIMode();

        nameEditText = (EditText) findViewById(R.id.name_et);
        nameTipTextView = (TextView) findViewById(R.id.name_tip_tv);
        sendTimeTextView = (TextView) findViewById(R.id.send_time_tv);
        sendTipTextView = (TextView) findViewById(R.id.send_tip_tv);
        endTimeTextView = (TextView) findViewById(R.id.end_time_tv);
        endTipTextView = (TextView) findViewById(R.id.end_tip_tv);
        classTipTextView = (TextView) findViewById(R.id.class_tip_tv);
        sendOptionsTextView = (TextView) findViewById(R.id.send_options_tv);
        systemCorrectTextView = (TextView) findViewById(R.id.system_correct_tv);
        rectifyTextView = (TextView) findViewById(R.id.rectify_tv);

        findViewById(R.id.summit_tv).setOnClickListener(this);
        sendTimeTextView.setOnClickListener(this);
        endTimeTextView.setOnClickListener(this);
        sendOptionsTextView.setOnClickListener(this);
        systemCorrectTextView.setOnClickListener(this);
        rectifyTextView.setOnClickListener(this);

        sendTimeCheckBox = (CheckBox) findViewById(R.id.send_time_cb);
        // Toggling scheduled sending shows or hides the send-time field and re-checks the time so
        // the error tip matches the new state.
        sendTimeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //定时发送
                sendTimeTextView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                // isSendTimeValid returns true for an invalid time and also sets the tip text, so
                // the tip shows only when scheduling is on and the time fails.
                if (isSendTimeValid() && isChecked) {
                    sendTipTextView.setVisibility(View.VISIBLE);
                } else {
                    sendTipTextView.setVisibility(View.INVISIBLE);
                }
                // Sets a default of now plus 10 minutes if the field is still empty, e.g. 14:05
                // becomes 14:15.
                if (TextUtils.isEmpty(sendTimeTextView.getText().toString())) {
                    //当前时间10分钟后
                    Calendar cl = Calendar.getInstance();
                    cl.add(Calendar.MINUTE, 10);
                    sendTimeTextView.setText(formatDate(cl.getTime(), "yyyy/MM/dd HH:mm"));
                }
            }
        });
        // Pre-fills the send time even while scheduling is off, so isSendTimeValid and the
        // analytics event always have a value to parse.
        if (TextUtils.isEmpty(sendTimeTextView.getText().toString())) {
            //当前时间10分钟后
            Calendar cl = Calendar.getInstance();
            cl.add(Calendar.MINUTE, 10);
            sendTimeTextView.setText(formatDate(cl.getTime(), "yyyy/MM/dd HH:mm"));
        }
        //默认截至当天23:00,如果现在已经超过，则选中次日。
        Calendar calendar = Calendar.getInstance();
        // Seconds and milliseconds are kept from the current time, but the minute-level format
        // drops them; if it is already past 23:00, e.g. at 23:30, the deadline moves to 23:00 the
        // next day.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 0);
        Date newDate = calendar.getTime();
        Date nowDate = Calendar.getInstance().getTime();
        // Date.compareTo returns -1 only when newDate is strictly earlier than now.
        if (newDate.compareTo(nowDate) == -1) {
            calendar.add(Calendar.DATE, 1);
        }
        endTimeTextView.setText(formatDate(calendar.getTime(), "yyyy/MM/dd HH:mm"));

        classContainer = (LinearLayout) findViewById(R.id.container);
        allClassesCheckBox = (CheckBox) findViewById(R.id.all_cb);
        // Checking or unchecking the all-classes box applies that state to every class row, unless
        // the change came from classCheckListener.
        allClassesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (updatingAllCheck)
                    return;
                for (CheckBox cb : classCheckBoxes) {
                    // Each box is first cleared and then set; CompoundButton fires its listener
                    // only on a real change, so a row already checked goes off and on again and
                    // its listeners see the change.
                    cb.setChecked(false);
                    cb.setChecked(isChecked);
                }
            }
        });

    }

    /**
     * Fills the name, picker, class list and marking default; it must run after loadPermissions
     * and initViews.
     */
    private void initDefaults() {
        titleBar.setTitle(getString(R.string.label_assign_homework));
        titleBar.setTeacherUIMode();
        titleBar.setBackIcon(R.mipmap.close_icon);
        //设置作业名称
        if (StringUtil.isNotBlank(homeworkName)) {
            nameEditText.setText(homeworkName);
        } else if (!TextUtils.isEmpty(textbookName)) {
            nameEditText.setText(textbookName);
        } else {
            // Builds a name such as "3月5日" + subject + the homework label from today's date when
            // no name or textbook name was passed.
            StringBuilder homeworkNameBuilder = new StringBuilder();
            String month = formatDate(Calendar.getInstance().getTime(), "MM月");
            // Strips a leading zero so "03月" becomes "3月" and "05日" becomes "5日".
            if (month.charAt(0) == '0') {
                month = month.substring(1);
            }
            String day = formatDate(Calendar.getInstance().getTime(), "dd日");
            if (day.charAt(0) == '0') {
                day = day.substring(1);
            }
            String subject = SubjectStatus.getNewSubjectName(TeacherProfile.Companion.get().getSubject(), false);
            homeworkNameBuilder.append(month).append(day)
                    .append(subject)
                    .append(getString(R.string.label_homework));
            nameEditText.setText(homeworkNameBuilder.toString());
        }
        initTimePicker();

        loadClasses();

        //设置批改默认方式
        if (department == 1) {
            // With department 1, only teacher marking (0) is offered, matching the single label
            // built in onClick.
            sourceTypes.add(0);
            systemCorrectTextView.setText("教师批改");

        } else {
            // Order is system (1), then student peer (2), then teacher (0), which must match the
            // label order in onClick; e.g. with only the peer permission, sourceTypes is [2, 0]
            // and the default index 0 sends 2.
            String correctType = "";
            if (sysHomeworkCorrectPermission) {
                sourceTypes.add(1);
                correctType = "系统批改";
            }
            if (teachStuCorrectPermission) {
                sourceTypes.add(2);
                if (TextUtils.isEmpty(correctType)) {
                    correctType = "学生互批";
                }
            }
            // Teacher marking is always appended last, so sourceTypes is never empty and the
            // default index 0 is always in range.
            sourceTypes.add(0);
            if (TextUtils.isEmpty(correctType)) {
                correctType = "教师批改";
            }
            systemCorrectTextView.setText(correctType);
        }
    }

    /**
     * Builds the shared date-time picker, limited to the range from now to one year ahead.
     */
    private void initTimePicker() {
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.add(Calendar.YEAR, 1);

        // Writes the picked time into the view given to show(), in the same format the parse
        // methods expect.
        timePicker = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                ((TextView) v).setText(formatDate(date, "yyyy/MM/dd HH:mm"));
            }
        }).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

            @Override
            public void customLayout(View v) {
                // The title view is kept so onClick can retitle the picker for send time or
                // deadline before each show.
                pickerTitleTextView = (TextView) v.findViewById(R.id.title_tv);
                TextView tvSubmit = (TextView) v.findViewById(R.id.confirm_tv);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData delivers the selection to onTimeSelect after the picker is
                        // dismissed; Cancel only dismisses, so the field keeps its value.
                        timePicker.dismiss();
                        timePicker.returnData();
                    }
                });
                TextView ivCancel = (TextView) v.findViewById(R.id.cancel_tv);
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePicker.dismiss();
                    }
                });
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20) //内容字体大小
                .setDate(startCalendar)
                .setRangDate(startCalendar, endCalendar)
                .isDialog(true)
                .setBackgroundId(0)
                .setOutSideCancelable(false)
                .build();
        // With back-key and outside cancel turned off, only the Confirm and Cancel buttons close
        // the picker.
        timePicker.setKeyBackCancelable(false);
    }

    /**
     * Fetches the teacher's classes for the "pad" client and adds one row per class under
     * classContainer.
     */
    private void loadClasses() {
        Single<AssigningClassesInfo> assigningClassesInfo
                = ApiClient.getInstance().getAssigningClasses(String.valueOf(AppAccountManager.getUserId()),
                "pad");
        RequestHelper.subscribe(assigningClassesInfo, new RequestHelper.EmptyCallback<AssigningClassesInfo>() {
            @Override
            public void onSuccess(AssigningClassesInfo dataSource) {
                // Drops a response that arrives after the activity started finishing, so no rows
                // are added to a closing screen.
                if (isFinishing()) {
                    return;
                }
                // An empty or missing list adds no rows, so validateInput will later show the
                // class tip.
                if (dataSource.getData() == null || dataSource.getData().size() == 0) {
                    return;
                }

                List<AssigningClassesInfo.ClassInfo> list = dataSource.getData();

                for (int i = 0; i < list.size(); i++) {
                    AssigningClassesInfo.ClassInfo info = list.get(i);
                    ClassesItemView itemView = new ClassesItemView(context,
                            classCheckListener, info.getClass_id(), info.getName(), info.getGroup(), teachClassManagePermission);
                    classContainer.addView(itemView);
                    // Both lists grow in the same iteration, keeping row i and checkbox i aligned
                    // for validateInput.
                    classCheckBoxes.add(itemView.getClassCheckBox());
                    classItemViews.add(itemView);
                }
                // Selects every class by default; the all-box listener then sets each row checked.
                allClassesCheckBox.setChecked(true);
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(e.toString());
            }
        });
    }

    /**
     * Handles submit, the two time pickers and the three option dialogs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.summit_tv:
                //validateInput的顺序不能颠倒，因为要根据验证结果去初始化班级分组信息，因此必须先验证，再执行submitHomework。
                if (validateInput()) return;
                submitHomework();
                break;
            case R.id.send_time_tv:
                // The same picker is retitled and pointed at the target field each time, so its
                // result lands in the right TextView.
                pickerTitleTextView.setText(getString(R.string.title_send_time));
                timePicker.show(sendTimeTextView, false);
                break;
            case R.id.end_time_tv:
                pickerTitleTextView.setText(getString(R.string.title_deadline));
                timePicker.show(endTimeTextView, false);
                break;
            case R.id.send_options_tv:
                // Any open option dialog is closed first, so correctDialog refers to one dialog at
                // a time.
                dismissCorrectDialog(false);

                // Labels line up with stuAnsShowTimes by index; the dialog opens on the current
                // index.
                String[] stuAnsShowTimeArray = {"单个学生批改完成后", "单个学生批改完成15分钟后", "全班学生批改完成后"};
                correctDialog = new CorrectDialog(context, Arrays.asList(stuAnsShowTimeArray),
                        stuAnsShowTimeIndex);
                correctDialog.show();
                correctDialog.setCancelable(true);
                correctDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The index is saved when the dialog closes, by any means, and the label
                        // is updated to match.
                        stuAnsShowTimeIndex = correctDialog.getChosenIndex();
                        sendOptionsTextView.setText(stuAnsShowTimeArray[stuAnsShowTimeIndex]);
                    }
                });
                break;
            case R.id.system_correct_tv:
                dismissCorrectDialog(false);

                // Must list labels in the same order that initDefaults fills sourceTypes, since
                // one index selects both the label here and the value sent.
                final List<String> sourceTypeList = new ArrayList<>();
                if (department == 1) {
                    sourceTypeList.add("教师批改");
                } else {
                    if (sysHomeworkCorrectPermission) {
                        sourceTypeList.add("系统批改");
                    }
                    if (teachStuCorrectPermission) {
                        sourceTypeList.add("学生互批");
                    }
                    sourceTypeList.add("教师批改");
                }

                correctDialog = new CorrectDialog(context, sourceTypeList, correctChoiceIndex);
                correctDialog.show();
                correctDialog.hideTitle();
                correctDialog.setCancelable(true);
                correctDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        correctChoiceIndex = correctDialog.getChosenIndex();
                        systemCorrectTextView.setText(sourceTypeList.get(correctChoiceIndex));
                    }
                });
                break;
            case R.id.rectify_tv:
                showRectifyDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the revision-notice choice, keeping the chosen index for the request.
     */
    private void showRectifyDialog() {
        dismissCorrectDialog(false);

        // Positions match revisionNotices, so index 0 sends 1 and index 1 sends 0.
        final String[] revisionNoticeArray = {"发送", "不发送"};
        correctDialog = new CorrectDialog(context, Arrays.asList(revisionNoticeArray),
                revisionNoticeIndex);
        correctDialog.show();
        correctDialog.hideTitle();
        correctDialog.setCancelable(true);
        correctDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                revisionNoticeIndex = correctDialog.getChosenIndex();
                rectifyTextView.setText(revisionNoticeArray[revisionNoticeIndex]);
            }
        });
    }

    /**
     * Builds the "group" request value by hand from groupMap, e.g. class 12 with group "5" named
     * "一组" gives [{"class_id":12,"group_info":{"5":"一组"}}].
     */
    private String buildGroupJson() {
        //构造JSON
        StringBuilder jsonBuilder = new StringBuilder();
        jsonBuilder.append("[");
        for (int i = 0; i < groupMap.size(); i++) {
            if (i != 0) {
                jsonBuilder.append(",");
            }
            jsonBuilder.append("{");
            // The class id is written without quotes, so it appears as a bare JSON number when it
            // is numeric.
            jsonBuilder.append("\"class_id\":" + groupMap.keyAt(i) + ",");
            jsonBuilder.append("\"group_info\":{");
            List<AssigningClassesInfo.ClassInfo.GroupInfo> groups = groupMap.valueAt(i);
            for (int j = 0; j < groups.size(); j++) {
                if (j != 0) {
                    jsonBuilder.append(",");
                }
                // Group ids and names are written between quotes as key and value, joined by
                // commas.
                jsonBuilder.append("\"" + groups.get(j).getGroup_id() + "\"");
                jsonBuilder.append(":");
                jsonBuilder.append("\"" + groups.get(j).getGroup_name() + "\"");
            }
            jsonBuilder.append("}}");
        }
        jsonBuilder.append("]");
        Log.i("dm", "groupJson:" + jsonBuilder.toString());
        return jsonBuilder.toString();
    }

    /**
     * Returns the groupMap keys that also appear in classIdsWithoutGroup, in groupMap order;
     * submitHomework uses this to leave those ids out of the "class" field.
     */
    private List<String> getGroupedClassIds() {
        List<String> classIds = new ArrayList<>();
        for (int i = 0; i < groupMap.size(); i++) {
            String id = groupMap.keyAt(i);
            if (classIdsWithoutGroup.contains(id)) {
                classIds.add(id);
            }
        }
        return classIds;
    }

    /**
     * Assembles the form state into a string map, sends it, then records an analytics event; it
     * depends on validateInput having just rebuilt classIdsWithoutGroup and groupMap.
     */
    private void submitHomework() {
        Gson mGson = new Gson();

        final ArrayMap<String, String> requestMap = new ArrayMap<>();

        final int subjectId = TeacherProfile.Companion.get().getSubject();
        // This local shadows the field and comes from the teacher profile; it picks the
        // question-type order sent as sort_question_type.
        final int department = TeacherProfile.Companion.get().getDepartment();
        final List<Integer> typeOrder = QuestionTypeUtils.INSTANCE.getQuestionTypeOrder(department, subjectId);
        requestMap.put("from", "pad");
        requestMap.put("name", nameEditText.getText().toString());
        requestMap.put("subject", String.valueOf(subjectId));
        // Times are sent as epoch seconds; text that cannot be parsed becomes -1.
        requestMap.put("stop_time", String.valueOf(parseToSeconds(endTimeTextView.getText().toString())));
        if (!TextUtils.isEmpty(textbookId)) {
            requestMap.put("textbook_id", textbookId);
        }
        // A null list, possible when the bundle lacked the key, is sent as "[]".
        requestMap.put("question", questionIds == null ? "[]" : mGson.toJson(questionIds));
        requestMap.put("grade_id", String.valueOf(TeacherProfile.Companion.get().getGrade_id()));
        requestMap.put("term", "1");
        requestMap.put("sort_question_type", mGson.toJson(typeOrder));
        // Each of the three option indexes selects a value by position from its parallel array or
        // list.
        requestMap.put("source", String.valueOf(sourceTypes.get(correctChoiceIndex)));
        requestMap.put("stu_ans_show_time", String.valueOf(stuAnsShowTimes[stuAnsShowTimeIndex]));
        requestMap.put("revision_notice", String.valueOf(revisionNotices[revisionNoticeIndex]));
        if (StringUtil.isNotBlank(draftId)) {
            requestMap.put("draftId", draftId);
        }
        if (!TextUtils.isEmpty(textbookName)) {
            requestMap.put("textbook_name", textbookName);
        }
        if (!TextUtils.isEmpty(textbookType)) {
            requestMap.put("textbook_type", textbookType);
        }
        if (!TextUtils.isEmpty(chapter)) {
            requestMap.put("chapter", chapter);
        }
        // fromType "1" and "2" each map to their own draft_from value; anything else, including no
        // URI, takes the default.
        if (!TextUtils.isEmpty(fromType) && fromType.equals("1")) {
            requestMap.put("draft_from", String.valueOf(7));
        } else if (!TextUtils.isEmpty(fromType) && fromType.equals("2")) {
            requestMap.put("draft_from", String.valueOf(6));
        } else {
            requestMap.put("draft_from", String.valueOf(1));
        }
        // Logged before "group", "class" and "crontab_time" are added, so this output lacks those
        // fields.
        Logger.debug(mGson.toJson(requestMap));
        Logger.debug(mGson.toJson(typeOrder));
        // "group" is sent only when some class has selected groups, while "class" is always sent,
        // empty if nothing qualifies.
        if (!groupMap.isEmpty()) {
            requestMap.put("group", buildGroupJson());
        }
        // Kept outside the branches because the analytics event reuses the same string.
        String classIdsStr = "";
        if (classIdsWithoutGroup != null && !classIdsWithoutGroup.isEmpty()) {
            // When no ungrouped id is also a groupMap key, the ungrouped ids are joined with
            // commas, e.g. [A, B] gives "A,B".
            if (getGroupedClassIds().isEmpty()) {
                StringBuilder ids = new StringBuilder();
                for (String c : classIdsWithoutGroup) {
                    ids.append(c);
                    ids.append(",");
                }
                ids.deleteCharAt(ids.length() - 1);
                classIdsStr = ids.toString();
            } else {
                // For each id that is both grouped and ungrouped, every other ungrouped id is
                // appended, e.g. ungrouped [A, B] with A also grouped gives "B".
                StringBuilder ids = new StringBuilder();
                for (String gc : getGroupedClassIds()) {
                    for (String c : classIdsWithoutGroup) {
                        if (!c.equals(gc)) {
                            ids.append(c);
                            ids.append(",");
                        }
                    }
                }
                // An empty builder has no trailing comma to remove, so the code skips
                // deleteCharAt, which would fail on an empty builder.
                if (TextUtils.isEmpty(ids)) {
                    classIdsStr = ids.toString();
                } else {
                    ids.deleteCharAt(ids.length() - 1);
                    classIdsStr = ids.toString();
                }
            }
            requestMap.put("class", classIdsStr);
        } else {
            requestMap.put("class", "");
        }
        // The send time is sent only when scheduling is on; without it, no crontab_time is
        // included.
        if (sendTimeCheckBox.isChecked()) {
            requestMap.put("crontab_time", String.valueOf(parseToSeconds(sendTimeTextView.getText().toString())));
        }
        Log.i("dm", requestMap.toString());
        Single<AssigningClassesInfo> statusInfoObservable
                = ApiClient.getInstance().publishHomework(
                String.valueOf(AppAccountManager.getUserId()), requestMap);
        Logger.error(PublishHomeworkActivity.class.getName(), "req-->" + mGson.toJson(requestMap));
        RequestHelper.subscribe(statusInfoObservable, new RequestHelper.EmptyCallback<AssigningClassesInfo>() {

            @Override
            public void onSuccess(AssigningClassesInfo dataSource) {
                Logger.debug("msg = " + dataSource.getMsg() + " ; status = " + dataSource.getStatus());
                // Status 0 and 20906 both count as published; 0 shows the local success text and
                // 20906 shows the server's message.
                int status = dataSource.getStatus();
                switch (status) {
                    case 0:
                    case 20906:
                        String msg = status == 0 ? getString(R.string.toast_publish_success)
                                : dataSource.getMsg();
                        ExtCompat.showToast(PublishHomeworkActivity.this, msg, false);
                        //跳转首页
                        Message message = new Message();
                        // Posts an update-draft-count message on the "send_android_message" bus
                        // tag before opening MainActivity; this activity is not finished here.
                        message.what = MainActivity.UPDATE_DRAFT_BOX_NUMBER;
                        RxBus.get().post("send_android_message", message);
                        startActivity(new Intent(PublishHomeworkActivity.this, MainActivity.class));
                        break;
                    default:
                        // Every other status goes to a dialog whose confirm button closes this
                        // page.
                        handleSubmitError(status, dataSource.getMsg());
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(e.toString());
            }
        });
        // 老师布置作业-确定按钮
        final UserEvent userEvent = new UserEvent("assign_homework_assign_send_click");
        // These event fields come from the text fields without checking success, so the event is
        // recorded whatever the outcome, and the send time is logged even when scheduling is off.
        userEvent.addEventArgs("send_time", String.valueOf(
                parseToSeconds(sendTimeTextView.getText().toString())));
        userEvent.addEventArgs("end_time", String.valueOf(
                parseToSeconds(endTimeTextView.getText().toString())));
        userEvent.addEventArgs("class_selected", classIdsStr);
        userEvent.addEventArgs("send_answer", mGson.toJson(questionIds));
        userEvent.addEventArgs("correct_choice", String.valueOf(
                sourceTypes.get(correctChoiceIndex)));
        userEvent.submitForRecord();
    }

    /**
     * Closes the current option dialog if showing and always clears the reference, so a new dialog
     * can take its place.
     */
    private void dismissCorrectDialog(final boolean animation) {
        if (correctDialog != null && correctDialog.isShowing()) {
            correctDialog.dismissDialog(animation);
        }
        correctDialog = null;
    }

    /**
     * Returns true when anything is invalid, so onClick stops; every check runs even after a
     * failure, so all tips are updated at once.
     */
    private boolean validateInput() {
        boolean toastFlag = false;
        //作业名字长度校验
        String name = nameEditText.getText().toString();
        int length = name.length();
        // Accepts names of 2 to 20 characters; a 1-character or 21-character name shows the tip.
        if (length > 1 && length < 21) {
            nameTipTextView.setVisibility(View.INVISIBLE);
        } else {
            nameTipTextView.setVisibility(View.VISIBLE);
            toastFlag = true;
        }
        //定时发送时间校验
        if (sendTimeCheckBox.isChecked()) {
            // A true result means the send time is invalid; the tip text was already set inside
            // isSendTimeValid.
            if (isSendTimeValid()) {
                sendTipTextView.setVisibility(View.VISIBLE);
                toastFlag = true;
            } else {
                sendTipTextView.setVisibility(View.INVISIBLE);
            }
        }
        //截至时间已过，无法发送
        if (isDeadlinePassed()) {
            // Uses minute precision against the current clock, so a deadline equal to the current
            // minute already counts as passed.
            endTipTextView.setVisibility(View.VISIBLE);
            toastFlag = true;
        } else {
            endTipTextView.setVisibility(View.INVISIBLE);
        }
        //班级为空
        classIdsWithoutGroup.clear();
        groupMap.clear();
        // Index i pairs each row with its checkbox, relying on loadClasses adding to both lists
        // together.
        for (int i = 0; i < classItemViews.size(); i++) {
            ArrayMap<String, List<AssigningClassesInfo.ClassInfo.GroupInfo>> temp =
                    classItemViews.get(i).getArrayMap();
            if (classCheckBoxes.get(i).isChecked()) {
                for (int j = 0; j < temp.size(); j++) {
                    String classId = temp.keyAt(j);
                    List<AssigningClassesInfo.ClassInfo.GroupInfo> groups = temp.valueAt(j);
                    // A class with an empty group list is sent as a whole class; one with groups
                    // goes into groupMap instead.
                    if (groups.isEmpty()) {
                        classIdsWithoutGroup.add(classId);
                    } else {
                        groupMap.put(classId, groups);
                    }
                }
            }
        }
        // Fails when no checked class produced either a whole-class id or a group entry.
        if (classIdsWithoutGroup.isEmpty() && groupMap.isEmpty()) {
            classTipTextView.setVisibility(View.VISIBLE);
            toastFlag = true;
        } else {
            classTipTextView.setVisibility(View.INVISIBLE);
        }
        // true means "show errors and do not submit".
        return toastFlag;
    }

    /**
     * Uses a new formatter on each call, with the default locale and time zone.
     */
    private String formatDate(Date date, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date);
    }

    /**
     * 发送时间是否有效
     *
     * @return 是否合法，合法 false， 非法 true
     */
    private boolean isSendTimeValid() {
        // The pattern matches the one the fields are written with; any other text fails to parse.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date sendTime, deadline, nowTime;
        Calendar sendTimeCalendar;

        // An empty field is treated as now plus 10 minutes, matching the default that initViews
        // fills in.
        if (TextUtils.isEmpty(sendTimeTextView.getText().toString())) {
            sendTimeCalendar = Calendar.getInstance();
            sendTimeCalendar.add(Calendar.MINUTE, 10);
            sendTime = sendTimeCalendar.getTime();
        } else {
            try {
                sendTime = formatter.parse(sendTimeTextView.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
                // Unparseable send or deadline text counts as invalid (true) and leaves the tip
                // text unchanged.
                return true;
            }
        }
        try {
            deadline = formatter.parse(endTimeTextView.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
        nowTime = Calendar.getInstance().getTime();
        // Valid only when now < send < deadline; e.g. with now 10:00 and deadline 23:00, 10:15
        // passes and 09:50 or 23:30 fails.
        if (sendTime.compareTo(deadline) == -1 && (nowTime.compareTo(sendTime) == -1)) {
            return false;
        } else if (Calendar.getInstance().getTime().compareTo(sendTime) != -1) {
            //发送时间早于现在
            sendTipTextView.setText(getString(R.string.toast_send_time_before_current_time));
            // The "before current time" case is checked first, so a send time that is both in the
            // past and past the deadline shows this message.
            return true;
        } else if (sendTime.compareTo(deadline) != -1) {
            //发送时间晚于截至时间
            sendTipTextView.setText(getString(R.string.toast_send_time_after_deadline));
            return true;
        }
        // Reached only if neither message branch matched; it still reports the time as invalid.
        return true;
    }

    /**
     * 是否过了截至日期
     *
     * @return true 过了， false 没过
     */
    private boolean isDeadlinePassed() {
        // A deadline that cannot be parsed also counts as passed, which blocks submit.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date nowTime = Calendar.getInstance().getTime();
        Date deadline;
        try {
            deadline = formatter.parse(endTimeTextView.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
        // Passed when now is at or after the deadline, e.g. a 10:00 deadline is passed at
        // 10:00:30.
        return nowTime.compareTo(deadline) != -1;
    }

    /**
     * 时间转化为秒
     *
     * @param timeString 时间字符串
     * @return 秒
     */
    private long parseToSeconds(String timeString) {
        // The text is parsed at minute precision in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date date;
        try {
            date = formatter.parse(timeString);
            // Integer division truncates the milliseconds, e.g. 90,500 ms becomes 90.
            return date.getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 marks text that could not be parsed; callers send it unchanged.
        return -1;

    }

    //权限加载
    private void loadPermissions() {
        // The cached value is a JSON string list; a null cache leaves all permission flags false.
        String jsonPermission = SpCache.getPermission();
        if (jsonPermission != null) {
            Logger.error("permissonManage", "permissions " + jsonPermission);
            List<String> permissions = JsonUtil.parse(jsonPermission, new TypeToken<List<String>>() {
            }.getType());
            if (permissions == null || permissions.size() == 0) {
                Logger.error("PublishHomeworkActivity", "没有权限数据");
            } else {
                for (String permission : permissions) {
                    // Matching is exact; the class-management check sits in the same if-else
                    // chain, while the system-marking check is a separate if.
                    if ("teach-stu-correct".equals(permission)) { //老师学生互批
                        teachStuCorrectPermission = true;
                    } else if ("teach-class-mange".equals(permission)) { //老师班级管理
                        teachClassManagePermission = true;
                    }
                    // Independent of the chain above, so system marking is still detected whatever
                    // the other checks matched.
                    if ("sys-homework-correct".equals(permission)) { //系统批改
                        sysHomeworkCorrectPermission = true;
                    }
                }
                Logger.error("permissonManage", "isTeachStuCorrectPermission "
                        + teachStuCorrectPermission + " isTeachClassMangePermission " + teachClassManagePermission);
            }
        }
    }

    /**
     * Records a back_click event for every back press, then keeps the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new UserEvent("back_click").submitForRecord();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps the three draft status codes from DraftBoxListActivity to local messages; any other
     * status uses the server message, or a fixed fallback when that is empty.
     */
    private void handleSubmitError(int status, String msg) {
        switch (status) {
            case DraftBoxListActivity.DRAFT_DELETED:  //草稿箱已删除
                showErrorDialog(getString(R.string.toast_draft_box_deleted));
                break;
            case DraftBoxListActivity.DRAFT_ASSIGN:  // 草稿箱已发布
                showErrorDialog(getString(R.string.toast_draft_box_published));
                break;
            case DraftBoxListActivity.DRAFT_NOT_MID_GRADLE_ASSIGN:
                showErrorDialog(getString(R.string.toast_draft_box_not_published));
                break;
            default:
                if (!TextUtils.isEmpty(msg)) {
                    showErrorDialog(msg);
                } else {
                    showErrorDialog("提交失败请退出重试");
                }
                break;
        }
    }

    /**
     * Shows a one-button dialog whose confirm button dismisses it and finishes this activity.
     */
    private void showErrorDialog(String msg) {
        new CommObbelixDialog.Builder()
                .setMessage(msg)
                .setLeftBtnPositive(true)
                .setRightBtnPositive(false)
                .setRightButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        finish();
                    }
                })
                .build()
                .show(getSupportFragmentManager());
    }

    /**
     * Page-view code reported through IPageRecord for this screen.
     */
    @Override
    public String getPageCode() {
        return "assign_homework_pv";
    }
}
