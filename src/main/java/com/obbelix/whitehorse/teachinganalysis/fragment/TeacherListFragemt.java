/*
 * Shows the teachers of the current teacher's school in a paged, pull-to-refresh list that can be
 * narrowed either by a grade/subject popup or by a keyword search. Every load goes through
 * loadByMode, which reads the shared mode, page, gradeId, subjectId and keyword fields and hands
 * them to loadTeachers. Each response fills either the teachers list or the searchTeachers list,
 * and updateEmptyState then settles the loading, empty and network-error views. The popup keeps a
 * staged choice (pendingGradeId, gradePosition, subjectIds) apart from the confirmed one (gradeId,
 * the confirmed positions, selectedSubjectIds), and puts the staged choice back to the confirmed
 * one when the popup closes unconfirmed. The profile must be loaded before any request, because
 * both requests read its school id.
 */
package com.obbelix.whitehorse.teachinganalysis.fragment;

import android.content.Context;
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
import com.obbelix.ailearn.lib.common.model.SubjectStatus;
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
import com.obbelix.whitehorse.teachinganalysis.adapter.SubjectListAdapter;
import com.obbelix.whitehorse.teachinganalysis.adapter.TeacherListAdapter;
import com.obbelix.whitehorse.teachinganalysis.model.GradeSubjectListBean;
import com.obbelix.whitehorse.teachinganalysis.model.GradeSubjectListBean.GradeSubjectBean;
import com.obbelix.whitehorse.teachinganalysis.model.TeacherListBean;
import com.obbelix.whitehorse.teachinganalysis.model.TeacherListBean.TeacherBean;
import com.obbelix.whitehorse.utils.ApiClient;
import com.obbelix.whitehorse.utils.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 老师列表
 */

public class TeacherListFragemt extends BaseFragment implements View.OnClickListener, CommBeatLoadingView.OnReloadListener {

    /**
     * 顶部布局
     **/
    // 年级，科目窗口的label
    private TextView selectGradeSubjectText;
    // 年级，科目窗口的箭头
    private ImageView selectGradeSubjectArrow;
    // 搜索布局
    private LinearLayout searchLayout;


    /**
     * 列表布局
     **/
    // 下拉刷新布局
    private PullToRefreshLayout refreshLayout;
    private ListView listView;
    // 加载，空数据，重新加载布局
    private CommBeatLoadingView loadingView;
    private View emptyView;
    /**
     * Only its retry text is set here; which error view is shown is decided through loadingView in
     * updateEmptyState.
     */
    private View netErrorView;
    private TextView emptyText;
    // 放大镜
    private ImageView searchImage;
    // 删除图标
    private ImageView searchDeleteImage;
    // 搜索界面文本
    private EditText searchEdit;
    // 取消按钮
    private Button searchCancelButton;
    // 选择年级，科目切换
    private LinearLayout gradeSubjectLayout;


    /**
     * 选择年级，科目，窗口PupWindow
     **/
    private PopupWindow gradeSubjectPopup;
    // 全部年级
    private TextView allGradeText;
    // 全部科目
    private TextView allSubjectText;
    // 年级列表
    private GridView gradeGrid;
    // 科目列表
    private GridView subjectGrid;
    // 年级适配器
    private GradeSubjectAdapter gradeAdapter;
    // 科目适配器
    private SubjectListAdapter subjectAdapter;
    // 年级集合
    private List<GradeSubjectBean> gradeList = new ArrayList<>();
    // 年级对应的科目
    private List<Integer> subjectIds = new ArrayList<>();
    // 填充所选年级所包含的科目数据
    private List<Integer> selectedSubjectIds = new ArrayList<>();
    // 老师列表适配器
    private TeacherListAdapter teacherAdapter;
    // 全部教师列表数据源
    private List<TeacherBean> teachers = new ArrayList<>();
    // 搜索结果的老师列表数据源
    private List<TeacherBean> searchTeachers = new ArrayList<>();
    // 当前教师信息
    private TeacherProfile profile;

