/*
 * Runs a teacher's home screen: a side drawer with a class grid, profile text, role-based report
 * entries, in-class exercise entries and logout, and a content area whose fragment is swapped
 * between the to-correct and corrected homework lists, in-class exercise pages and report pages.
 * onCreate binds views, builds the class popup, requests the class list and draft count, and shows
 * the to-correct list, while onResume re-fetches permissions, activity config and teaching stats.
 * Homework lists are rebuilt through showHomeworkFragment from three shared inputs: mHomeworkType,
 * the class picked in the popup and the search box, whose operate button label doubles as the
 * search-active flag. Other screens drive this one through RxBus messages tagged
 * send_android_message, received between initTeacherInfo's register and onDestroy's unregister.
 */
package com.obbelix.whitehorse;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.obbelix.account.AppAccountManager;
import com.obbelix.ailearn.android.event.UserEvent;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.ailearn.lib.ui.UiExtCompat;
import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.ailearn.lib.ui.base.BaseFragment;
import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView;
import com.obbelix.ailearn.lib.ui.widgets.dialog.CommObbelixDialog;
import com.obbelix.aixue.android.lib.networking.ApiClient;
import com.obbelix.whitehorse.adapter.GradeAdapter;
import com.obbelix.whitehorse.adapter.SpinnerGradeAdapter;
import com.obbelix.whitehorse.activities.activity.TeacherActivity;
import com.obbelix.whitehorse.api.TeacherApi;
import com.obbelix.whitehorse.homework.activity.DraftBoxListActivity;
import com.obbelix.whitehorse.homework.fragment.HomeworkMainFragment;
import com.obbelix.whitehorse.homework.views.SimpleTextWatcher;
import com.obbelix.whitehorse.inclass.fragment.InClassChoseQuestionFragment;
import com.obbelix.whitehorse.inclass.fragment.InClassExerciseListFragment;
import com.obbelix.whitehorse.inclass.fragment.InClassPublishedListFragment;
import com.obbelix.whitehorse.model.ActivitiesConfigBean;
import com.obbelix.whitehorse.model.DraftBoxNumber;
import com.obbelix.whitehorse.model.PermissionListBean;
import com.obbelix.whitehorse.model.TeacherClass;
import com.obbelix.whitehorse.model.TeacherProfile;
import com.obbelix.whitehorse.model.TeacherStatBean;
import com.obbelix.whitehorse.questiontype.QuestionTypeUtils;
import com.obbelix.whitehorse.teachinganalysis.fragment.ClassListFragment;
import com.obbelix.whitehorse.teachinganalysis.fragment.SchoolAnalysisDetailFragment;
import com.obbelix.whitehorse.teachinganalysis.fragment.StudentListFragment;
import com.obbelix.whitehorse.teachinganalysis.fragment.TeacherListFragemt;
import com.obbelix.whitehorse.utils.NumberUtils;
import com.obbelix.whitehorse.utils.RequestHelper;
import com.obbelix.whitehorse.utils.SpCache;
import com.obbelix.whitehorse.web.RecomposePrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师登陆首页
 *
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    //首页类型：待批，已批
    public static final int NOT_COMPLETE_LIST = 1;

    //更新草稿箱数量参数
    public static final int UPDATE_DRAFT_BOX_NUMBER = 2;

    //展示课堂练习列表
    public static final int IN_CLASS_EXERCISE = 3;

    //已发布课堂练习
    public static final int IN_CLASS_PUBLISHED_EXERCISE = 4;

    //切换发布作业
    public static final int IN_CLASS_PUBLISH_HOMEWORK = 5;

    /**
     * Intent extra and saved-state key; onSaveInstanceState always stores false under it, so a
     * recreated activity does not replay the drawer opening.
     */
    public static final String IS_FROM_LOGIN_PAGE = "isFromLogin";

    /**
     * Saved-state key for hasAssignPage; when it is restored as true, onRestoreInstanceState shows
     * a fresh to-correct list.
     */
    public static final String IS_TO_HAS_ASSIGN_PAGE = "isToHasAssignPage";

    /**
     * Static, so every instance shares it; it runs the delayed drawer close, the resume refresh
     * and the popup dismissal, and onDestroy clears all its pending tasks, including any posted by
     * another instance.
     */
    static Handler mHandler = new Handler();

    String logTag = "MainActivity";

    /**
     * True only when the launch intent or saved state carries IS_FROM_LOGIN_PAGE as true;
     * showDrawerOnStart then opens the drawer.
     */
    boolean fromLogin = false;

    /**
     * Only a NOT_COMPLETE_LIST message sets this to true, and no code here assigns false directly;
     * it survives recreation through IS_TO_HAS_ASSIGN_PAGE.
     */
    boolean hasAssignPage = false; //是否是从发布作业返回到待批列表

    private DrawerLayout mDrawerLayout;

    /**
     * 侧滑抽屉
     */
    private LinearLayout mDrawerView;

    /**
     * 布置作业 ,标题栏布置作业
     */
    private LinearLayout mAssignHomeworkLayout;

    /**
     * 待批布置作业文本，标题栏布置作业 ,标题栏待批和已批切换
     */
    private TextView mAssignHomeworkText, mReadHomeworkText;
    /**
     * 退出按钮
     */
    private Button mLogoutButton;

    /**
     * 标题栏
     */
    private ObbelixTitleBarView mTitleBar;
    private TextView mHomeworkListTagText;
    private TextView mCollectionTagText;

    //老师选择班级Text
    private TextView mClassText;

    //标题栏
    private View mHomeworkTitleBar;

    /**
     * 右上角搜索，
     */
    private TextView mOperateText;

    //老师的教学状况
    private TextView mTeacherMsgText;

    //列表头姓名text
    private TextView mTeacherNameText;

    //列表头，搜索框
    private EditText mSearchEdit;
    //清空搜索框按钮
    private ImageView mSearchDeleteImage;

    //侧滑列表gridview
    private GridView mListGrid;

    /**
     * 班级适配器
     */
    GradeAdapter mClassListAdapter;

    //老师身份按钮
    private TextView mTeacherText, mClassGradeText, mStudentText, mSchoolText;

    //老师权益图片
    private ImageView mTeacherCardImage;

    //老师卡活动地址
    private String mActivityUrl;

    //课堂发布，已发布，立即选题
    private TextView mInclassPublishedText, mInClassPublishText, mInclassSelectText;

    //老师服务
    private TeacherApi mTeacherService;


    //当前展示的类型：待批，已批，草稿箱
    private int mHomeworkType;


    //班级列表数据
    List<TeacherClass.ClassInfo> mClassList = new ArrayList<>();

    /**
     * Fragment most recently placed in R.id.content_fragment; each show method reassigns it before
     * building its transaction.
     */
    private BaseFragment mCurrentFragment;

    /**
     * 切换班级pop
     */
    private PopupWindow mTopClassPoPupWindow;

    /**
     * Adapter of the class popup list, created in initClassPopup; onClassSelected indexes its
     * getClasses() list by the tapped position.
     */
    private SpinnerGradeAdapter mTopClassPopAdapter;
    //选择的班级，切换班级时使用参数
    private TeacherClass.ClassInfo mSelectedClassInfo;

    //选择班级图片
    private ImageView mSelectClassArrow;

    /**
     * Order matters: the login flag is read from the intent and then from saved state, initViews
     * binds every view field the later steps use, and initClassPopup runs before initTeacherInfo
     * so mTopClassPopAdapter exists when the class list response arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, "onCreate");
        setContentView(R.layout.activity_main);

        readFromLoginIntent();
        // Runs after readFromLoginIntent, so on recreation the saved false overrides the intent's
        // flag and the drawer stays closed.
        restoreState(savedInstanceState);

        initViews();
        initTitleBarMenu();
        initClassPopup();
        initTeacherInfo();
        showHomeworkMain();
        showDrawerOnStart();
        // Starts a question-type fetch for the teacher's department and subject; nothing in
        // onCreate waits for it.
        saveTeacherSubject();

    }


    //登录进来首次启动时弹出左边抽屉，随后自动关闭
    private void showDrawerOnStart() {
        // The drawer opens only for a login launch, but the close is posted on every creation;
        // 1200 ms later closeDrawer runs and leaves a closed drawer closed.
        if (fromLogin) {
            mDrawerLayout.openDrawer(mDrawerView);
        }
        mHandler.postDelayed(() -> closeDrawerDelayed(), 1200);
    }

    private void closeDrawerDelayed() {
        mDrawerLayout.closeDrawer(mDrawerView);
    }


    /**
     * 按老师所在学科和学段获取题目类型
     */
    private void saveTeacherSubject() {
        int multiSub = TeacherProfile.Companion.get().getSubject();
        int department = TeacherProfile.Companion.get().getDepartment();
        // Department is passed first and subject second, both read unchanged from TeacherProfile.
        QuestionTypeUtils.INSTANCE.fetchQuestionTypes(department, multiSub);
    }

    private void showHomeworkMain() {
        // An empty class id and search key mean an unfiltered list, the same values used when no
        // class is selected.
        showHomeworkFragment(HomeworkMainFragment.toCorrectStatus, "", "");
    }


    /**
     * 从登录页面是点击进入，抽屉布局有默认动画效果
     */
    private void readFromLoginIntent() {
        // getBooleanExtra falls back to false, so an intent without the extra leaves fromLogin
        // false.
        if (getIntent() != null) {
            fromLogin = getIntent().getBooleanExtra(IS_FROM_LOGIN_PAGE, false);
        }
    }


    /**
     * 恢复状态
     *
     * @param savedInstanceState
     */
    private void restoreState(Bundle savedInstanceState) {
        // savedInstanceState is null on a fresh start; only on recreation are both flags taken
        // from it, and the login flag there is false because onSaveInstanceState wrote false.
        if (savedInstanceState != null) {
            fromLogin = savedInstanceState.getBoolean(IS_FROM_LOGIN_PAGE);
            hasAssignPage = savedInstanceState.getBoolean(IS_TO_HAS_ASSIGN_PAGE);
            Log.d(logTag, "onCreate savedInstanceState " + IS_FROM_LOGIN_PAGE + "-->" + fromLogin);
            Log.d(logTag, "onRestoreInstanceState isToHasAssignHomeWorkPage-->" + hasAssignPage);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.i("dm", "onNewIntent");

        // setIntent replaces the stored intent, so later getIntent() calls see this one rather
        // than the launch intent.
        setIntent(intent);
        // whichEnter picks the tab: 1 shows the corrected list, while 0, a missing extra (-1) or
        // any other value shows the to-correct list; either way the list loads with no class or
        // search filter.
        int whichEnter = getIntent().getIntExtra("whichEnter", -1);
        if (whichEnter == 0){
            showHomeworkFragment(HomeworkMainFragment.toCorrectStatus, "", "");
        } else if (whichEnter == 1){
            showHomeworkFragment(HomeworkMainFragment.correctedStatus, "", "");
        } else {
            showHomeworkFragment(HomeworkMainFragment.toCorrectStatus, "", "");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    //当界面销毁后，重建界面时，恢复待批列表的显示
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onStart, so after onCreate has already shown the to-correct list; when
        // hasAssignPage is true the list is replaced again with a fresh unfiltered to-correct
        // list.
        fromLogin = savedInstanceState.getBoolean(IS_FROM_LOGIN_PAGE);
        Log.d(logTag, "onRestoreInstanceState " + IS_FROM_LOGIN_PAGE + "-->" + fromLogin);
        hasAssignPage = savedInstanceState.getBoolean(IS_TO_HAS_ASSIGN_PAGE);
        Log.d(logTag, "onRestoreInstanceState isToHasAssignHomeWorkPage-->" + hasAssignPage);
        if (hasAssignPage) {
            mTitleBar.setTitle(getString(R.string.label_unfinish_homework));
            mTitleBar.setMenu1Visible(View.VISIBLE);
            showHomeworkFragment(HomeworkMainFragment.toCorrectStatus, "", "");
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(logTag, "onSaveInstanceState");
        // Written as false rather than the current value, so only the first creation from a login
        // launch opens the drawer.
        outState.putBoolean(IS_FROM_LOGIN_PAGE, false);
        outState.putBoolean(IS_TO_HAS_ASSIGN_PAGE, hasAssignPage);
    }

    private void initViews() {
        // Every view field is bound here, and later code dereferences them without null checks, so
        // onCreate must call this before any other init step.
        mTitleBar = (ObbelixTitleBarView) findViewById(R.id.skin_obbelix_titlebar);
        mTitleBar.setTeacherUIMode();
        // The title bar's back button toggles the drawer instead of leaving the screen, and
        // records a personal-center event on each press.
        mTitleBar.setBackClickListener(view -> onTitleBackClick(view));
        //收藏题目，草稿箱入口
        mTitleBar.setMenu1ClickListener(view -> onCollectionMenuClick(view));

        mAssignHomeworkText = (TextView) findViewById(R.id.assign_homework_txt);
        mClassText = (TextView) findViewById(R.id.class_txt);
        mClassText.setOnClickListener(this);
        mOperateText = (TextView) findViewById(R.id.operate_txt);
        // The label of mOperateText is also the search state: 搜索 means no keyword is applied, 取消
        // means the list is filtered by the box text; onSearchClick flips between the two.
        mOperateText.setOnClickListener(view -> onSearchClick(view));
        mSearchDeleteImage = (ImageView) findViewById(R.id.search_delete_img);
        // Clearing the box does not reload the list; the last applied keyword stays until the
        // operate button is pressed in its cancel state.
        mSearchDeleteImage.setOnClickListener(view -> onClearSearchClick(view));

        mSearchEdit = (EditText) findViewById(R.id.search_homework_edit);
        // Keeps the clear icon and operate button in step with the box: non-empty text shows both,
        // and empty text hides the clear icon but hides the operate button only in the search
        // state, so a live search can still be cancelled.
        mSearchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    mSearchDeleteImage.setVisibility(View.VISIBLE);
                    mOperateText.setVisibility(View.VISIBLE);
                } else {
                    mSearchDeleteImage.setVisibility(View.GONE);
                    if ("搜索".equals(mOperateText.getText().toString())) {
                        mOperateText.setVisibility(View.GONE);
                    }
                }
            }
        });

        mReadHomeworkText = (TextView) findViewById(R.id.read_homework_txt);
        mReadHomeworkText.setOnClickListener(this);


        mHomeworkTitleBar = findViewById(R.id.homework_title_bar);
        mCollectionTagText = (TextView) findViewById(R.id.collection_tag_txt);
        mCollectionTagText.setOnClickListener(this);
        mHomeworkListTagText = (TextView) findViewById(R.id.homework_list_tag_txt);
        mHomeworkListTagText.setOnClickListener(this);

        mTeacherNameText = (TextView) findViewById(R.id.teacher_name_txt);
        mTeacherMsgText = (TextView) findViewById(R.id.teacher_msg_txt);

        mListGrid = (GridView) findViewById(R.id.listview);
        mLogoutButton = (Button) findViewById(R.id.logout_btn);


        mAssignHomeworkText.setOnClickListener(this);

        mLogoutButton.setOnClickListener(this);

        mDrawerView = (LinearLayout) findViewById(R.id.id_drawer);
        mAssignHomeworkLayout = (LinearLayout) findViewById(R.id.assign_homework_ll);
        mAssignHomeworkLayout.setOnClickListener(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);
        mDrawerLayout.setScrimColor(getResources().getColor(R.color.main_transparent20));


        mTeacherText = (TextView) findViewById(R.id.teacher_txt);
        mClassGradeText = (TextView) findViewById(R.id.class_grade_txt);
        mStudentText = (TextView) findViewById(R.id.student_txt);
        mSchoolText = (TextView) findViewById(R.id.school_txt);
        mTeacherCardImage = (ImageView) findViewById(R.id.teacher_card_img);
        mSelectClassArrow = (ImageView) findViewById(R.id.select_class_arrow_img);

        // These four entries open report pages through showTeacherListPage with 0 (teacher), 1
        // (class), 2 (student) and 3 (school).
        mTeacherText.setOnClickListener(this);
        mClassGradeText.setOnClickListener(this);
        mStudentText.setOnClickListener(this);
        mSchoolText.setOnClickListener(this);
        mTeacherCardImage.setOnClickListener(this);


        //课堂发布
        mInClassPublishText = (TextView) findViewById(R.id.inclass_publish_txt);
        mInClassPublishText.setOnClickListener(this);
        mInclassPublishedText = (TextView) findViewById(R.id.inclass_published_txt);
        mInclassPublishedText.setOnClickListener(this);
        mInclassSelectText = (TextView) findViewById(R.id.inclass_select_txt);
        mInclassSelectText.setOnClickListener(this);

    }

    private void onTitleBackClick(View view) {
        // Toggling also hides the soft keyboard when the drawer opens; the event is recorded on
        // every press, whether it opens or closes the drawer.
        toggleDrawer();
        UserEvent userEvent = new UserEvent("personal_center_click");
        userEvent.submitForRecord();
    }


    //草稿箱入口
    private void onCollectionMenuClick(View view) {
        //草稿箱类型时打开草稿箱，否则打开收藏题目
        if (mHomeworkType == HomeworkMainFragment.otherStatus) {
            // otherStatus is set only by startAssignHomework, so after starting a new assignment
            // this menu opens the draft box; on a to-correct or corrected list it opens question
            // collection and records which list was showing.
            Intent intent = new Intent(this, DraftBoxListActivity.class);
            startActivity(intent);
        } else {
            UserEvent userEvent = new UserEvent("corrected_list_favorate_collected_click");
            userEvent.addEventArgs("source", String.valueOf(mHomeworkType));
            userEvent.submitForRecord();
            TeacherWebNavigator.openQuestionCollection(this);
        }
    }


    private void onSearchClick(View view) {
        // Search state: reload the current type, narrowed to the selected class if any, with the
        // box text as keyword, then switch the label to cancel.
        if ("搜索".equals(mOperateText.getText().toString())) {
            if (mSelectedClassInfo != null) {
                showHomeworkFragment(mHomeworkType, String.valueOf(mSelectedClassInfo.getClass_id()), mSearchEdit.getText().toString());
            } else {
                showHomeworkFragment(mHomeworkType, "", mSearchEdit.getText().toString());
            }
            mOperateText.setText("取消");
        } else {
            // Cancel state: reload the same type and class with no keyword, hide the button,
            // restore the search label and then clear the box; with the label already reset, the
            // watcher keeps the button hidden.
            if (mSelectedClassInfo != null) {
                showHomeworkFragment(mHomeworkType, String.valueOf(mSelectedClassInfo.getClass_id()), "");
            } else {
                showHomeworkFragment(mHomeworkType, "", "");
            }
            mOperateText.setVisibility(View.GONE);
            mOperateText.setText("搜索");
            mSearchEdit.setText("");
        }
        // Called in both states, so the keyboard closes whichever way the button was used.
        hideKeyboard(mSearchEdit);
    }


    private void onClearSearchClick(View view) {
        // Only empties the box and hides the clear icon; the watcher also hides the operate button
        // when its label is the search label.
        mSearchEdit.setText("");
        mSearchDeleteImage.setVisibility(View.GONE);
    }

    /**
     * 更新头部标签的选中状态
     *
     * @param type
     */
    private void updateTabSelection(int type) {
        // Any status other than toCorrectStatus, including otherStatus, selects the corrected tab
        // and its underline.
        if (type == HomeworkMainFragment.toCorrectStatus) {
            mAssignHomeworkText.setSelected(true);
            mReadHomeworkText.setSelected(false);
            findViewById(R.id.assign_homework_line).setVisibility(View.VISIBLE);
            findViewById(R.id.read_homework_line).setVisibility(View.GONE);
        } else {
            mAssignHomeworkText.setSelected(false);
            mReadHomeworkText.setSelected(true);
            findViewById(R.id.assign_homework_line).setVisibility(View.GONE);
            findViewById(R.id.read_homework_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * menuVisible and assignHomeworkVisible take View visibility constants, and visible switches
     * the homework header between VISIBLE and GONE; homework lists pass VISIBLE, VISIBLE, true,
     * and every other page passes GONE, GONE, false.
     */
    private void setTitleBarState(int menuVisible, int assignHomeworkVisible, boolean visible, String title) {
        mTitleBar.setMenu1Visible(menuVisible);
        mAssignHomeworkLayout.setVisibility(assignHomeworkVisible);
        mHomeworkTitleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTitleBar.setTitle(title);
    }

    /**
     * 展示待批、已批或草稿箱
     *
     * @param status
     * @param classId
     */
    private void showHomeworkFragment(int status, String classId, String searchKey) {

        setTitleBarState(View.VISIBLE, View.VISIBLE, true, "");
        updateTabSelection(status);

        Logger.log(logTag, "start" + String.valueOf(status));
        // Stored before the transaction so later searches, class switches and the collection menu
        // reuse the same type.
        mHomeworkType = status;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A new fragment is built on every call, even for the same status, so a filter change
        // takes effect by replacing the list, not by updating it.
        mCurrentFragment = HomeworkMainFragment.newInstance(status, classId, searchKey);
        // Replaced without addToBackStack, so no earlier page is kept for returning to.
        transaction.replace(R.id.content_fragment, mCurrentFragment);
        // commitAllowingStateLoss lets this run after onSaveInstanceState, as can happen for RxBus
        // messages or onNewIntent, without the IllegalStateException a plain commit throws in that
        // state.
        transaction.commitAllowingStateLoss();

        Logger.log(logTag, "end" + String.valueOf(status));
    }


    //布置新作业
    private void startAssignHomework() {
        // The type becomes otherStatus before the web page opens and stays so until a homework
        // list is shown again; RecomposePrefs receives the same value.
        mHomeworkType = HomeworkMainFragment.otherStatus;
        TeacherWebNavigator.openNewHomework(this);
        RecomposePrefs.setRecomposeValue(mHomeworkType);

    }


    //课堂选题页面
    private void showInClassChoose() {
        // In-class pages hide the homework header and menu, show a fixed title and are added to
        // the back stack under their simple class name; onBackPressed here does not call super, so
        // Back closes the drawer or finishes the activity rather than popping that stack.
        setTitleBarState(View.GONE, View.GONE, false, getString(R.string.title_inclass_exercise_choose));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mCurrentFragment = new InClassChoseQuestionFragment();
        transaction.replace(R.id.content_fragment, mCurrentFragment,
                mCurrentFragment.getClass().getSimpleName());
        transaction.addToBackStack(mCurrentFragment.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
    }


    //课堂练习列表
    private void showInClassExerciseList() {
        // Same steps as showInClassChoose, with the exercise list fragment and its title.
        setTitleBarState(View.GONE, View.GONE, false, getString(R.string.title_inclass_exercise));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mCurrentFragment = new InClassExerciseListFragment();
        transaction.replace(R.id.content_fragment, mCurrentFragment,
                mCurrentFragment.getClass().getSimpleName());
        transaction.addToBackStack(mCurrentFragment.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
    }


    //展示已发布练习界面
    private void showInClassPublished() {
        // Same steps again, for the published exercise list; a published-exercise RxBus message
        // also leads here.
        setTitleBarState(View.GONE, View.GONE, false, getString(R.string.label_have_publish_exercise));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mCurrentFragment = new InClassPublishedListFragment();
        transaction.replace(R.id.content_fragment, mCurrentFragment,
                mCurrentFragment.getClass().getSimpleName());
        transaction.addToBackStack(mCurrentFragment.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
    }


    /**
     * 身份切换
     * 0 老师，1 班级，2 学生，3 学校
     */
    private void showTeacherListPage(int position_classroom) {
        // Index 0 to 3 picks the teacher, class, student or school page and its title; any other
        // index keeps the previous mCurrentFragment with the teacher-list title. These pages
        // replace the content with no back stack entry.
        String titleText = getString(R.string.title_teacher_list);
        switch (position_classroom) {
            case 0:
                mCurrentFragment = new TeacherListFragemt();
                titleText = getString(R.string.title_teacher_list);
                break;
            case 1:
                mCurrentFragment = new ClassListFragment();
                titleText = getString(R.string.title_class_list);
                break;
            case 2:
                mCurrentFragment = new StudentListFragment();
                titleText = getString(R.string.title_student_list);
                break;
            case 3:
                titleText = getString(R.string.title_school_report);
                mCurrentFragment = new SchoolAnalysisDetailFragment();
                break;
            default:
                break;
        }
        setTitleBarState(View.GONE, View.GONE, false, titleText);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_fragment, mCurrentFragment);
        transaction.commitAllowingStateLoss();
    }


    /**
     * 初始化标题栏和草稿箱菜单
     */
    private void initTitleBarMenu() {
        mTitleBar.setTeacherUIMode();
        mTitleBar.setBackIcon(R.drawable.drawer_menu_selector);

        TextView menuTextView = mTitleBar.getMenu1View();
        // The cast needs menu 1's parent to use FrameLayout params; the view gets 30dp height, a
        // 10dp right margin, centred gravity and 5dp/10dp horizontal padding.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) menuTextView.getLayoutParams();
        lp.height = getResources().getDimensionPixelOffset(R.dimen.dp30v);
        lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp10);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        menuTextView.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp5), 0, getResources().getDimensionPixelOffset(R.dimen.dp10), 0);
        // Menu 1 opens the draft box list; loadDraftBoxNumber sets its text and icon once the
        // count arrives.
        mTitleBar.setMenu1ClickListener((view) -> {
            openDraftBox(view);
        });
        loadDraftBoxNumber();
    }


    /**
     * 草稿箱界面入口
     *
     * @param view
     */
    private void openDraftBox(View view) {
        // Starts DraftBoxListActivity with no extras.
        Intent intent = new Intent(this, DraftBoxListActivity.class);
        startActivity(intent);

    }


    /**
     * 初始化老师信息
     */
    private void initTeacherInfo() {
        // The grid adapter wraps mClassList itself, so loadClassList refills that list in place
        // and only needs notifyDataSetChanged.
        mClassListAdapter = new GradeAdapter(this, mClassList);
        mListGrid.setAdapter(mClassListAdapter);

        // Registered here, so notifyToMain receives messages only from this point of onCreate
        // until onDestroy unregisters.
        RxBus.get().register(this);

        TeacherProfile profile = TeacherProfile.Companion.get();
        mTeacherNameText.setText(profile.getNickname());
        loadClassList();
    }

    private TeacherApi getTeacherService() {
        // Created on first use and reused by every request in this class.
        if (mTeacherService == null) {
            mTeacherService = ApiClient.INSTANCE.createService(TeacherApi.class);
        }
        return mTeacherService;
    }


    private void loadClassList() {
        // Requested once per creation; a null result leaves the previous list in place and errors
        // are only logged.
        RequestHelper.subscribe(getTeacherService().getClasses(AppAccountManager.getUserId() + ""), new RequestHelper.EmptyCallback<TeacherClass>() {
            @Override
            public void onSuccess(TeacherClass teacherClass) {
                if (teacherClass != null) {
                    // The list is cleared before adding, so repeated responses do not duplicate
                    // classes; with an empty result it is emptied but the adapters and cached ids
                    // are not touched.
                    mClassList.clear();
                    List<TeacherClass.ClassInfo> classInfoList = teacherClass.getData();
                    mClassList.addAll(classInfoList);
                    if (classInfoList.size() > 0) {
                        StringBuilder classIdListString = new StringBuilder();

                        for (int i = 0; i < classInfoList.size(); i++) {
                            // Each class gets a display string built from its name by
                            // NumberUtils.parenthesizeFirstNumber, and its id is appended followed
                            // by a comma.
                            classInfoList.get(i).setClassAndGrade(NumberUtils.parenthesizeFirstNumber(classInfoList.get(i).getName()));
                            classIdListString.append(classInfoList.get(i).getClass_id()).append(",");
                        }

                        // Drops the final comma: ids 12 and 34 give "12,34," and then "12,34". The
                        // list is non-empty here, so a trailing comma is always present.
                        classIdListString.deleteCharAt(classIdListString.length() - 1);
                        SpCache.setClassIds(classIdListString.toString());

                        mClassListAdapter.notifyDataSetChanged();

                        // The popup adapter receives the same list; the class text opens the popup
                        // only once mClassList is non-empty.
                        mTopClassPopAdapter.addClassesWithAll(mClassList);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.debug(error.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The drawer is toggled before the action runs, so most clicks also open or close the
        // drawer.
        hideKeyboardOnClick(v);
        handleClick(v);
    }

    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.assign_homework_ll:
                startAssignHomework();
                break;
            case R.id.assign_homework_txt:
            case R.id.homework_list_tag_txt: {
                //展示待批
                String operateText = mOperateText.getText().toString();
                // A cancel label means a keyword is live, so switching tabs keeps it; otherwise
                // the list loads unfiltered. A selected class narrows either case by its id.
                if (mSelectedClassInfo != null) {
                    if ("取消".equals(operateText)) {
                        showHomeworkFragment(HomeworkMainFragment.toCorrectStatus, String.valueOf(mSelectedClassInfo.getClass_id()), mSearchEdit.getText().toString());
                    } else {
                        showHomeworkFragment(HomeworkMainFragment.toCorrectStatus, String.valueOf(mSelectedClassInfo.getClass_id()), "");
                    }
                } else {
                    if ("取消".equals(operateText)) {
                        showHomeworkFragment(HomeworkMainFragment.toCorrectStatus, "", mSearchEdit.getText().toString());
                    } else {
                        showHomeworkFragment(HomeworkMainFragment.toCorrectStatus, "", "");
                    }
                }
                break;
            }
            case R.id.read_homework_txt: {
                //展示已批
                String userInput = mOperateText.getText().toString();
                // Same rules as the to-correct case, applied to correctedStatus.
                if (mSelectedClassInfo != null) {
                    if ("取消".equals(userInput)) {
                        showHomeworkFragment(HomeworkMainFragment.correctedStatus, String.valueOf(mSelectedClassInfo.getClass_id()), mSearchEdit.getText().toString());
                    } else {
                        showHomeworkFragment(HomeworkMainFragment.correctedStatus, String.valueOf(mSelectedClassInfo.getClass_id()), "");
                    }
                } else {
                    if ("取消".equals(userInput)) {
                        showHomeworkFragment(HomeworkMainFragment.correctedStatus, "", mSearchEdit.getText().toString());
                    } else {
                        showHomeworkFragment(HomeworkMainFragment.correctedStatus, "", "");
                    }
                }
                break;
            }
            case R.id.class_txt:
                // The popup opens only after classes have loaded, offset 40dp left and 10dp down
                // from the class text; the arrow shows its folded icon until the dismiss listener
                // restores it.
                if (mClassList != null && mClassList.size() > 0) {
                    mTopClassPoPupWindow.showAsDropDown(mClassText, -(int) getResources().getDimension(R.dimen.dp40),
                            (int) getResources().getDimension(R.dimen.dp10));
                    mSelectClassArrow.setImageResource(R.mipmap.publish_select_img_fold);
                }
                break;
            case R.id.teacher_txt:
                showTeacherListPage(0);
                break;
            case R.id.class_grade_txt:
                showTeacherListPage(1);
                break;
            case R.id.student_txt:
                showTeacherListPage(2);
                break;
            case R.id.school_txt:
                showTeacherListPage(3);
                break;
            case R.id.collection_tag_txt:
                //收藏题目
                UserEvent userEvent = new UserEvent("corrected_list_favorate_collected_click");
                userEvent.submitForRecord();
                TeacherWebNavigator.openQuestionCollection(this);
                break;
            case R.id.logout_btn:
                // Logout first asks for confirmation; the logout itself happens in logoutUser.
                UserEvent userEvent2 = new UserEvent("exit_click");
                userEvent2.submitForRecord();
                showLogoutDialog();
                break;
            case R.id.teacher_card_img:
                // mActivityUrl holds what the latest activity config set and is null until a
                // config with URL entries arrives.
                openTeacherCard();
                UserEvent userEvent3 = new UserEvent("teaching_festival_button_click");
                userEvent3.submitForRecord();
                break;
            case R.id.inclass_select_txt:
                // These three cases open in-class pages, which go onto the back stack.
                showInClassChoose();//立即选题
                UserEvent userEvent5 = new UserEvent("question_select_button_click");
                userEvent5.submitForRecord();
                break;
            case R.id.inclass_publish_txt:
                showInClassExerciseList();//列表
                UserEvent userEvent4 = new UserEvent("inclass_button_click");
                userEvent4.submitForRecord();
                break;
            case R.id.inclass_published_txt:
                showInClassPublished();//已发布
                UserEvent userEvent6 = new UserEvent("assigned_inclass_exercise_button_click");
                userEvent6.submitForRecord();
                break;
            default:
                break;
        }
    }

    private void hideKeyboardOnClick(View v) {
        // For the assign button, the assign text, the corrected tab and the class picker nothing
        // happens; any other clicked id toggles the drawer, which hides the keyboard only when it
        // opens the drawer.
        switch (v.getId()) {
            case R.id.read_homework_txt:
            case R.id.assign_homework_ll:
            case R.id.assign_homework_txt:
            case R.id.class_txt:
                break;
            default:
                toggleDrawer();
        }

    }

    /**
     * 打开老师权益
     */
    private void openTeacherCard() {
        Intent intent = new Intent(this, TeacherActivity.class);
        // The URL travels as the activityUrl extra and can be null.
        intent.putExtra("activityUrl", mActivityUrl);
        startActivity(intent);
    }


    private void showLogoutDialog() {
        // The left button only dismisses and the right one logs out; the dialog is shown with an
        // empty fragment tag.
        new CommObbelixDialog.Builder()
                .setMessage(getString(R.string.tips_is_logout))
                .setLeftButton(getString(R.string.tips_cancel), (dialog, which) -> dismissDialog(dialog, which))
                .setLeftBtnPositive(false)
                .setRightButton(getString(R.string.tips_confirm), (dialog, which) -> logoutUser(dialog, which))
                .setRightBtnEnable(true)
                .build()
                .show(getSupportFragmentManager(), "");
    }

    /**
     * Static because it uses nothing but the dialog it is given.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void logoutUser(DialogInterface dialog, int which) {
        //设置用户为非登陆状态
        UiExtCompat.logout(getApplicationContext(), null);
        // The dialog is dismissed after the logout call returns.
        dialog.dismiss();

    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it finishes this activity directly, skipping
        // the superclass handling.
        if (mDrawerLayout.isDrawerOpen(mDrawerView)) {
            mDrawerLayout.closeDrawer(mDrawerView);
        } else {
            finish();
        }
    }

    private void toggleDrawer() {

        // Opening records a show_list_click event and hides the keyboard before the drawer slides
        // in; closing records nothing.
        if (mDrawerLayout.isDrawerOpen(mDrawerView)) {
            mDrawerLayout.closeDrawer(mDrawerView);

        } else {
            UserEvent userEvent = new UserEvent("show_list_click");
            userEvent.submitForRecord();
            hideKeyboard(mDrawerView);
            mDrawerLayout.openDrawer(mDrawerView);
        }

    }

    //隐藏键盘
    private void hideKeyboard(View drawerView) {
        // Only the view's window token is used, so any view attached to this window works.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Delayed 100 ms and repeated on every resume, so returning from another screen re-fetches
        // permissions, activity config and stats.
        mHandler.postDelayed(() -> refreshData(), 100);
    }

    private void refreshData() {
        // The three requests are independent, and their callbacks may arrive in any order.
        loadPermissions();
        loadActivitiesConfig();
        loadTeacherStat();
    }

    private void loadTeacherStat() {
        RequestHelper.subscribe(getTeacherService().getEncouragementStat(), new RequestHelper.EmptyCallback<TeacherStatBean>() {
            @Override
            public void onSuccess(TeacherStatBean teacherStatBean) {
                // A null body hides the stats line; an error leaves it as it was.
                if (teacherStatBean != null) {
                    mTeacherMsgText.setVisibility(View.VISIBLE);
                    mTeacherMsgText.setText(teacherStatBean.getStat_string());
                } else {
                    mTeacherMsgText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.debug(error.toString());
            }
        });
    }

    private void loadActivitiesConfig() {
        RequestHelper.subscribe(getTeacherService().getDiscoveryActivities(String.valueOf(AppAccountManager.getUserId())), new RequestHelper.EmptyCallback<ActivitiesConfigBean>() {
            @Override
            public void onSuccess(ActivitiesConfigBean activitiesConfigBean) {
                // Only the first data entry is used; a null or empty list hides the teacher card.
                if (activitiesConfigBean.getData() != null && activitiesConfigBean.getData().size() > 0) {
                    List<ActivitiesConfigBean.DataBean> dataBeanList = activitiesConfigBean.getData();
                    applyActivityConfig(dataBeanList.get(0));
                } else {
                    mTeacherCardImage.setVisibility(View.GONE);
                }
            }


            @Override
            public void onError(Throwable error) {
                Logger.debug(error.toString());
            }
        });
    }

    private void applyActivityConfig(ActivitiesConfigBean.DataBean dataBean) {
        // Takes the first URL config's activity_url and shows the card; a null bean or null config
        // list hides it.
        if (dataBean != null && dataBean.getUrl_config_list() != null) {
            mActivityUrl = dataBean.getUrl_config_list().get(0).getActivity_url();
            mTeacherCardImage.setVisibility(View.VISIBLE);
        } else {
            mTeacherCardImage.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化切换班级pop
     */
    private void initClassPopup() {
        // Wrap-content popup holding the class list layout, built once per creation and reused
        // each time the class text is pressed.
        mTopClassPoPupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View v = LayoutInflater.from(this).inflate(
                R.layout.homework_select_class, null);
        mTopClassPoPupWindow.setContentView(v);

        // Focusable, so the popup takes key events while it is shown.
        mTopClassPoPupWindow.setFocusable(true);

        mTopClassPoPupWindow.setBackgroundDrawable(new BitmapDrawable());

        mTopClassPoPupWindow.setOutsideTouchable(false);

        // Every dismissal, however it is caused, restores the expand arrow.
        mTopClassPoPupWindow.setOnDismissListener(() -> restoreClassArrow());

        ListView popoListView = (ListView) v.findViewById(R.id.class_listview);
        mTopClassPopAdapter = new SpinnerGradeAdapter(this);
        popoListView.setAdapter(mTopClassPopAdapter);
        popoListView.setOnItemClickListener((parent, view, position, id) -> onClassSelected(parent, view, position, id));
    }

    private void restoreClassArrow() {
        mSelectClassArrow.setImageResource(R.mipmap.publish_select_img_expand);
    }

    private void onClassSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's getClasses() list, not mClassList.
        mTopClassPopAdapter.setSelectedIndex(position);
        mSelectedClassInfo = mTopClassPopAdapter.getClasses().get(position);
        mClassText.setText(mSelectedClassInfo.getName());

        mSelectClassArrow.setImageResource(R.mipmap.publish_select_img_expand);
        // Dismissal is posted 10 ms later through the shared handler; the arrow is already reset
        // here, and the dismiss listener sets the same icon again.
        mHandler.postDelayed(() -> dismissClassPopup(), 10);


        String searchKey = mSearchEdit.getText().toString().trim();
        // Reloads with the current type; class id -1 maps to an empty id, the same as no class
        // filter, and the trimmed box text is used as keyword whatever the operate label reads.
        // Picking class 27 with "unit" typed gives classId "27" and key "unit".
        showHomeworkFragment(mHomeworkType, mSelectedClassInfo.getClass_id() == -1 ? "" : String.valueOf(mSelectedClassInfo.getClass_id()), searchKey);
    }

    private void dismissClassPopup() {
        mTopClassPoPupWindow.dismiss();
    }

    private void loadPermissions() {
        RequestHelper.subscribe(getTeacherService().getPermissions(String.valueOf(AppAccountManager.getUserId())), new RequestHelper.EmptyCallback<PermissionListBean>() {

            @Override
            public void onSuccess(PermissionListBean permissionListBean) {
                // Only a non-empty list changes anything; a null or empty response leaves the
                // layouts and cache as they were.
                if (permissionListBean != null && permissionListBean.getData() != null
                        && permissionListBean.getData().size() > 0) {

                    // Cached as the list's toString text.
                    SpCache.setPermission(permissionListBean.getData().toString());

                    //请求过permission数据后，再根据判断条件显示对应的控件

                    findViewById(R.id.teaching_analysis_layout).setVisibility(View.GONE);
                    // Both sections are hidden first and shown again only for a matching
                    // permission, so one that is no longer granted hides its section on the next
                    // resume; unknown strings and duplicates have no extra effect.
                    findViewById(R.id.inclass_layout).setVisibility(View.GONE);
                    for (String permission : permissionListBean.getData()) {
                        switch (permission) {
                            case "teach-analysis":
                                findViewById(R.id.teaching_analysis_layout).setVisibility(View.VISIBLE);
                                break;
                            case "teach-inclass_exercise":
                                findViewById(R.id.inclass_layout).setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    }

                }

            }

            @Override
            public void onError(Throwable error) {
                Logger.debug(error.toString());
            }
        });
    }

    private void loadDraftBoxNumber() {
        RequestHelper.subscribe(getTeacherService().getDraftBoxNumber(AppAccountManager.getUserId() + "", String.valueOf(TeacherProfile.Companion.get().getSubject())), new RequestHelper.EmptyCallback<DraftBoxNumber>() {

            @Override
            public void onSuccess(DraftBoxNumber draftBoxNumber) {
                // The first data element is the draft count: a missing, empty or zero count shows
                // the plain label, and any other count fills the format string, so 3 is formatted
                // into the label. Both branches set the same 7dp padding and draft icon.
                if (draftBoxNumber.getData() != null && draftBoxNumber.getData().size() > 0 && draftBoxNumber.getData().get(0) != 0) {
                    mTitleBar.setMenu1Text(String.format(getString(R.string.menu_draft_box_format), draftBoxNumber.getData().get(0)));
                    mTitleBar.getMenu1View().setPadding((int) getResources().getDimension(R.dimen.dp7), 0, 0, 0);
                    mTitleBar.getMenu1View().setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dp7));
                    mTitleBar.getMenu1View().setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.draftbox_icon), null, null, null);
                } else {
                    mTitleBar.setMenu1Text(getString(R.string.menu_draft_box));
                    mTitleBar.getMenu1View().setPadding((int) getResources().getDimension(R.dimen.dp7), 0, 0, 0);
                    mTitleBar.getMenu1View().setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dp7));
                    mTitleBar.getMenu1View().setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.draftbox_icon), null, null, null);
                }
            }

            @Override
            public void onError(Throwable error) {
                // Logged at error level, unlike the other requests, and menu 1 keeps its last
                // text.
                Logger.error(error.toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        Log.e(logTag, "onDestroy");
        // Unregistering before super stops RxBus from delivering messages to this destroyed
        // activity.
        RxBus.get().unregister(this);
        // A null token removes every pending callback and message on the static handler, including
        // the drawer close, the resume refresh and the popup dismissal.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //其他界面发送的消息，切换首页展示或更新草稿箱数量
    @Subscribe(tags = @Tag("send_android_message"))
    public void notifyToMain(Message message) {
        // message.what selects one of the five constants; any other value does nothing.
        Logger.log(logTag, "message " + message.toString());

        switch (message.what) {
            case NOT_COMPLETE_LIST:
                // hasAssignPage is set so a recreation restores the to-correct list; the current
                // box text is applied as keyword even if the operate label still reads 搜索.
                hasAssignPage = true;
                if (mSelectedClassInfo != null) {
                    showHomeworkFragment(HomeworkMainFragment.toCorrectStatus, String.valueOf(mSelectedClassInfo.getClass_id()), mSearchEdit.getText().toString());
                } else {
                    showHomeworkFragment(HomeworkMainFragment.toCorrectStatus, "", mSearchEdit.getText().toString());
                }
                break;

            case UPDATE_DRAFT_BOX_NUMBER:
                // Re-queries the count so menu 1 shows drafts saved on other screens.
                loadDraftBoxNumber();
                break;
            case IN_CLASS_EXERCISE:
                showInClassExerciseList();
                break;
            case IN_CLASS_PUBLISHED_EXERCISE:
                // A toast is shown first, then the published list, which goes onto the back stack.
                ExtCompat.showToast(getApplicationContext(), "学生已开始答题");
                showInClassPublished();
                break;
            case IN_CLASS_PUBLISH_HOMEWORK:
                // Same as pressing the assign button: the type becomes otherStatus and the
                // new-homework web page opens.
                startAssignHomework();
                break;

        }
    }

}
