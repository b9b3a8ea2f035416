/*
 * Shows a school's students in a paged pull-to-refresh list that can be narrowed by grade and
 * class through a popup, or by a nickname search typed into the list header. Every reload goes
 * through refreshStudentList, which turns requestMode (0 all, 1 grade and class, 2 nickname),
 * page, savedGradeId, classId and searchKeyword into one loadStudents request of 50 rows. Search
 * results and browsing results are kept in two separate lists, so cancelling a search can show the
 * browsing list again at once. The popup keeps a staged selection and a saved one, and its dismiss
 * listener rolls the staged one back unless a class or the all-classes entry was confirmed. The
 * teacher profile must be loaded before any request, since each request reads its school id.
 */
package com.obbelix.whitehorse.teachinganalysis.fragment;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.extensions.AppHelper;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.ailearn.lib.extensions.NetWorkUtils;
import com.obbelix.ailearn.lib.extensions.StringUtil;
import com.obbelix.ailearn.lib.ui.base.BaseFragment;
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView;
import com.obbelix.ailearn.lib.ui.widgets.pulltorefresh.PullToRefreshLayout;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.grade.GradeNames;
import com.obbelix.whitehorse.model.TeacherProfile;
import com.obbelix.whitehorse.teachinganalysis.adapter.GradeSubjectAdapter;
import com.obbelix.whitehorse.teachinganalysis.adapter.StudentListAdapter;
import com.obbelix.whitehorse.teachinganalysis.adapter.SubjectNameAdapter;
import com.obbelix.whitehorse.teachinganalysis.model.ClassListBean;
import com.obbelix.whitehorse.teachinganalysis.model.GradeSubjectListBean;
import com.obbelix.whitehorse.teachinganalysis.model.StudentListBean;
import com.obbelix.whitehorse.utils.ApiClient;
import com.obbelix.whitehorse.utils.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for the header, search and popup controls, and as the loading
 * view's reload handler.
 */
public class StudentListFragment extends BaseFragment implements View.OnClickListener, CommBeatLoadingView.OnReloadListener {

    private CommBeatLoadingView loadingView;//加载动画
    private View emptyView;
    private View netErrorView;
    private TextView emptyText;
    private PullToRefreshLayout pullToRefreshLayout;
    private ListView listView;
    private StudentListAdapter studentAdapter;
    private ImageView searchTeacherImg;
    private ImageView searchDeleteImg;
    private EditText searchEdit;
    private LinearLayout searchLayout;
    private Button searchCancelButton;
    private LinearLayout selectClassGradeLayout;
    private TextView selectGradeSubjectText;
    private ImageView selectGradeSubjectArrow;
    private PopupWindow gradeSubjectPopup;
    private TextView allGradeText;
    private GridView gradeGridView;
    private TextView allSubjectText;
    private GridView subjectGridView;
    private GradeSubjectAdapter gradeAdapter;
    private SubjectNameAdapter subjectAdapter;

