/*
 * Shows the teacher's homework drafts in a paged grid with pull-to-refresh and load-more, fetching
 * 10 drafts per request sorted by update time. The fields page, total and draftList hold the
 * paging state that the request callback, the refresh listener and the bus handler all read and
 * reset. Any full reload sets page to 1 before calling loadDraftBoxList, which is what makes the
 * success callback clear the list instead of appending to it. Messages arriving over RxBus trigger
 * reloads, result dialogs or a jump to the draft preview. finish() always posts a bus message so
 * the draft count can be refreshed, and it first reopens MainActivity when the screen was opened
 * with the TAG_SOURCE marker.
 */
package com.obbelix.whitehorse.homework.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.obbelix.account.AppAccountManager;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.ailearn.lib.extensions.NetWorkUtils;
import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView;
import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView;
import com.obbelix.ailearn.lib.ui.widgets.dialog.CommObbelixDialog;
import com.obbelix.ailearn.lib.ui.widgets.pulltorefresh.PullToRefreshLayout;
import com.obbelix.whitehorse.MainActivity;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.TeacherWebNavigator;
import com.obbelix.whitehorse.homework.adapter.DraftBoxAdapter;
import com.obbelix.whitehorse.homework.model.DraftBoxListBean;
import com.obbelix.whitehorse.utils.ApiClient;
import com.obbelix.whitehorse.utils.RequestHelper;
import com.obbelix.whitehorse.web.RecomposePrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:草稿箱列表展示页
 */
public class DraftBoxListActivity extends BaseActivity {

    /**
     * Intent extra key read in readSourceExtra; when its value equals TAG_SOURCE, finish() starts
     * MainActivity before closing.
     */
    public static final String SOURCE = "source";
    public static final String TAG_SOURCE = "tag_source";

