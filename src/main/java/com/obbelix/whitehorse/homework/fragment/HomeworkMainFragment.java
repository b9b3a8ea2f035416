/*
 * Shows one teacher's homework for a single status in a paged grid, loaded from getHomeworkList
 * with pull-to-refresh and load-more both driving the shared page counter. newInstance fixes the
 * status, class filter and search text as arguments, and onCreate reads them back. onCreateView
 * builds the views and adapter, then schedules the first load half a second later through the
 * handler. Adapter actions lead to web navigation, to a delete confirmation that sets the item's
 * status through updateHomeworkStatus, or to student-list dialogs filled from getCommitDetail or
 * getUnrevisionDetail. homeworkItems is the list handed to the adapter, so each load changes it in
 * place and then calls notifyDataSetChanged.
 */
package com.obbelix.whitehorse.homework.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbelix.ailearn.android.event.UserEvent;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.ailearn.lib.ui.base.BaseFragment;
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView;
import com.obbelix.ailearn.lib.ui.widgets.dialog.CommObbelixDialog;
import com.obbelix.ailearn.lib.ui.widgets.pulltorefresh.PullToRefreshLayout;
import com.obbelix.aixue.android.lib.networking.model.BaseResponse;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.TeacherWebNavigator;
import com.obbelix.whitehorse.homework.adapter.HomeworkListAdapter;
import com.obbelix.whitehorse.homework.grade.NetworkUtils;
import com.obbelix.whitehorse.homework.model.CommitDetailBean;
import com.obbelix.whitehorse.homework.model.Homework;
import com.obbelix.whitehorse.homework.model.HomeworkClass;
import com.obbelix.whitehorse.homework.model.HomeworkClassStudent;
import com.obbelix.whitehorse.homework.model.HomeworkItem;
import com.obbelix.whitehorse.homework.model.UnrevisionDetailBean;
import com.obbelix.whitehorse.homework.views.StudentListDialog;
import com.obbelix.whitehorse.model.TeacherProfile;
import com.obbelix.whitehorse.utils.ApiClient;
import com.obbelix.whitehorse.utils.RequestHelper;
import com.obbelix.whitehorse.web.RecomposePrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 作业列表页
 */
@SuppressLint("ValidFragment")
public class HomeworkMainFragment extends BaseFragment implements CommBeatLoadingView.OnReloadListener {

    /**
     * Cleared when a page-1 response arrives and appended to on every successful load.
     */
    private List<HomeworkItem> homeworkItems = new ArrayList<>();
    /**
     * Status codes sent as the status query parameter; onCreateView compares against them to pick
     * the page-view event.
     */
    public static int correctedStatus = 1;
    public static int toCorrectStatus = 0;
    public static int otherStatus = 2;
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    public static String statusKey = "homework_statu_key";
    public static String classNameKey = "class_name_key";
    public static String homeworkNameKey = "homework_name_key";
    /**
     * The status currently requested; it is also handed to the adapter once at view creation and
     * stored by openHomework.
     */
    public int status;
    /**
     * The next page to request: starts at 1, is reset to 1 by switchStatus and pull-to-refresh,
     * and rises by one after each response with a non-null list.
     */
    public int page = 1;
    /**
     * Server total taken from getNum on page 1, compared with the loaded count in onLoadMore.
     */
    public int totalCount = 0;
    PullToRefreshLayout refreshLayout;
    GridView gridView;
    ImageView emptyImage;
    TextView emptyText;
    HomeworkListAdapter adapter;
    /**
     * Sent as class_id unless it equals "-1"; both this and homeworkName decide which empty-state
     * message is shown.
     */
    private String className;
    private String homeworkName;
    private CommObbelixDialog confirmDialog;//删除确认对话框
    private StudentListDialog studentDialog;//学生名单弹窗
    private List<HomeworkClassStudent> unsubmittedStudents = new ArrayList<>();
    private List<HomeworkClassStudent> unrevisionStudents = new ArrayList<>();//未订正
    private CommBeatLoadingView loadingView;
    /**
     * Runs the delayed first load; its pending callbacks are removed in onDestroy.
     */
    private Handler handler = new Handler();