    private TeacherProfile teacherProfile;//老师信息
    private int selectedGradePosition;//选择年级下标
    /**
     * -1 means no grade has been confirmed; when both saved positions are -1, the popup's dismiss
     * listener resets to the all-grades, all-classes state.
     */
    private int savedGradePosition = -1;//已保存的年级下标
    /**
     * -1 also stands for all classes of the saved grade, which the all-classes entry sets.
     */
    private int savedSubjectPosition = -1;//已保存的班级下标
    /**
     * True once a class or all-classes has been confirmed since the last grade pick; the dismiss
     * listener rolls the popup back only when this is false.
     */
    private boolean subjectSelected;//判断已切换班级
    private String searchKeyword = "";//学生昵称
    private int classId;//班级Id
    private int gradeId;//年级Id
    /**
     * Grade id that refreshStudentList sends in mode 1; gradeId itself follows whichever grade
     * cell was last clicked, even if that choice was never confirmed.
     */
    private int savedGradeId;//已保存的年级Id
    /**
     * Page numbers start at 1. Load more increments the page before its request, and a failed load
     * more steps it back.
     */
    private int page = 1;
    private int requestMode = 0;//学生列表请求接口模式识别,0--全部, 1--grade&class, 2--nickname
    /**
     * Written only when a search starts from mode 0 or 1, so repeated searches keep the mode that
     * was active before the first one.
     */
    private int savedRequestMode;//已保存搜索之前的模式
    private List<GradeSubjectListBean.GradeSubjectBean> gradeSubjects = new ArrayList<>();
    private List<String> classNames = new ArrayList<>();
    /**
     * Copy taken on confirm, because classNames is cleared in place by loadClassGrades and by the
     * all-grades entry.
     */
    private List<String> savedClassNames = new ArrayList<>();
    private List<StudentListBean.StudentBean> students = new ArrayList<>();//学生列表
    /**
     * Kept apart from students so that a search never overwrites the browsing list.
     */
    private List<StudentListBean.StudentBean> searchStudents = new ArrayList<>();//搜索的学生列表
    private List<ClassListBean.ClassGradeBean> classGrades = new ArrayList<>();//班级列表
    /**
     * Holds the list reference, not a copy; this works because loadClassGrades replaces
     * classGrades with a new list instead of clearing it.
     */
    private List<ClassListBean.ClassGradeBean> savedClassGrades = new ArrayList<>();//已保存的班级列表
    private View keyboardRootView;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * Both gestures reuse the current requestMode and change only the page; page 1 makes
     * loadStudents clear the list it fills.
     */
    PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Incremented before the request; if that request fails, onError in loadStudents steps
            // the page back, so the next pull asks for the same page again.
            page++;
            refreshStudentList();
        }

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            page = 1;
            refreshStudentList();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View value = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_student_list, null);
        // initViews must run first, because it creates the popup, the adapters and the loading
        // view that the requests below write into.
        initViews(value);
        // Loaded before the first request, because loadStudents, loadClassGrades and
        // loadGradeSubjects all read the school id from it.
        loadTeacherProfile();
        requestMode = 0;//全部
        refreshStudentList();
        // Fills the grade grid of the popup; classes are fetched later, one grade at a time, when
        // a grade cell is clicked.
        loadGradeSubjects();
        setupKeyboardListener();
        return value;
    }

    @Override
    public void onDestroyView() {
        // The listener sits on the activity's content view, which outlives this fragment's views,
        // so it is detached here to stop it touching searchEdit after the view is gone.
        if (keyboardRootView != null && keyboardLayoutListener != null) {
            keyboardRootView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
        super.onDestroyView();
    }

    /**
     * Requests one page of up to 50 students; unused filters are sent as the empty strings the
     * caller passes. isSearch chooses the target list (searchStudents for mode 2, students
     * otherwise), and after each success the adapter is pointed at that list. The page parameter
     * is a final copy, so onError can compare it with the field.
     */
    private void loadStudents(String nickName, String classId, String gradeId, final int page, final boolean isSearch) {
        HashMap<String, String> map = new HashMap<>();
        map.put("nickname", nickName);
        map.put("class_id", classId);
        map.put("grade_id", gradeId);
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(50));
        RequestHelper.subscribe(ApiClient.getApi().getStudentList(String.valueOf(teacherProfile.getSchool_id()), map), new RequestHelper.Callback<StudentListBean>() {
            @Override
            public void onSuccess(StudentListBean data) {
                // A non-zero status leaves both lists untouched, but the empty state below is
                // still updated.
                if (data != null && data.getStatus() == 0) {
                    // Page 1 replaces the target list's contents; later pages append to it.
                    if (page == 1) {
                        if (isSearch) {
                            searchStudents.clear();
                        } else {
                            students.clear();
                        }
                    }
                    if (isSearch) {
                        if (data.getStudent() != null) {
                            searchStudents.addAll(data.getStudent());
                        }
                        studentAdapter.setItems(searchStudents);
                    } else {
                        if (data.getStudent() != null) {
                            students.addAll(data.getStudent());
                        }
                        studentAdapter.setItems(students);
                    }
                    if (data.getStudent() != null) {
                        // A full page of 50 is taken to mean more rows may follow: 50 rows keep
                        // load more on, and 37 rows turn it off. A null student list leaves the
                        // flag as it was.
                        pullToRefreshLayout.setLoadMoreHasMore(data.getStudent().size() >= 50);
                    }
                }
                // Runs even when the status is not 0, so the loading animation and the
                // pull-to-refresh indicator always finish.
                updateEmptyState(isSearch);
            }

            @Override
            public void onError(Throwable t) {
                if (!ExtCompat.isActivityAlive(StudentListFragment.this) || isDetached()) {
                    return;
                }
                // Steps back only after a later page failed, and only if no other request has
                // moved the field since. For example, page 3 fails while the field is still 3, the
                // field becomes 2, and the next load more retries 3. A failure on page 1 changes
                // nothing.
                if (page > 1 && StudentListFragment.this.page == page) {
                    StudentListFragment.this.page = page - 1;
                }
                updateEmptyState(isSearch);
                ExtCompat.showToast(getActivity(), t.getMessage());
            }

            @Override
            public void onStart() {
                loadingView.startLoading();
            }
        });
    }

    private void initViews(View view) {
        // The popup is built first, because its grids and adapters receive the results of
        // loadGradeSubjects and loadClassGrades.
        initPopupWindow();

        loadingView = (CommBeatLoadingView) view.findViewById(R.id.comm_loadview);
        loadingView.setOnReloadListener(this);
        emptyView = view.findViewById(R.id.empty);
        netErrorView = view.findViewById(R.id.net_error_view);

        TextView errorTv = (TextView) netErrorView.findViewById(R.id.comm_net_error_txt);
        errorTv.setText(getString(R.string.no_network_dropdown_tip));
        emptyText = (TextView) emptyView.findViewById(R.id.comm_view_empty_tv);
        emptyText.setText(getString(R.string.text_no_teacher_tip));

        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pullToRefreshLayout);
        listView = (ListView) view.findViewById(R.id.listView);
        // The search box and the grade/class selector live in a list header and scroll with the
        // rows, so their views are looked up from headView, not from the fragment layout.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.student_list_head, null);
        listView.addHeaderView(headView);
        pullToRefreshLayout.setRefreshEnable(true);
        pullToRefreshLayout.setLoadMoreEnable(true);
        pullToRefreshLayout.setOnRefreshListener(refreshListener);
        // The adapter starts on students; loadStudents and the cancel button later switch it
        // between students and searchStudents.
        studentAdapter = new StudentListAdapter(getActivity(), students);
        listView.setAdapter(studentAdapter);

        searchTeacherImg = (ImageView) headView.findViewById(R.id.search_teacher_img);
        searchDeleteImg = (ImageView) headView.findViewById(R.id.search_delete_img);
        searchEdit = (EditText) headView.findViewById(R.id.search_teacher_edit);
        searchCancelButton = (Button) headView.findViewById(R.id.search_cancel_btn);
        selectClassGradeLayout = (LinearLayout) headView.findViewById(R.id.select_class_grade_layout);
        searchTeacherImg.setOnClickListener(this);
        searchDeleteImg.setOnClickListener(this);
        searchCancelButton.setOnClickListener(this);
        selectClassGradeLayout.setOnClickListener(this);
        selectGradeSubjectText = (TextView) headView.findViewById(R.id.select_grade_subject_txt);
        selectGradeSubjectArrow = (ImageView) headView.findViewById(R.id.select_grade_subject_arrow_img);
        searchLayout = (LinearLayout) headView.findViewById(R.id.search_layout);

        searchEdit.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the box has text; INVISIBLE keeps its space, so
                // the box does not shift.
                if (searchEdit.getText().length() > 0) {
                    searchDeleteImg.setVisibility(View.VISIBLE);
                } else {
                    searchDeleteImg.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A blank keyword is ignored. The current mode is saved before switching to mode
                // 2, unless a search is already shown. Returning false lets the IME's default Done handling go on as well.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String nName = searchEdit.getText().toString();
                    if (StringUtil.isNotBlank(nName)) {
                        page = 1;
                        searchKeyword = nName;
                        if (requestMode != 2) {
                            savedRequestMode = requestMode;
                        }
                        requestMode = 2;
                        refreshStudentList();
                        // During a search the class selector is hidden and cancel is shown; the
                        // cancel button reverses both.
                        selectClassGradeLayout.setVisibility(View.GONE);
                        searchCancelButton.setVisibility(View.VISIBLE);
                    }
                    searchEdit.setCursorVisible(false);
                }
                return false;
            }
        });
    }

    private void initPopupWindow() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_select_grade_subject, null);
        gradeSubjectPopup = new PopupWindow();
        gradeSubjectPopup.setContentView(view);
        // The popup starts 700dp wide and 250dp high; loadClassGrades and the all-grades entry
        // later resize it to 606dp wide.
        gradeSubjectPopup.setWidth(AppHelper.dpToPx(getActivity(), 700));
        gradeSubjectPopup.setHeight(AppHelper.dpToPx(getActivity(), 250));
        gradeSubjectPopup.setFocusable(true);
        gradeSubjectPopup.setBackgroundDrawable(new BitmapDrawable());
        gradeSubjectPopup.setOutsideTouchable(false);
        TextView classTv = (TextView) view.findViewById(R.id.class_text);
        classTv.setText(getString(R.string.label_class));
        gradeGridView = (GridView) view.findViewById(R.id.select_grade_gridView);
        gradeAdapter = new GradeSubjectAdapter(getActivity(), gradeSubjects);
        gradeGridView.setAdapter(gradeAdapter);
        subjectGridView = (GridView) view.findViewById(R.id.select_subject_gridView);
        subjectAdapter = new SubjectNameAdapter(getActivity(), classNames);
        subjectGridView.setAdapter(subjectAdapter);
        allGradeText = (TextView) view.findViewById(R.id.all_grade_txt);
        allSubjectText = (TextView) view.findViewById(R.id.all_subject_txt);
        allGradeText.setOnClickListener(StudentListFragment.this);
        allSubjectText.setOnClickListener(StudentListFragment.this);
        // Both "all" entries start highlighted, matching requestMode 0 at startup.
        allGradeText.setSelected(true);
        allSubjectText.setSelected(true);
        gradeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //选择年级之后加载对应的班级
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a grade only stages it. gradeId and selectedGradePosition change, but
                // nothing is saved and no students reload until a class or all-classes is picked.
                // subjectSelected is cleared, so dismissing the popup now restores the saved
                // state.
                allGradeText.setSelected(false);
                gradeAdapter.setSelectedPosition(position);
                gradeId = gradeSubjects.get(position).getGrade_id();
                // Class names arrive asynchronously; until then the class grid keeps the previous
                // grade's classes, with no class highlighted.
                loadClassGrades(String.valueOf(gradeId));
                subjectAdapter.setSelectedPosition(-1);
                allSubjectText.setSelected(false);
                selectedGradePosition = position;
                subjectSelected = false;
            }
        });
        subjectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //选择班级之后刷新学生列表
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Confirming a class copies the staged grade into the saved fields, which
                // refreshStudentList and the dismiss listener read.
                savedGradePosition = selectedGradePosition;
                savedSubjectPosition = position;
                savedClassNames = new ArrayList<>(classNames);
                savedGradeId = gradeId;
                savedClassGrades = classGrades;
                subjectSelected = true;
                subjectAdapter.setSelectedPosition(position);
                allSubjectText.setSelected(false);
                // The position indexes classGrades, which loadClassGrades filled in the same order
                // as classNames.
                classId = classGrades.get(position).getClass_id();
                page = 1;
                requestMode = 1;//grade&class
                refreshStudentList();
                // subjectSelected is already true here, so the dismiss listener keeps this new
                // selection instead of rolling it back.
                gradeSubjectPopup.dismiss();
                // The label uses savedGradeId, just set from gradeId, plus the chosen class name.
                selectGradeSubjectText.setText(GradeNames.getGradeName(savedGradeId) + " " + classNames.get(position));
            }
        });
        gradeSubjectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The arrow resets on every dismiss, whether it comes from a confirm, the back key
                // or code.
                selectGradeSubjectArrow.setImageResource(R.mipmap.publish_select_img_expand);
                //未切换班级时,年级班级选择状态回归到已保存的状态
                if (!subjectSelected) {
                    // Both values are -1 when nothing has been confirmed, or when all-classes was
                    // confirmed without a grade, so the popup returns to the all-grades,
                    // all-classes state.
                    if (savedGradePosition == -1 && savedSubjectPosition == -1) {
                        allGradeText.setSelected(true);
                        gradeAdapter.setSelectedPosition(-1);
                        allSubjectText.setSelected(true);
                        classNames.clear();
                        subjectAdapter.setItems(classNames);
                        subjectAdapter.setSelectedPosition(-1);
                    } else {
                        // Otherwise the staged grade, the class data and the highlights are reset
                        // from the saved copies; a savedSubjectPosition of -1 highlights all
                        // classes of the saved grade.
                        gradeId = savedGradeId;
                        selectedGradePosition = savedGradePosition;
                        classGrades = savedClassGrades;
                        // A fresh copy stops later in-place clears of classNames from reaching
                        // savedClassNames.
                        classNames = new ArrayList<>(savedClassNames);
                        if (savedSubjectPosition == -1) {
                            allGradeText.setSelected(false);
                            gradeAdapter.setSelectedPosition(savedGradePosition);
                            allSubjectText.setSelected(true);
                            subjectAdapter.setItems(savedClassNames);
                            subjectAdapter.setSelectedPosition(-1);
                        } else {
                            allGradeText.setSelected(false);
                            gradeAdapter.setSelectedPosition(savedGradePosition);
                            allSubjectText.setSelected(false);
                            subjectAdapter.setItems(savedClassNames);
                            subjectAdapter.setSelectedPosition(savedSubjectPosition);
                        }
                    }
                }
            }
        });
    }

    private void loadTeacherProfile() {
        teacherProfile = TeacherProfile.Companion.get();
    }

    /**
     * Fetches every class of one grade (limit 1000) into classGrades and classNames, then resizes
     * the popup so the class grid fits.
     */
    private void loadClassGrades(String gradeId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("grade_id", gradeId);
        map.put("limit", "1000");
        RequestHelper.subscribe(ApiClient.getApi().getClassList(String.valueOf(teacherProfile.getSchool_id()), map), new RequestHelper.Callback<ClassListBean>() {
            @Override
            public void onSuccess(ClassListBean data) {
                // The loading view ends before the lifecycle check, so the animation stops even
                // when the fragment is gone.
                loadingView.endLoading(true);
                // This logs data before the null check below.
                Logger.debug("requestClassGradeListData", "requestClassGradeListData " + data);
                if (!ExtCompat.isActivityAlive(StudentListFragment.this) || isDetached()) {
                    return;
                }
                if (data != null && data.getStatus() == 0) {
                    // classGrades now points to the response list, while savedClassGrades keeps
                    // the earlier one; classNames is refilled in the same order, so one grid
                    // position indexes both lists.
                    classGrades = data.getClassGradeBeanList();
                    classNames.clear();
                    for (ClassListBean.ClassGradeBean bean : classGrades) {
                        classNames.add(bean.getClass_name());
                    }
                    subjectAdapter.setItems(classNames);
                    // The grid shows four classes per row, and the height grows 50dp per row from
                    // a 250dp base; more than 7 rows use a fixed 570dp. For example, 10 classes
                    // give ceil(2.5) = 3 rows and 400dp, and 30 classes give 8 rows and 570dp.
                    int row = (int) Math.ceil(classNames.size() / 4.0);
                    int height;
                    if (row > 7) {
                        height = AppHelper.dpToPx(getActivity(), 570);
                    } else {
                        height = AppHelper.dpToPx(getActivity(), 250 + row * 50);
                    }
                    gradeSubjectPopup.update(AppHelper.dpToPx(getActivity(), 606), height);
                    loadingView.endLoading(true);
                }
            }

            @Override
            public void onError(Throwable t) {
                loadingView.endLoading(true);
            }

            @Override
            public void onStart() {
                loadingView.startLoading();
            }
        });
    }

    /**
     * Loads the grades for the grade grid; a failure only shows a toast and leaves the grid as it
     * was.
     */
    private void loadGradeSubjects() {
        RequestHelper.subscribe(ApiClient.getApi().getGradeSubjectList(String.valueOf(teacherProfile.getSchool_id())), new RequestHelper.EmptyCallback<GradeSubjectListBean>() {
            @Override
            public void onSuccess(GradeSubjectListBean data) {
                if (!ExtCompat.isActivityAlive(StudentListFragment.this) || isDetached()) {
                    return;
                }
                if (data != null) {
                    if (data.getData() != null) {
                        // The field is replaced and the adapter pointed at it, so a grade click
                        // indexes the same list the grid shows.
                        gradeSubjects = data.getData();
                        gradeAdapter.setItems(gradeSubjects);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                if (!ExtCompat.isActivityAlive(StudentListFragment.this) || isDetached()) {
                    return;
                }
                ExtCompat.showToast(getActivity(), t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_delete_img:
                searchEdit.setText("");
                break;
            case R.id.select_class_grade_layout:
                // Opens the popup below the selector, shifted 200px to the left, and flips the
                // arrow; the dismiss listener flips it back.
                gradeSubjectPopup.showAsDropDown(selectClassGradeLayout, -200, 0);
                selectGradeSubjectArrow.setImageResource(R.mipmap.publish_select_img_fold);
                searchEdit.setCursorVisible(false);
                break;
            case R.id.search_teacher_edit:
                // Tapping the box shows the cursor; the Done key, opening the popup and the
                // keyboard listener hide it again.
                searchEdit.setCursorVisible(true);
                break;
            case R.id.all_grade_txt:
                // All grades only stages a reset inside the popup: the ids go to 0 and the class
                // grid empties, but nothing is saved or reloaded. subjectSelected is false, so
                // dismissing now restores the saved choice. The popup shrinks back to its 250dp
                // base height.
                gradeAdapter.setSelectedPosition(-1);
                allGradeText.setSelected(true);
                gradeId = 0;
                classNames.clear();
                subjectAdapter.setItems(classNames);
                subjectAdapter.setSelectedPosition(-1);
                classId = 0;
                subjectSelected = false;
                gradeSubjectPopup.update(AppHelper.dpToPx(getActivity(), 606), AppHelper.dpToPx(getActivity(), 250));
                break;
            case R.id.all_subject_txt:
                //全部班级--刷新学生
                savedGradePosition = selectedGradePosition;
                savedClassNames = new ArrayList<>(classNames);
                savedGradeId = gradeId;
                savedClassGrades = classGrades;
                subjectSelected = true;
                classId = 0;
                subjectAdapter.setSelectedPosition(-1);
                allSubjectText.setSelected(true);

                // With no grade staged, both saved positions become -1, the same state the dismiss
                // listener treats as all grades and all classes.
                if (savedGradeId != 0) {
                    //选择的年级对应所有班级
                    selectGradeSubjectText.setText(String.format(getString(R.string.label_all_grade_format), GradeNames.getGradeName(savedGradeId)));
                    savedSubjectPosition = -1;
                } else {
                    savedSubjectPosition = -1;
                    savedGradePosition = -1;
                    selectGradeSubjectText.setText(getString(R.string.label_all_class));
                }
                page = 1;
                // Mode 1 with savedGradeId 0 and classId 0 sends empty grade and class filters.
                requestMode = 1;
                refreshStudentList();
                gradeSubjectPopup.dismiss();
                break;
            // Cancel returns to the mode saved before the search. It shows the cached students
            // first, then reloads page 1.
            case R.id.search_cancel_btn:
                selectClassGradeLayout.setVisibility(View.VISIBLE);
                searchCancelButton.setVisibility(View.GONE);
                // The search never touched students, so the browsing list is shown immediately,
                // before the reload finishes.
                studentAdapter.setItems(students);
                searchEdit.setText("");
                searchEdit.setSelected(false);
                // This is always 0 or 1, because savedRequestMode is never recorded while in mode
                // 2.
                requestMode = savedRequestMode;
                searchLayout.setFocusable(true);
                searchLayout.setFocusableInTouchMode(true);
                hideKeyboard();
                searchEdit.setCursorVisible(false);
                page = 1;
                refreshStudentList();
                break;
            default:
                break;
        }
    }

    /**
     * 更新空页面
     */
    private void updateEmptyState(boolean isSearch) {
        // Returns early when the fragment is gone, before getString, which needs an attached
        // fragment.
        if (!ExtCompat.isActivityAlive(StudentListFragment.this) || isDetached()) {
            return;
        }
        loadingView.endLoading(true);
        String value;
        List<StudentListBean.StudentBean> beans;
        // isSearch chooses both the list to judge and the empty text, so an empty search reports
        // no match and an empty browse reports no students.
        if (isSearch) {
            value = getString(R.string.text_search_no_student);
            beans = searchStudents;
        } else {
            value = getString(R.string.text_no_student_tip);
            beans = students;
        }
        //无数据 or 无网络
        if (NetWorkUtils.checkNetWork(getContext())) {
            if (beans == null || beans.size() == 0) {
                loadingView.setZeroStaticBackground(R.mipmap.no_student, value);
                loadingView.setClickable(true);
            } else {
                loadingView.endLoading(true);
                pullToRefreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            loadingView.setZeroStaticBackground(R.mipmap.teacher_network_error, getString(R.string.no_network_tip));
            loadingView.setClickable(true);
            pullToRefreshLayout.setVisibility(View.GONE);
        }
        // The refresh or load-more indicator is closed on success and failure alike.
        pullToRefreshLayout.onRefreshComplete(true);
    }

    //刷新学生列表
    private void refreshStudentList() {
        // There is no default branch, so any requestMode other than 0, 1 or 2 sends no request.
        switch (requestMode) {
            case 0:
                //全部
                loadStudents("", "", "", page, false);
                break;
            case 1:
                //年级、班级筛选
                String gradeIdStr = savedGradeId != 0 ? String.valueOf(savedGradeId) : "";
                String classIdStr = classId != 0 ? String.valueOf(classId) : "";
                loadStudents("", classIdStr, gradeIdStr, page, false);
                break;
            case 2:
                //搜索学生昵称
                loadStudents(searchKeyword, "", "", page, true);
                break;
        }
    }

    @Override
    public void onReload() {
        // A reload from the loading view repeats the current student request at the current page
        // and refetches the grades, but not the classes.
        refreshStudentList();
        loadGradeSubjects();
    }

    //隐藏键盘
    private void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    //判断键盘是否收起，进而设置光标显示
    private void setupKeyboardListener() {

        // The listener watches the activity content view for every layout pass, and moves the
        // search cursor with keyboard visibility. It is removed in onDestroyView.
        final View rootView = getActivity().getWindow().getDecorView().findViewById(
                android.R.id.content);
        keyboardRootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Checked on every layout pass, so the cursor follows the keyboard whether
                        // a tap opened it or the back key closed it.
                        if (isKeyboardVisible(rootView)) {
                            Logger.debug(
                                    "setListenerToRootView",
                                    "setListenerToRootView " + "键盘弹出.." );
                            //键盘弹出
                            searchEdit.setCursorVisible(true);

                        } else {
                            //键盘收起
                            Logger.debug(
                                    "setListenerToRootView",
                                    "setListenerToRootView " + "键盘收起.." );
                            searchEdit.setCursorVisible(false);
                        }
                    }
                });
    }

    //判断键盘是否是显示的状态
    private boolean isKeyboardVisible(View rootView) {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // When the keyboard covers the window, the bottom of the visible frame rises above the
        // root view's bottom. At density 2 the threshold is 200px, so a 600px keyboard counts as
        // shown and a 48px gap does not.
        int heightDiff = rootView.getBottom() - rect.bottom;
        return heightDiff > 100 * dm.density; //键盘高度超过100dp
    }
}
