/*
 * Shows a pull-to-refresh list of a school's classes, fetched 50 per page and optionally filtered
 * by a grade picked from a popup grid. onCreateView reads the teacher profile first, since every
 * request takes the school id from it. It then loads the first page for all grades, along with the
 * grade list. The grade filter, the page counter and the accumulated classGrades list are shared
 * by the popup, the refresh callbacks and the reload button. Any grade change or refresh resets
 * page to 1; a page-1 reply replaces the list, while later pages append. After every class reply,
 * the loading view shows the data, an empty state or a network error.
 */
package com.obbelix.whitehorse.teachinganalysis.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.obbelix.ailearn.lib.ui.base.BaseFragment;
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView;
import com.obbelix.ailearn.lib.ui.widgets.pulltorefresh.PullToRefreshLayout;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.grade.GradeNames;
import com.obbelix.whitehorse.model.TeacherProfile;
import com.obbelix.whitehorse.teachinganalysis.adapter.ClassGradeAdapter;
import com.obbelix.whitehorse.teachinganalysis.adapter.GradeSubjectAdapter;
import com.obbelix.whitehorse.teachinganalysis.model.ClassListBean;
import com.obbelix.whitehorse.teachinganalysis.model.GradeSubjectListBean;
import com.obbelix.whitehorse.utils.ApiClient;
import com.obbelix.whitehorse.utils.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassListFragment extends BaseFragment implements View.OnClickListener, CommBeatLoadingView.OnReloadListener {

    /*其他*/
    private TeacherProfile teacherProfile;

    /*BeatLoadingView*/
    private CommBeatLoadingView loadingView;
    private View emptyView;
    private View netErrorView;


    /*Adapter*/
    private ClassGradeAdapter classAdapter;
    private TextView emptyText;

    /*ListHead*/
    private LinearLayout gradeSelectLayout;

    /*GradePopupWindow、GradeGrid*/
    private PopupWindow gradePopup;
    private TextView allGradeText;
    private GridView gradeGridView;

    /*GradeAdapter*/
    private GradeSubjectAdapter gradeAdapter;
    private TextView gradeText;
    private ImageView gradeArrow;

    /*ListView、PullToRefresh*/
    private PullToRefreshLayout refreshLayout;
    private ListView listView;

    /*Member*/
    private List<GradeSubjectListBean.GradeSubjectBean> gradeSubjects = new ArrayList<>();
    private List<ClassListBean.ClassGradeBean> classGrades = new ArrayList<>();
    /**
     * An empty string means all grades; otherwise it holds the decimal grade id sent as grade_id.
     */
    private String gradeId = "";
    /**
     * Next page to request, starting at 1. Load-more raises it before the reply arrives, and
     * onError lowers it again.
     */
    private int page = 1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_class_list, null);
        bindViews(view);
        // Must come before both loads, which read the school id from teacherProfile.
        loadTeacherProfile();
        loadClasses(gradeId, page);
        loadGradeList();
        return view;
    }

    private void bindViews(View view) {

        // The popup and its grade adapter are built here, before loadGradeList can fill them.
        initGradePopup();
        loadingView = (CommBeatLoadingView) view.findViewById(R.id.comm_loadview);
        loadingView.setOnReloadListener(this);
        emptyView = view.findViewById(R.id.empty);
        netErrorView = view.findViewById(R.id.net_error_view);
        TextView netErrorHint = (TextView) netErrorView.findViewById(R.id.comm_net_error_txt);
        netErrorHint.setText(getString(R.string.no_network_dropdown_tip));

        emptyText = (TextView) emptyView.findViewById(R.id.comm_view_empty_tv);
        emptyText.setText(getString(R.string.text_no_teacher_tip));

        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pullToRefreshLayout);
        listView = (ListView) view.findViewById(R.id.listView);
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.class_list_head, null);
        // The header carries the grade selector and scrolls with the list. It is added before
        // setAdapter, which older ListView versions require.
        listView.addHeaderView(headView);

        refreshLayout.setRefreshEnable(true);
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setOnRefreshListener(refreshListener);
        classAdapter = new ClassGradeAdapter(getActivity(), classGrades);
        // The adapter starts on the same list object that loadClasses fills in place.
        listView.setAdapter(classAdapter);

        gradeSelectLayout = (LinearLayout) headView.findViewById(R.id.select_grade_layout);
        gradeSelectLayout.setOnClickListener(this);
        gradeText = (TextView) headView.findViewById(R.id.select_grade_txt);
        gradeArrow = (ImageView) headView.findViewById(R.id.select_grade_arrow_img);
    }

    private void initGradePopup() {

        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_select_grade, null);
        gradePopup = new PopupWindow();
        gradePopup.setContentView(popView);
        gradePopup.setWidth(AppHelper.dpToPx(getActivity(), 700));
        gradePopup.setHeight(AppHelper.dpToPx(getActivity(), 163));
        gradePopup.setFocusable(true);
        gradePopup.setBackgroundDrawable(new BitmapDrawable());
        gradePopup.setOutsideTouchable(false);

        gradeGridView = (GridView) popView.findViewById(R.id.select_grade_gridView);
        gradeAdapter = new GradeSubjectAdapter(getActivity(), gradeSubjects);
        gradeGridView.setAdapter(gradeAdapter);

        allGradeText = (TextView) popView.findViewById(R.id.all_grade_txt);
        allGradeText.setOnClickListener(this);
        allGradeText.setSelected(true);

        gradeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                allGradeText.setSelected(false);
                gradeAdapter.setSelectedPosition(position);
                // This local gradeId shadows the String field, which is why the field is set
                // through ClassListFragment.this.
                int gradeId = gradeSubjects.get(position).getGrade_id();
                gradeText.setText(GradeNames.getGradeName(gradeId));
                ClassListFragment.this.gradeId = String.valueOf(gradeId);
                // A grade change starts over from page 1, so the reply replaces the list instead
                // of appending to it.
                page = 1;
                loadClasses(ClassListFragment.this.gradeId, page);
                gradePopup.dismiss();
            }
        });

        gradePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal, whether by a grade click, the all-grades label or otherwise,
                // turns the arrow back to the expand icon that onClick changed.
                gradeArrow.setImageResource(R.mipmap.publish_select_img_expand);
            }
        });
    }

    private void loadTeacherProfile() {

        teacherProfile = TeacherProfile.Companion.get();
    }

    PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            // page goes up before the request finishes; a failed load takes it back in onError.
            page++;
            loadClasses(String.valueOf(gradeId), page);
        }

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            page = 1;
            loadClasses(String.valueOf(gradeId), page);
        }
    };

    /**
     * page is the requested page, kept final for the callbacks and separate from the field of the
     * same name; onError compares the two.
     */
    private void loadClasses(String gradeId, final int page) {

        HashMap<String, String> params = new HashMap<>();
        params.put("grade_id", gradeId);
        params.put("page", String.valueOf(page));
        // The limit must match the 50 used below to decide whether more pages exist.
        params.put("limit", String.valueOf(50));
        RequestHelper.subscribe(ApiClient.getTeachAnalysisService().getClassList(String.valueOf(teacherProfile.getSchool_id()), params), new RequestHelper.Callback<ClassListBean>() {

            @Override
            public void onStart() {

                loadingView.startLoading();
            }

            @Override
            public void onSuccess(ClassListBean classListBean) {

                // Runs before the null check; string concatenation logs a null reply as "null".
                Logger.error("requestClassGradeListData", "requestClassGradeListData " + classListBean);

                // A reply that arrives after the screen is gone is ignored, so no views are
                // touched.
                if (!ExtCompat.isActivityAlive(ClassListFragment.this) || isDetached()) {
                    return;
                } else if (classListBean != null && classListBean.getStatus() == 0) {

                    // Uses the requested page, not the field, so only a page-1 reply clears the
                    // accumulated list.
                    if (page == 1) {
                        classGrades.clear();
                    }
                    if (classListBean.getClassGradeBeanList() != null) {
                        // A full page of 50 means another page may exist; 37 rows, for example,
                        // turn load-more off.
                        refreshLayout.setLoadMoreHasMore(!(classListBean.getClassGradeBeanList().size() < 50));
                        classGrades.addAll(classListBean.getClassGradeBeanList());
                    }
                    classAdapter.setItems(classGrades);
                }
                    // Runs for any reply that reaches this point, including a null body or a
                    // non-zero status, so the view state and refresh indicator are always updated.
                    updateViewState();
            }

            @Override
            public void onError(Throwable e) {

                if (!ExtCompat.isActivityAlive(ClassListFragment.this) || isDetached()) {
                    return;
                }
                // Rolls back only a failed load-more whose page is still the current one. For
                // example, a failure on page 3 while the field is 3 sets it to 2, but if a refresh
                // has since set it to 1, it stays 1.
                if (page > 1 && ClassListFragment.this.page == page) {
                    ClassListFragment.this.page = page - 1;
                }
                updateViewState();
                ExtCompat.showToast(getActivity(), e.getMessage());
            }
        });
    }

    private void loadGradeList() {
        RequestHelper.subscribe(ApiClient.getTeachAnalysisService().getGradeSubjectList(String.valueOf(teacherProfile.getSchool_id())), new RequestHelper.EmptyCallback<GradeSubjectListBean>() {

            @Override
            public void onSuccess(GradeSubjectListBean gradeSubjectListBean) {

                if (!ExtCompat.isActivityAlive(ClassListFragment.this) || isDetached()) {
                    return;
                } else if (gradeSubjectListBean != null && gradeSubjectListBean.getData() != null) {

                    // Replaces both the field, which the popup click handler reads by position,
                    // and the adapter items, so the two stay in step.
                    gradeSubjects = gradeSubjectListBean.getData();
                    gradeAdapter.setItems(gradeSubjects);
                }
            }

            @Override
            public void onError(Throwable e) {

                if (!ExtCompat.isActivityAlive(ClassListFragment.this) || isDetached()) {
                    return;
                }
                // A failed grade list leaves the popup grid with whatever it held before.
                ExtCompat.showToast(getActivity(), e.getMessage());
            }
        });
    }

    /**
     * 更新页面状态
     */
    private void updateViewState() {

        // Network status is checked before the data, so with no connection the error state shows
        // even when classes are already loaded.
        if (NetWorkUtils.checkNetWork(getContext())) {

            if (classGrades == null || classGrades.size() == 0) {

                loadingView.setZeroStaticBackground(R.mipmap.no_teacher, getString(R.string.text_no_class_tip));
                loadingView.setClickable(true);
                // The list is hidden while the loading view shows the empty picture.
                refreshLayout.setVisibility(View.GONE);
            } else {

                loadingView.endLoading(true);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else {

            loadingView.setZeroStaticBackground(R.mipmap.teacher_network_error, getString(R.string.no_network_tip));
            loadingView.setClickable(true);
            refreshLayout.setVisibility(View.GONE);
        }

        // Ends the refresh indicator in every branch.
        refreshLayout.onRefreshComplete(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.select_grade_layout:
                // Opens below the header's grade selector, shifted 200 pixels to the left.
                gradePopup.showAsDropDown(gradeSelectLayout, -200, 0);
                gradeArrow.setImageResource(R.mipmap.publish_select_img_fold);
                break;
            case R.id.all_grade_txt:
                gradeText.setText(getString(R.string.label_all_grade));
                // -1 clears the grid selection, and the all-grades label is selected instead.
                gradeAdapter.setSelectedPosition(-1);
                allGradeText.setSelected(true);
                // An empty grade id requests classes of every grade.
                gradeId = "";
                page = 1;
                loadClasses(gradeId, page);
                gradePopup.dismiss();
                break;
        }
    }

    @Override
    public void onReload() {
        // Retries the current page rather than page 1, and reloads the grade list too.
        loadClasses(String.valueOf(gradeId), page);
        loadGradeList();
    }
}