    public HomeworkMainFragment() {

    }

    public static HomeworkMainFragment newInstance(int type, String className, String homeworkName) {
        HomeworkMainFragment homeworkFragment = new HomeworkMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(statusKey, type);
        bundle.putString(classNameKey, className);
        bundle.putString(homeworkNameKey, homeworkName);
        homeworkFragment.setArguments(bundle);
        return homeworkFragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt yields 0 when the key is missing, which equals toCorrectStatus.
            status = getArguments().getInt(statusKey);
            className = getArguments().getString(classNameKey);
            homeworkName = getArguments().getString(homeworkNameKey);
        }
    }

    /**
     * Resets to page 1 but leaves homeworkItems alone; the old rows are cleared only when the
     * page-1 response arrives in loadHomeworks.
     */
    public void switchStatus(int status) {
        this.status = status;
        page = 1;
        loadHomeworks();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homework, container, false);
        loadingView = (CommBeatLoadingView) view.findViewById(R.id.comm_load_view);
        loadingView.setOnReloadListener(this);
        emptyImage = (ImageView) view.findViewById(R.id.homework_empty_iv);
        emptyText = (TextView) view.findViewById(R.id.homework_empty_tv);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_layout);
        gridView = (GridView) view.findViewById(R.id.grid_view);
        refreshLayout.setRefreshEnable(true);
        refreshLayout.setLoadMoreEnable(true);//加载更多
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                loadHomeworks();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Skips the request once a later page has loaded everything: with totalCount 23
                // and pages of 10, after three loads page is 4 and 23 items are held, so only a
                // toast shows; while page is still 1 a load is always sent.
                if (page != 1 && homeworkItems.size() == totalCount) {
                    refreshLayout.onRefreshComplete(true);
                    ExtCompat.showToast(getContext(), getString(R.string.toast_no_more_data));
                } else {
                    loadHomeworks();
                }
            }
        });
        // The adapter receives the status value current when the view is created.
        adapter = new HomeworkListAdapter(getActivity(), homeworkItems, status);
        gridView.setAdapter(adapter);
        bindAdapterListener(adapter);
        // The first load waits 500 ms and goes through switchStatus, so it always starts from page
        // 1.
        handler.postDelayed(this::reloadCurrent, 500L);

        // Only the to-correct and corrected lists record a page-view event; otherStatus records
        // none.
        if (status == toCorrectStatus) {
            new UserEvent("to_correct_homework_list_pv").submitForRecord();
        } else if (status == correctedStatus) {
            new UserEvent("corrected_homework_list_pv").submitForRecord();
        }

        return view;
    }

    private void reloadCurrent() {
        switchStatus(status);
    }

    private void bindAdapterListener(HomeworkListAdapter adapter) {
        adapter.setListener(new HomeworkListAdapter.HomeworkActionListener() {
            @Override
            public void onItemCancelled(HomeworkItem homeworkItem) {
                showUnsubmittedStudents(homeworkItem);
            }

            @Override
            public void onDetailOpened(String draftId) {
                if (getActivity() != null) {
                    TeacherWebNavigator.openUnfinishedHomework(getActivity(), draftId);
                }
            }

            @Override
            public void onCorrectedItemOpened(String draftId, String homeworkId, String classId) {
                if (getActivity() != null) {
                    TeacherWebNavigator.openHomeworkReport(getActivity(), draftId, homeworkId, classId);
                }
            }

            @Override
            public void onDeleteRequested(String title, String homeworkId, int position) {
                showDeleteConfirm(title, homeworkId, position);
            }

            @Override
            public void onToCorrectItemOpened(HomeworkItem homeworkItem) {
                showUnrevisionStudents(homeworkItem);
            }

            @Override
            public void onRecomposeRequested(HomeworkItem homeworkItem) {
                openHomework(homeworkItem);

            }
        });
    }

    private void showDeleteConfirm(String homeworkName, String homeworkId, int position) {
        // Any earlier confirmation is dismissed and cleared first, so at most one exists.
        if (confirmDialog != null) {
            dismissConfirmDialog();
        }

        // The dialog needs the activity for its strings and fragment manager, so nothing is shown
        // once detached.
        if (getActivity() == null) {
            return;
        }

        confirmDialog = new CommObbelixDialog.Builder()
                .setMessage("确认删除" + homeworkName)
                .setLeftButton(getActivity().getString(R.string.btn_cancel), (dialog, which) -> onDeleteCancel(dialog, which))
                .setRightButton(getActivity().getString(R.string.btn_confirm), (dialog, which) -> onDeleteConfirm(homeworkId, position, dialog, which))
                .build();
        confirmDialog.show(getActivity().getSupportFragmentManager());
    }

    private void onDeleteCancel(DialogInterface dialog, int whichButton) {
        dismissConfirmDialog();
        new UserEvent("to_correct_list_delete_cancel_click").submitForRecord();
    }

    private void onDeleteConfirm(String id, int position, DialogInterface dialog, int whichButton) {
        // The dialog is closed before the request starts; the analytics event carries the homework
        // id.
        dismissConfirmDialog();
        deleteHomework(id, position);

        UserEvent event = new UserEvent("to_correct_list_delete_confirm_click");
        event.addEventArgs("homework_id", String.valueOf(id));
        event.submitForRecord();
    }

    public void dismissConfirmDialog() {
        // Only a visible dialog is dismissed, but the field is always cleared so the next
        // showDeleteConfirm starts fresh.
        if (confirmDialog != null && confirmDialog.isVisible()) {
            confirmDialog.dismiss();
        }
        confirmDialog = null;
    }

    private void deleteHomework(String id, int position) {
        HashMap<String, String> options = new HashMap<>();
        // Deletion is a status change to "3" via updateHomeworkStatus, not a DELETE request.
        options.put("status", "3");
        RequestHelper.subscribe(ApiClient.getHomeworkApi().updateHomeworkStatus(String.valueOf(TeacherProfile.Companion.get().getUserId()), id, options),
                new RequestHelper.EmptyCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (getActivity() == null) {
                            return;
                        }

                        // A null body or any status other than 0 leaves the list untouched.
                        if (data == null || data.getStatus() != 0) {
                            return;
                        }
                        // Uses the position captured when the confirmation opened.
                        adapter.removeItem(position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() != null) {
                            ExtCompat.showToast(getActivity().getApplicationContext(), e.toString());
                        }
                    }
                });
    }

    private void showUnrevisionStudents(HomeworkItem homeworkItem) {
        HashMap<String, String> options = new HashMap<String, String>();
        StringBuilder builder = new StringBuilder();
        // Joins class ids with commas, then drops the trailing comma: classes 12 and 15 give
        // "12,15," and then "12,15".
        for (HomeworkClass homeworkClass : homeworkItem.getClasses()) {
            builder.append(homeworkClass.getClass_id()).append(",");
        }
        String class_ids = builder.toString().substring(0, builder.length() - 1);
        options.put("class_id", class_ids);
        RequestHelper.subscribe(ApiClient.getHomeworkApi().getUnrevisionDetail(String.valueOf(TeacherProfile.Companion.get().getUserId()), String.valueOf(homeworkItem.getHomework_id()), options), new RequestHelper.EmptyCallback<UnrevisionDetailBean>() {
            @Override
            public void onSuccess(UnrevisionDetailBean bean) {
                // Nothing is shown when the body is null, the fragment is detached, or the server
                // returns no classes.
                if (bean == null) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                if (bean != null && bean.getData().size() != 0) {
                    showUnrevisionDialog(bean.getData(), homeworkItem);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getActivity() != null) {
                    ExtCompat.showToast(getActivity().getApplicationContext(), e.toString());
                }
            }
        });
    }


    /**
     * Rebuilds unrevisionStudents with one entry per returned class, each holding that class's
     * student nicknames.
     */
    private void showUnrevisionDialog(List<UnrevisionDetailBean.DataBeanX> dataBeanXList, HomeworkItem homeworkItem) {
        unrevisionStudents.clear();
        if (dataBeanXList != null && dataBeanXList.size() > 0) {
            for (UnrevisionDetailBean.DataBeanX dataBeanX : dataBeanXList) {
                HomeworkClassStudent classStudent = new HomeworkClassStudent();
                classStudent.setClassName(dataBeanX.getClass_name());
                List<String> strings = new ArrayList<>();
                if (dataBeanX.getData().getUn_revision_student().size() > 0) { //有待订正学生
                    for (UnrevisionDetailBean.DataBeanX.DataBean.UnRevisionStudentBean obj : dataBeanX.getData().getUn_revision_student()) {
                        strings.add(obj.getNickname());
                    }
                } else {
                    // A class with no such students still gets a single placeholder line so it
                    // appears in the dialog.
                    strings.add("没有未订正的学生");
                }
                classStudent.setStudentName(strings);
                unrevisionStudents.add(classStudent);
            }
        }
        showStudentDialog(unrevisionStudents, homeworkItem.getHomework_id(), homeworkItem.getStatus(), getActivity().getString(R.string.dialog_title_unrevision_student));
    }


    private void showUnsubmittedStudents(HomeworkItem homeworkItem) {
        HashMap<String, String> options = new HashMap<String, String>();
        List<Integer> class_ids = new ArrayList<>();
        for (HomeworkClass homeworkClass : homeworkItem.getClasses()) {
            class_ids.add(homeworkClass.getClass_id());
        }
        // List.toString plus bracket stripping gives "12, 15" for ids 12 and 15, with a space
        // after each comma; this endpoint takes the key class_ids, while the un-revision request
        // uses class_id.
        options.put("class_ids", class_ids.toString().replace("[", "").replace("]", ""));
        RequestHelper.subscribe(ApiClient.getHomeworkApi().getCommitDetail(String.valueOf(TeacherProfile.Companion.get().getUserId()), String.valueOf(homeworkItem.getHomework_id()), options),
                new RequestHelper.EmptyCallback<CommitDetailBean>() {
                    @Override
                    public void onSuccess(CommitDetailBean bean) {
                        if (bean == null) {
                            return;
                        }
                        if (getActivity() == null) {
                            return;
                        }
                        // The list is rebuilt only for non-empty data; an empty result keeps the
                        // previous contents and opens no dialog.
                        if (bean != null && bean.getData().size() != 0) {
                            unsubmittedStudents.clear();
                            for (CommitDetailBean.StudentUnsubmittedBean obj : bean.getData()) {
                                HomeworkClassStudent classStudent = new HomeworkClassStudent();
                                classStudent.setStudentName(obj.getUnsubmitted_student_names());
                                classStudent.setClassName(obj.getClass_name());
                                unsubmittedStudents.add(classStudent);
                            }
                            showStudentDialog(unsubmittedStudents, homeworkItem.getHomework_id(), homeworkItem.getStatus(), getActivity().getString(R.string.dialog_title_unsubmit_student));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() != null) {
                            ExtCompat.showToast(getActivity().getApplicationContext(), e.toString());
                        }
                    }
                });
    }

    /**
     * Passes the animation flag through to finishDismiss; the field is cleared whether or not the
     * dialog was showing.
     */
    public void dismissStudentDialog(boolean isAnim) {
        if (studentDialog != null && studentDialog.isShowing()) {
            studentDialog.finishDismiss(isAnim);
        }
        studentDialog = null;
    }

    private void showStudentDialog(List<HomeworkClassStudent> list, final int homeworkId, final int status, String title) {
        if (studentDialog != null) {
            // An existing dialog is replaced without animation before the new one is built.
            dismissStudentDialog(false);
        }
        // The same dialog serves both unsubmitted and un-revision lists; only the title and list
        // differ.
        studentDialog = new StudentListDialog(getActivity(), title, list);
        studentDialog.show();
        studentDialog.setButtonText(getActivity().getString(R.string.btn_confirm));
        studentDialog.setPrimary(true);
        // No close callback: a tap on the backdrop only closes the dialog.
        studentDialog.setOnCloseListener((StudentListDialog.OnCloseListener) null);
        studentDialog.setCancelable(true);
        studentDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissStudentDialog(true);
                UserEvent userEvent = new UserEvent("corrected_list_unsubmit_students_click");
                userEvent.addEventArgs("homework_id", String.valueOf(homeworkId));
                // Analytics source is "1" when the item's own status is 1 and "2" otherwise.
                if (status != 1) {
                    userEvent.addEventArgs("source", "2");
                } else {
                    userEvent.addEventArgs("source", "1");
                }
                userEvent.submitForRecord();
            }
        });
    }

    /**
     * 重新布置作业
     */
    public void openHomework(HomeworkItem homeworkItem) {
        if (getActivity() != null) {
            // Stores this fragment's current list status before opening the item's draft for
            // recomposing.
            RecomposePrefs.setRecomposeValue(status);
            // "2" is the recompose fromType and "1" the addQuestion flag of the draft preview.
            TeacherWebNavigator.openDraftPreview(getActivity(), homeworkItem.getDraft_id(), "2", "1");
        }
    }

    /**
     * Requests one page of 10 filtered by status, search text and optional class, and either
     * replaces or extends homeworkItems depending on page.
     */
    private void loadHomeworks() {//真正加载数据
        HashMap<String, String> commands = new HashMap<String, String>();
        commands.put("page", String.valueOf(page));
        commands.put("limit", String.valueOf(10));
        commands.put("text", homeworkName);//homework_name
        // "-1" means every class, so class_id is left out of the query.
        if (!("-1".equals(className))) {
            commands.put("class_id", className);
        }
        commands.put("status", String.valueOf(status));
        RequestHelper.subscribe(ApiClient.getHomeworkApi().getHomeworkList(String.valueOf(TeacherProfile.Companion.get().getUserId()), commands), new RequestHelper.Callback<Homework>() {


            @Override
            public void onStart() {
                loadingView.startLoading();
            }


            @Override
            public void onSuccess(Homework data) {
                loadingView.endLoading(true);
                Logger.debug(data.toString());
                // Loading has already ended; if the activity is gone or no longer alive, the views
                // are left untouched.
                if (getActivity() == null) {
                    return;
                }
                if (!ExtCompat.isActivityAlive(getActivity())) {
                    return;
                }
                if (data.getList() != null) {
                    // Page 1 replaces the list: the server total is stored, old rows are cleared,
                    // and the empty state is chosen.
                    if (page == 1) {
                        totalCount = data.getNum();
                        homeworkItems.clear();
                        if (data.getList().size() == 0) {//没有数据
                            // With neither search text nor class filter the message is the
                            // no-homework prompt; otherwise it is the no-search-result prompt.
                            if (TextUtils.isEmpty(homeworkName) && TextUtils.isEmpty(className)) {
                                emptyText.setText("暂无作业\n快去布置吧");
                                emptyImage.setImageResource(R.mipmap.draft_box_null_status);
                            } else {
                                emptyText.setText("没有搜索结果\n换个关键词试试吧");
                                emptyImage.setImageResource(R.mipmap.search_nodata);
                            }
                            emptyImage.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.VISIBLE);
                        } else {
                            refreshLayout.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.INVISIBLE);
                            emptyText.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Advances even when the returned list is empty, so the next load-more asks
                    // for the following page.
                    page++;
                    homeworkItems.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                    // A full page means there may be more: 10 items keep load-more on, while 7
                    // items turn it off.
                    refreshLayout.setLoadMoreHasMore(data.getList().size() >= 10);
                }
                // The refresh indicator is completed even when the list is null and nothing else
                // changes.
                refreshLayout.onRefreshComplete(true);
            }

            @Override
            public void onError(Throwable e) {
                // On error page is unchanged, so the next pull or load-more asks for the same page
                // again.
                loadingView.endLoading(true);
                refreshLayout.onRefreshComplete(true);
                ExtCompat.showToast(getContext(), e.getMessage());
            }
        });
    }

    /**
     * 页面销毁
     */
    @Override
    public void onDestroy() {
        // Drops the pending delayed first load so reloadCurrent cannot run after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 当重新加载的时候
     */
    @Override
    public void onReload() {
        // Reload keeps the current page value and hides the loading view; without a network it
        // stays visible and a long toast explains why.
        if (NetworkUtils.isNetworkAvailable()) {
            loadHomeworks();
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), getString(R.string.comm_error_network), Toast.LENGTH_LONG).show();
        }
    }

}