    //网络异常 code
    public static final int NETWORK_EXCEPTION = 404;
    //接受刷新信号值
    public static final int UPDATE_DATA = 16;
    //删除操作返回页面
    public static final int DRAFT_BOX_DELETE = 17;
    //预览返回页面
    public static final int DRAFT_BOX_PREVIEW = 18;
    //正常跳转布置作业
    public static final int DRAFT_BOX_NORMAL = 19;
    //布置作业返回code
    public static final int DRAFT_ASSIGN = 30702;
    //删除作业返回code
    public static final int DRAFT_DELETED = 30701;
    //不是初中年级不能布置作业
    public static final int DRAFT_NOT_MID_GRADLE_ASSIGN = 21003;
    private PullToRefreshLayout refreshLayout;
    private GridView gridView;
    private DraftBoxAdapter adapter;
    private ObbelixTitleBarView titleBar;
    private CommBeatLoadingView loadingView;
    /**
     * Accumulates every page loaded so far. The same list instance is handed to the adapter after
     * each successful load.
     */
    private List<DraftBoxListBean.DraftBoxItemBean> draftList = new ArrayList<>();
    private String source;
    /**
     * One-based page number for the next request. onLoadMore increments it, a failed load rolls it
     * back, and any full reload resets it to 1.
     */
    private int page = 1;
    /**
     * Total draft count reported by the server on the last successful response; onLoadMore uses it
     * to decide whether another page exists.
     */
    private int total = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_draft_box_list);
        // Must run before loadDraftBoxList so that finish() knows the source value even if the
        // user leaves before the first load completes.
        readSourceExtra();
        initViews();
        initAdapter();
        initListeners();
        // page is still 1 here, so the first response replaces the list.
        loadDraftBoxList();
    }

    private void readSourceExtra() {
        if (getIntent() != null && getIntent().getStringExtra(SOURCE) != null) {
            source = getIntent().getStringExtra(SOURCE);
        }
    }

    private void initViews() {
        titleBar = (ObbelixTitleBarView) findViewById(R.id.skin_obbelix_titlebar);
        titleBar.setTeacherUIMode();
        loadingView = (CommBeatLoadingView) findViewById(R.id.comm_loadview);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_refresh);
        refreshLayout.setRefreshEnable(true);
        refreshLayout.setLoadMoreEnable(true);
        gridView = (GridView) findViewById(R.id.grid_view);
        titleBar.setTitle(getString(R.string.menu_draft_box));
    }

    private void initAdapter() {
        adapter = new DraftBoxAdapter(this);
        gridView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    private void initListeners() {
        // Registers this activity for @Subscribe handlers; onDestroy unregisters it.
        RxBus.get().register(this);
        loadingView.setOnReloadListener(new CommBeatLoadingView.OnReloadListener() {
            @Override
            public void onReload() {
                // Retries with the current page value.
                loadDraftBoxList();
            }
        });
    }

    /**
     * 请求草稿箱列表
     */
    private void loadDraftBoxList() {
        // Query parameters: page number, a fixed page size of 10, and sort by update_time.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("page", String.valueOf(page));
        hashMap.put("limit", String.valueOf(10));
        hashMap.put("sort_key", "update_time");
        RequestHelper.subscribe(ApiClient.getInstance().getDraftList(String.valueOf(AppAccountManager.getUserId()), hashMap), new RequestHelper.EmptyCallback<DraftBoxListBean>() {
            @Override
            public void onSuccess(DraftBoxListBean data) {
                // The response can arrive after the activity has been destroyed; touching views
                // then is skipped.
                if (!ExtCompat.isActivityAlive(DraftBoxListActivity.this)) {
                    return;
                }
                if (data != null) {
                    if (data.getData() != null) {//List<DraftBoxItemBean>
                        total = data.getTotal();
                        // On page 1 the old list is cleared so a refresh replaces it; later pages
                        // are appended.
                        if (page == 1) {
                            draftList.clear();
                        }
                        draftList.addAll(data.getData());
                        adapter.setDrafts(draftList);
                        // A full page suggests that more drafts may exist. For example, 10
                        // returned items keep load-more enabled, while 7 disable it.
                        refreshLayout.setLoadMoreHasMore(data.getData().size() >= 10);
                    }
                }
                // Runs even when data or its list is null, so the spinner is always stopped.
                updateEmptyState();
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(e.toString());
                if (!ExtCompat.isActivityAlive(DraftBoxListActivity.this)) {
                    return;
                }
                // Undoes the increment made by onLoadMore so that the next attempt requests the
                // same page. For example, page becomes 2 for load-more, the request fails, and
                // page returns to 1.
                if (page > 1) {
                    page--;
                }
                updateEmptyState();
            }
        });
    }

    //更新空页面状态
    private void updateEmptyState() {

        // Connectivity is checked first. With no network, the error image replaces the grid even
        // if drafts are already loaded.
        if (NetWorkUtils.checkNetWork(getApplicationContext())) {
            if (draftList == null || draftList.size() == 0) {
                loadingView.setZeroStaticBackground(
                        R.mipmap.draft_box_null_status,
                        getString(R.string.text_no_draft_box_tip));
                // Makes the placeholder tappable so its reload listener can retry.
                loadingView.setClickable(true);
                refreshLayout.setVisibility(View.GONE);
            } else {
                loadingView.endLoading(true);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            loadingView.setZeroStaticBackground(
                    R.mipmap.teacher_network_error,
                    getString(R.string.no_network_tip));
            loadingView.setClickable(true);
            refreshLayout.setVisibility(View.GONE);
        }
        // Called on every path so that both the refresh and the load-more indicators stop.
        refreshLayout.onRefreshComplete(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity returning RESULT_OK reloads the list from the first page, whatever
        // the request code.
        if (Activity.RESULT_OK == resultCode) {
            page = 1;
            loadDraftBoxList();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Bringing this activity back to the front with a new intent reloads from the first page;
        // source is not re-read here.
        page = 1;
        loadDraftBoxList();
    }

    /**
     * 草稿箱点击删除的回调消息
     */
    private void showResultMessage(int code) {
        // Codes other than the two below show no dialog.
        switch (code) {
            case DRAFT_DELETED:
                showMessageDialog(getString(R.string.toast_draft_box_deleted));
                break;
            case DRAFT_ASSIGN:
                showMessageDialog(getString(R.string.toast_draft_box_published));
                break;
        }
    }

    private void showMessageDialog(String msg) {
        new CommObbelixDialog.Builder()
                .setMessage(msg)
                .setRightButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Reloads with the current page value, which is not reset here.
                        loadDraftBoxList();
                    }
                })
                .build()
                .show(getSupportFragmentManager());
    }

    @Override
    public void finish() {
        // Runs on every way of leaving, because finish() is overridden. TAG_SOURCE launches
        // MainActivity, passing the "whichEnter" value taken from RecomposePrefs.
        if (!TextUtils.isEmpty(source) && source.equals(TAG_SOURCE)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("whichEnter", RecomposePrefs.getRecomposeValue());
            startActivity(intent);
        }
        sendFinishMessage();//统一返回页面 执行发送消息
        super.finish();
    }

    private void sendFinishMessage() {
        Message message = new Message();
        message.what = MainActivity.UPDATE_DRAFT_BOX_NUMBER;
        // Posted under the "send_android_message" tag with what set to
        // MainActivity.UPDATE_DRAFT_BOX_NUMBER.
        RxBus.get().post("send_android_message", message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }


    @Subscribe
    public void onEventMainThread(Message msg) {
        Logger.info("onEventMainThread", "message " + msg.toString());
        switch (msg.what) {
            case UPDATE_DATA:
                page = 1;
                loadDraftBoxList();
                break;
            case DRAFT_BOX_DELETE:
                showResultMessage(msg.getData().getInt("code"));
                break;
            case DRAFT_BOX_NORMAL://判断进入正常布置作业
                String name = msg.getData().getString("name");
                TeacherWebNavigator.openDraftPreview(this
                        , msg.getData().getInt("draftId")
                        , "1"
                        , "1");
                break;
        }
    }


    /**
     * Created as a field initializer, so it already exists when initAdapter attaches it in
     * onCreate.
     */
    PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onLoadMore(PullToRefreshLayout layout) {
            // The limit check is skipped while page is 1, so page 2 is always requested once. For
            // example, with total 23 and page 3 holding all 23 items, no further request is made
            // and a toast is shown.
            if (page != 1 && draftList.size() >= total) {
                refreshLayout.onRefreshComplete(true);
                ExtCompat.showToast(getApplicationContext(), getString(R.string.toast_no_more_data));
            } else {
                page++;
                loadDraftBoxList();
            }
        }

        @Override
        public void onRefresh(PullToRefreshLayout layout) {
            // Pull-to-refresh discards paging and reloads page 1.
            page = 1;
            loadDraftBoxList();
        }
    };
}