    // 选择的年级ID
    private int gradeId;
    // 选择的年级ID的保存变量（点击年级时暂存）
    private int pendingGradeId;
    // 选择的科目ID
    private int subjectId;
    // 所选的年级下标
    private int gradePosition;
    // 最终确定的年级下标
    private int confirmedGradePosition = -1;
    // 最终确定的科目下标
    private int confirmedSubjectPosition = -1;

    // 搜索关键字
    private String keyword = "";
    // 定义列表请求页
    private int page = 1;
    // 显示的模式 0 全部老师，1 年级或科目列表，2 搜索列表
    private int mode = 0;
    // 上一次列表加载模式
    private int lastMode;

    // 年级，科目选择是否已确定
    private boolean searching;

    // 键盘监听所在的视图及监听器
    private View keyboardContentView;
    /**
     * The listener is kept together with the view it was added to, so that onDestroyView can
     * remove exactly that registration.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * PullToRefreshLayout 下拉刷新回调
     */
    PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {
        // Page 1 tells the success handler to clear the current list before adding the rows it
        // receives, so a refresh replaces the list instead of appending to it.
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            page = 1;
            loadByMode();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // The page is advanced before the request is sent; if the request fails, onError steps
            // it back so the next load-more asks for the same page again.
            page++;
            loadByMode();
        }
    };


    /**
     * The order matters. The views and adapters must exist before any callback touches them, and
     * loadProfile must run before loadByMode and loadGradeSubjects, since both read
     * profile.getSchool_id().
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_teacher_list, null);
        initViews(view);
        // 获取教师信息
        loadProfile();
        // 默认加载全部老师
        mode = 0;
        loadByMode();
        // 加载年级，科目数据
        loadGradeSubjects();
        setupKeyboardListener();
        return view;
    }

    /**
     * init all views
     */
    private void initViews(View view) {
        // The popup and its grade adapter are built first, so gradeAdapter already exists when the
        // grade request later calls setItems on it.
        initPopupWindow();
        loadingView = view.findViewById(R.id.comm_loadview);
        loadingView.setOnReloadListener(this);
        // 数据为空布局
        emptyView = view.findViewById(R.id.empty);
        netErrorView = view.findViewById(R.id.net_error_view);
        TextView retryText = netErrorView.findViewById(R.id.comm_net_error_txt);
        retryText.setText(getString(R.string.no_network_dropdown_tip));
        emptyText = (TextView) emptyView.findViewById(R.id.comm_view_empty_tv);
        emptyText.setText(getString(R.string.text_no_teacher_tip));
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pullToRefreshLayout);
        listView = (ListView) view.findViewById(R.id.listView);

        // 头部布局
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.teacher_list_head, null);
        // The header holding the search box and the grade/subject bar is added before setAdapter,
        // which older ListView versions require, and it scrolls together with the rows.
        listView.addHeaderView(headerView);

        refreshLayout.setRefreshEnable(true);
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setOnRefreshListener(refreshListener);

        // 老师列表
        teacherAdapter = new TeacherListAdapter(getActivity(), teachers);
        // The adapter starts on the full teachers list; loadTeachers and the cancel button later
        // switch it between teachers and searchTeachers.
        listView.setAdapter(teacherAdapter);

        // 搜索放大镜
        searchImage = (ImageView) headerView.findViewById(R.id.search_teacher_img);
        // 删除搜索框已经输入内容
        searchDeleteImage = (ImageView) headerView.findViewById(R.id.search_delete_img);
        // 搜索输入框
        searchEdit = (EditText) headerView.findViewById(R.id.search_teacher_edit);
        // 取消
        searchCancelButton = (Button) headerView.findViewById(R.id.search_cancel_btn);
        // 选择年级，科目布局
        gradeSubjectLayout = (LinearLayout) headerView.findViewById(R.id.select_class_grade_layout);
        // 点击搜索框
        searchImage.setOnClickListener(this);
        // 删除
        searchDeleteImage.setOnClickListener(this);
        // 取消
        searchCancelButton.setOnClickListener(this);
        // 选择年级，科目切换
        gradeSubjectLayout.setOnClickListener(this);
        // 年级，科目lable
        selectGradeSubjectText = (TextView) headerView.findViewById(R.id.select_grade_subject_txt);
        selectGradeSubjectArrow = (ImageView) headerView.findViewById(R.id.select_grade_subject_arrow_img);
        searchLayout = (LinearLayout) headerView.findViewById(R.id.search_layout);

        searchEdit.setOnClickListener(this);
        // 输入内容变化时切换删除图标
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE, rather than GONE, keeps the icon's space in the layout, so the search
                // box does not shift as the text becomes empty or non-empty.
                if (searchEdit.getText().length() > 0) {
                    searchDeleteImage.setVisibility(View.VISIBLE);
                } else {
                    searchDeleteImage.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 对搜索框内容的监听事件
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // 完成键
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Only the Done action starts a search. Blank or whitespace-only text leaves
                    // mode and keyword unchanged, but the cursor is still hidden.
                    String text = searchEdit.getText().toString();
                    if (StringUtil.isNotBlank(text)) {
                        page = 1;
                        keyword = text;
                        // The mode before the search is remembered so the list can go back to it
                        // when the search ends; a search repeated from the results keeps it.
                        if (mode != 2) {
                            lastMode = mode;
                        }
                        mode = 2;
                        loadByMode();
                        // While a search is active, the grade/subject bar is hidden and Cancel is
                        // the only way back to the list that was shown before.
                        gradeSubjectLayout.setVisibility(View.GONE);
                        searchCancelButton.setVisibility(View.VISIBLE);
                    }
                    searchEdit.setCursorVisible(false);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // for Done still runs.
                return false;
            }
        });
    }

    /**
     * 初始化选择年级科目的PopupWindows
     */
    private void initPopupWindow() {
        View gradsView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_select_grade_subject, null);
        gradeSubjectPopup = new PopupWindow();
        gradeSubjectPopup.setContentView(gradsView);
        // The initial size is 700 by 250 dp. The grade handler and the all-grades handler later
        // resize the popup to 606 dp wide and a height that depends on the subjects shown.
        gradeSubjectPopup.setWidth(AppHelper.dpToPx(getActivity(), 700));
        gradeSubjectPopup.setHeight(AppHelper.dpToPx(getActivity(), 250));
        gradeSubjectPopup.setFocusable(true);
        // A background drawable, together with setFocusable(true), lets the popup take the Back
        // key and dismiss itself on the platform versions that need a background for this.
        gradeSubjectPopup.setBackgroundDrawable(new BitmapDrawable());
        gradeSubjectPopup.setOutsideTouchable(false);
        gradeGrid = (GridView) gradsView.findViewById(R.id.select_grade_gridView);
        gradeAdapter = new GradeSubjectAdapter(getActivity(), gradeList);
        gradeGrid.setAdapter(gradeAdapter);

        subjectGrid = (GridView) gradsView.findViewById(R.id.select_subject_gridView);
        subjectAdapter = new SubjectListAdapter(getActivity(), subjectIds);
        subjectGrid.setAdapter(subjectAdapter);

        // 全部年级
        allGradeText = (TextView) gradsView.findViewById(R.id.all_grade_txt);
        // 全部科目
        allSubjectText = (TextView) gradsView.findViewById(R.id.all_subject_txt);

        allGradeText.setOnClickListener(this);
        allSubjectText.setOnClickListener(this);
        // Both "all" labels start selected, which matches the initial unfiltered mode 0 list.
        allGradeText.setSelected(true);
        allSubjectText.setSelected(true);

        // 点击年级监听
        gradeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 获取点击年级对应的子科目列表
                subjectIds = gradeList.get(position).getSubject();
                subjectAdapter.setItems(subjectIds);
                // 年级全部按钮置为未选中
                allGradeText.setSelected(false);
                gradeAdapter.setSelectedPosition(position);
                // 选择的年级ID
                pendingGradeId = gradeList.get(position).getGrade_id();
                // The subject highlight is cleared because the positions it referred to belonged
                // to the previously shown grade's subjects.
                subjectAdapter.setSelectedPosition(-1);
                // 科目全部按钮置为未选中状态
                allSubjectText.setSelected(false);
                // 记录当前所选中的年级名称对应的下标
                gradePosition = position;
                // 选择未确定
                searching = false;
                // 按每行4个科目计算行数，调整窗口高度
                int rows = (int) Math.ceil((double) (subjectIds.size() / 4.0));
                // The height grows by 50 dp per row of four subjects. For example, 9 subjects give
                // ceil(2.25) = 3 rows, so 250 + 150 = 400 dp.
                gradeSubjectPopup.update(AppHelper.dpToPx(getActivity(), 606), AppHelper.dpToPx(getActivity(), 250 + 50 * rows));
            }
        });

        subjectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Tapping a subject confirms the whole selection: the staged grade becomes gradeId,
            // and the staged position and subject list become the confirmed ones.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 最终确定的年级下标
                confirmedGradePosition = gradePosition;
                // 最终确定的科目下标
                confirmedSubjectPosition = position;
                // 填充所选年级所包含的科目数据
                selectedSubjectIds = new ArrayList<>(subjectIds);
                // 选择的年级ID
                gradeId = pendingGradeId;
                // 选择已确定
                searching = true;
                // The tapped subject is highlighted and "all subjects" is deselected, so the popup
                // shows this choice the next time it opens.
                subjectAdapter.setSelectedPosition(position);
                allSubjectText.setSelected(false);
                // 选择的科目ID
                subjectId = subjectIds.get(position);
                // 第一页
                page = 1;
                // 根据所选年级、科目搜索老师列表
                mode = 1;
                loadByMode();
                // 消失
                gradeSubjectPopup.dismiss();
                // 点击科目，在 label 处展示最终所选科目
                selectGradeSubjectText.setText(GradeNames.getGradeName(gradeId) + " " + SubjectStatus.getNewSubjectName(subjectId, true));
            }
        });

        // 窗口消失回调
        gradeSubjectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The arrow returns to its collapsed image on every dismiss, whether or not a
                // choice was confirmed.
                selectGradeSubjectArrow.setImageResource(R.mipmap.publish_select_img_expand);
                // 选择未确定
                if (!searching) {
                    // A grade tapped but not confirmed gives way to the confirmed one.
                    if (confirmedGradePosition != -1) {
                        // This rolls the staged grade id, grade position and subject list back to
                        // the confirmed ones, so that a later subject tap pairs with the grade
                        // that is actually confirmed.
                        pendingGradeId = gradeId;
                        gradePosition = confirmedGradePosition;
                        subjectIds = new ArrayList<>(selectedSubjectIds);
                    }
                    // 尚未确定过年级和科目
                    if (confirmedGradePosition == -1 && confirmedSubjectPosition == -1) {
                        // No selection has ever been confirmed, so the popup goes back to its
                        // initial state: both "all" labels selected, no grade highlighted and an
                        // empty subject grid.
                        allGradeText.setSelected(true);
                        gradeAdapter.setSelectedPosition(-1);
                        allSubjectText.setSelected(true);
                        selectedSubjectIds.clear();
                        subjectAdapter.setItems(selectedSubjectIds);
                        // 确保没有被选中的科目
                        subjectAdapter.setSelectedPosition(-1);
                    } else if (confirmedSubjectPosition == -1) {
                        // 已确定年级，科目为全部
                        // 最终确定的年级显示为选中模式
                        allGradeText.setSelected(false);
                        // A grade was confirmed with "all subjects", so that grade and the "all
                        // subjects" label are highlighted over that grade's subject list.
                        gradeAdapter.setSelectedPosition(confirmedGradePosition);
                        // 科目全部置为选中状态
                        allSubjectText.setSelected(true);
                        // 填充所选年级所包含的科目数据
                        subjectAdapter.setItems(selectedSubjectIds);
                        // 确保没有被选中的科目
                        subjectAdapter.setSelectedPosition(-1);
                    } else {
                        // 已确定年级和科目
                        allGradeText.setSelected(false);
                        // Both a grade and a subject were confirmed, so the grid shows the
                        // confirmed grade's subjects with the confirmed subject highlighted.
                        gradeAdapter.setSelectedPosition(confirmedGradePosition);
                        // 科目
                        allSubjectText.setSelected(false);
                        // 所选年级所包含的科目数据
                        subjectAdapter.setItems(selectedSubjectIds);
                        // 选中对应的科目
                        subjectAdapter.setSelectedPosition(confirmedSubjectPosition);
                    }
                }
            }
        });
    }

    /**
     * 获取当前教师信息
     */
    private void loadProfile() {
        // The profile is read once, when the view is created; its school id is used in every later
        // request.
        profile = TeacherProfile.Companion.get();
    }


    /**
     * 加载老师列表
     *
     * @param nickName 老师昵称
     * @param subject  科目
     * @param gradeId  年级ID
     * @param page     页数
     * @param isSearch 是否为搜索
     */
    private void loadTeachers(String nickName, String subject, String gradeId, int page, boolean isSearch) {
        // Empty strings stand for "no filter"; loadByMode passes "" for the filters it does not
        // use. At most 50 rows are asked for per page.
        HashMap<String, String> map = new HashMap<>();
        map.put("nickname", nickName);
        map.put("subject", subject);
        map.put("grade_id", gradeId);
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(50));
        // The list is requested for the current teacher's school. The page argument is captured by
        // the callback, so onError can compare it with the page field at the time the error
        // arrives.
        RequestHelper.subscribe(ApiClient.getApi().getTeacherList(String.valueOf(profile.getSchool_id()), map), new RequestHelper.Callback< TeacherListBean>() {
            @Override
            public void onStart() {
                // The loading view is started for every request, including refreshes and load-more
                // calls; updateEmptyState ends it on both success and error.
                loadingView.startLoading();
            }

            @Override
            public void onSuccess(TeacherListBean teacherBean) {
                // Responses that arrive after the fragment has lost its activity or has been
                // detached are dropped before they touch any view.
                if (!ExtCompat.isActivityAlive(TeacherListFragemt.this) || isDetached()) {
                    return;
                }
                // Only a non-null response with status 0 changes the lists. Any other response
                // still reaches updateEmptyState, which settles the views from whatever the lists
                // already hold.
                if (teacherBean != null && teacherBean.getStatus() == 0) {
                    // The clear is decided by the page field when the response arrives, not by the
                    // page that was requested.
                    if (TeacherListFragemt.this.page == 1) {
                        if (isSearch) {
                            searchTeachers.clear();
                        } else {
                            teachers.clear();
                        }
                    }

                    if (isSearch) {
                        if (teacherBean.getTeacherBean() != null) {
                            searchTeachers.addAll(teacherBean.getTeacherBean());
                        }
                        // The adapter is pointed at whichever list this request filled, so a
                        // search result never mixes with the unfiltered list.
                        teacherAdapter.setItems(searchTeachers);
                    } else {
                        if (teacherBean.getTeacherBean() != null) {
                            teachers.addAll(teacherBean.getTeacherBean());
                        }
                        teacherAdapter.setItems(teachers);
                    }
                    // 当请求数据返回小于多少条说明没有更多数据
                    if (teacherBean.getTeacherBean() != null) {
                        // A full page means more rows may follow. For example, 50 rows keep
                        // load-more enabled, while 37 rows turn it off. A null row list leaves the
                        // flag as it was.
                        refreshLayout.setLoadMoreHasMore(teacherBean.getTeacherBean().size() >= 50);
                    }
                }
                updateEmptyState(isSearch);
                Logger.error("getTeacherListData", "getTeacherListData " + teacherBean);
            }

            @Override
            public void onError(Throwable e) {
                if (!ExtCompat.isActivityAlive(TeacherListFragemt.this) || isDetached()) {
                    return;
                }
                // A failed first page empties the list it was filling. A failed later page steps
                // the page field back by one, but only if no other load has changed the field
                // since; for example, a failure on page 3 sets it back to 2.
                if (TeacherListFragemt.this.page == 1) {
                    if (isSearch) {
                        searchTeachers.clear();
                    } else {
                        teachers.clear();
                    }
                } else if (TeacherListFragemt.this.page == page) {
                    TeacherListFragemt.this.page--;
                }
                updateEmptyState(isSearch);
                // The exception message is shown directly as the toast text.
                ExtCompat.showToast(getActivity(), e.getMessage());
            }
        });
    }

    /**
     * 加载所有年级对应的科目
     */
    private void loadGradeSubjects() {
        // Grades come from the same school as the teacher list. The callback type only overrides
        // success and error.
        RequestHelper.subscribe(ApiClient.getApi().getGradeSubjectList(String.valueOf(profile.getSchool_id())), new RequestHelper.EmptyCallback<GradeSubjectListBean>() {
            @Override
            public void onSuccess(GradeSubjectListBean gradeSubjectBean) {
                if (!ExtCompat.isActivityAlive(TeacherListFragemt.this) || isDetached()) {
                    return;
                }
                if (gradeSubjectBean != null && gradeSubjectBean.getData() != null) {
                    // The field is replaced with the list from the server, so the grade-grid click
                    // handler indexes into the same list that the adapter displays.
                    gradeList = gradeSubjectBean.getData();
                    gradeAdapter.setItems(gradeList);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!ExtCompat.isActivityAlive(TeacherListFragemt.this) || isDetached()) {
                    return;
                }
                ExtCompat.showToast(getActivity(), e.getMessage());
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 全部年级
            case R.id.all_grade_txt:
                // 当年级全部时，科目清空
                gradeAdapter.setSelectedPosition(-1);
                allGradeText.setSelected(true);
                // 全部年级
                pendingGradeId = 0;
                subjectAdapter.setItems(new ArrayList());
                subjectAdapter.setSelectedPosition(-1);
                // 科目全部
                subjectId = 0;
                searching = false;
                // With no subject rows, the popup goes back to its base height of 250 dp.
                gradeSubjectPopup.update(AppHelper.dpToPx(getActivity(), 606), AppHelper.dpToPx(getActivity(), 250));
                break;
            // 全部科目
            case R.id.all_subject_txt:
                // "All subjects" confirms the staged grade, the same way a subject tap does, but
                // it sets subjectId to 0.
                confirmedGradePosition = gradePosition;
                // 填充所选年级所包含的科目数据
                selectedSubjectIds = new ArrayList<>(subjectIds);
                // 确定所选年级ID
                gradeId = pendingGradeId;
                searching = true;
                // 科目全部置为0
                subjectId = 0;
                subjectAdapter.setSelectedPosition(-1);
                allSubjectText.setSelected(true);
                // 当年级不为全部
                if (gradeId != 0) {
                    // 显示所选年级的全部科目
                    selectGradeSubjectText.setText(String.format(getString(R.string.text_all_subject_format), GradeNames.getGradeName(gradeId)));
                    confirmedSubjectPosition = -1;
                } else {
                    // 年级全部,科目全部
                    confirmedSubjectPosition = -1;
                    // 年级全部
                    confirmedGradePosition = -1;
                    selectGradeSubjectText.setText(getString(R.string.text_all_grade_subject));
                }
                // 老师列表应该随年级，科目栏搜索确定
                page = 1;
                // Choosing "all grades" and then "all subjects" still switches to mode 1; with
                // both ids at 0, loadByMode sends the same empty filters as mode 0.
                mode = 1;
                loadByMode();
                // 年级，科目切换框消失
                gradeSubjectPopup.dismiss();
                break;
            // 点击『取消』
            case R.id.search_cancel_btn:
                // Cancel undoes the search. The filter bar comes back, the pre-search list is
                // shown at once, and the mode saved when the search started is reloaded from page
                // 1.
                gradeSubjectLayout.setVisibility(View.VISIBLE);
                searchCancelButton.setVisibility(View.GONE);
                // 无搜索的老师列表
                teacherAdapter.setItems(teachers);
                searchEdit.setText("");
                searchEdit.setSelected(false);
                // 恢复未搜索前列表
                mode = lastMode;
                searchLayout.setFocusable(true);
                searchLayout.setFocusableInTouchMode(true);
                searchEdit.setCursorVisible(false);
                hideKeyboard();
                page = 1;
                loadByMode();
                break;
            case R.id.search_delete_img:
                searchEdit.setText("");
                break;
            // 点击搜索框显示光标
            case R.id.search_teacher_edit:
                searchEdit.setCursorVisible(true);
                break;
            // 点击『选择年级，科目Grid』
            case R.id.select_class_grade_layout:
                // The popup is anchored under the grade/subject bar and shifted 200 px to the
                // left.
                gradeSubjectPopup.showAsDropDown(gradeSubjectLayout, -200, 0);
                selectGradeSubjectArrow.setImageResource(R.mipmap.publish_select_img_fold);
                searchEdit.setCursorVisible(false);
                break;
            default:
                break;
        }
    }

    /**
     * 更新空视图状态
     */
    private void updateEmptyState(boolean search) {
        // The loading view is always ended first, and the pull gesture is always completed at the
        // end, so neither stays active after any response.
        loadingView.endLoading(true);
        String tipString;
        List<TeacherBean> teacherBeans;
        // The tip text and the list that is checked both follow which list the request filled.
        if (search) {
            tipString = getString(R.string.text_search_no_teacher);
            teacherBeans = searchTeachers;
        } else {
            tipString = getString(R.string.text_no_teacher_tip);
            teacherBeans = teachers;
        }

        // The network check comes first. When offline, the error image is shown and the list is
        // hidden, even if rows are already loaded.
        if (NetWorkUtils.checkNetWork(getContext())) {
            if (teacherBeans == null || teacherBeans.size() == 0) {
                loadingView.setZeroStaticBackground(R.mipmap.no_teacher, tipString);
                // The loading view is made clickable on the empty and error screens, where, as a
                // CommBeatLoadingView, it offers the reload that arrives in onReload.
                loadingView.setClickable(true);
            } else {
                loadingView.endLoading(true);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            loadingView.setZeroStaticBackground(R.mipmap.teacher_network_error, getString(R.string.no_network_tip));
            loadingView.setClickable(true);
            refreshLayout.setVisibility(View.GONE);
        }
        refreshLayout.onRefreshComplete(true);
    }

    /**
     * 根据 mode 加载不同类型的教师列表信息
     */
    private void loadByMode() {
        // 加载类型： 2 搜索框搜索， 1 年级、科目控件； 0 全部教师
        switch (mode) {
            // Mode 0 sends no nickname, subject or grade, which gives the unfiltered list.
            case 0:
                loadTeachers("", "", "", page, false);
                break;
            case 1:
                // 根据年级，科目参数获取教师列表
                loadTeachers("", subjectId != 0 ? String.valueOf(subjectId) : "", gradeId != 0 ? String.valueOf(gradeId) : "", page, false);
                break;
            case 2:
                // 根据搜索参数获取教师列表
                loadTeachers(keyword, "", "", page, true);
                break;
            default:
                break;
        }
    }

    /**
     * 重新加载数据
     */
    @Override
    public void onReload() {
        // A reload retries both the current list page and the grade/subject data.
        loadByMode();
        loadGradeSubjects();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of the search box identifies which window's soft keyboard should be
        // hidden.
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    private void setupKeyboardListener() {
        // The content view is resized when the soft keyboard opens or closes, and each resize
        // triggers the global layout callback below.
        final View contentView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        keyboardContentView = contentView;
        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isKeyboardShown(contentView)) {
                    Logger.error("setListenerToRootView", "setListenerToRootView 键盘弹出..");
                    // The cursor follows the keyboard: it is shown while the keyboard is up and
                    // hidden after the keyboard is closed.
                    searchEdit.setCursorVisible(true);
                } else {
                    // 键盘收起后隐藏光标
                    Logger.error("setListenerToRootView", "setListenerToRootView 键盘收起..");
                    searchEdit.setCursorVisible(false);
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    @Override
    public void onDestroyView() {
        // The listener is registered on the activity's content view, which outlives this
        // fragment's views, so it is removed here; otherwise it would keep calling into searchEdit
        // after the view is destroyed.
        if (keyboardContentView != null && keyboardListener != null) {
            keyboardContentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        keyboardContentView = null;
        keyboardListener = null;
        super.onDestroyView();
    }

    private boolean isKeyboardShown(View rootView) {
        // The keyboard counts as shown when the visible frame ends more than 100 dp above the
        // view's bottom. For example, at density 2.0 the gap must exceed 200 px.
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }
}
