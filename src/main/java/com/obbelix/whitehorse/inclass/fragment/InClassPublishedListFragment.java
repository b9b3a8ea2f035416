/*
 * Shows the current user's published items as a paged grid, loading 10 per request through
 * RequestHelper and appending each page to one shared list. Pull-to-refresh and bus event 110 set
 * page back to 1, so the next result replaces the list. Load-more requests whatever page bindList
 * moved on to after the last success. The fragment registers on RxBus in onCreate and unregisters
 * in onDestroy, so Message events reach onEvnetMainThread only in between. A CommBeatLoadingView
 * tracks each request and offers a reload that checks the network first.
 */
package com.obbelix.whitehorse.inclass.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.RxBus;
import com.obbelix.account.AppAccountManager;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.ailearn.lib.ui.base.BaseFragment;
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView;
import com.obbelix.ailearn.lib.ui.widgets.pulltorefresh.PullToRefreshLayout;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.grade.NetworkUtils;
import com.obbelix.whitehorse.inclass.adapter.InClassPublishedAdapter;
import com.obbelix.whitehorse.inclass.model.InClassPublishedListBean;
import com.obbelix.whitehorse.utils.ApiClient;
import com.obbelix.whitehorse.utils.RequestHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 已发布
 */
public class InClassPublishedListFragment extends BaseFragment implements
        CommBeatLoadingView.OnReloadListener {

    private ImageView emptyImage;
    private TextView emptyText;

    private PullToRefreshLayout pullRefreshLayout;
    private GridView gridView;
    private InClassPublishedAdapter adapter;
    private CommBeatLoadingView loadingView;
    /**
     * Holds every page received since the last page-1 result. It is cleared only when a page-1
     * response is bound, and the same list instance is passed to the adapter each time.
     */
    private List<InClassPublishedListBean.DataBean> items = new ArrayList<>();

    /**
     * The next page to request, counting from 1. It is reset to 1 by refresh and by event 110, and
     * raised by one after each successful bind.
     */
    public int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration makes the @Subscribe method below receive Message posts; it must be
        // balanced by the unregister in onDestroy.
        RxBus.get().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_in_class_published_list, null);
        emptyImage = (ImageView) contentView.findViewById(R.id.in_class_published_empty_iv);
        emptyText = (TextView) contentView.findViewById(R.id.in_class_published_empty_tv);

        pullRefreshLayout = (PullToRefreshLayout) contentView.findViewById(R.id.pull_to_refresh_layout);
        pullRefreshLayout.setRefreshEnable(true);
        pullRefreshLayout.setLoadMoreEnable(true);
        gridView = (GridView) contentView.findViewById(R.id.pull_refresh_grid);
        pullRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Going back to page 1 makes bindList clear the old items and decide the empty
                // state again.
                page = 1;
                loadPublishedList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more sends the current page unchanged; it is already one past the last page
                // bound.
                loadPublishedList();
            }
        });
        adapter = new InClassPublishedAdapter(getActivity(),getActivity().getSupportFragmentManager());
        gridView.setAdapter(adapter);
        loadingView = (CommBeatLoadingView) contentView.findViewById(R.id.comm_load_view);
        loadingView.setOnReloadListener(this);

        // Starts the first load as soon as the view exists, with page still at its value of 1.
        loadPublishedList();

        return contentView;
    }

    private void loadPublishedList() {

        // The limit of 10 must match the size check in onSuccess, which decides whether more pages
        // exist.
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(10));

        RequestHelper.subscribe(ApiClient.getInClassApi().getPublishedList(String.valueOf(AppAccountManager.getUserId()), params), new RequestHelper.Callback<InClassPublishedListBean>() {
            @Override
            public void onSuccess(InClassPublishedListBean bean) {
                // Loading ends before the activity checks, so the indicator stops even when the
                // result is then dropped.
                loadingView.endLoading(true);

                if (getActivity() == null) {
                    return;
                }
                if (!ExtCompat.isActivityAlive(getActivity())) {
                    return;
                }
                // bindList treats a null data list as an empty one.
                bindList(bean);
                if (bean.getData() != null) {
                    // Only a full page can have a successor: 10 items keep load-more on, while 7
                    // items turn it off. A null list leaves the previous setting in place.
                    pullRefreshLayout.setLoadMoreHasMore(bean.getData().size() >= 10);
                }
                pullRefreshLayout.onRefreshComplete(true);
            }

            @Override
            public void onError(Throwable e) {
                // On error, page is not advanced, so the next refresh or load-more asks for the
                // same page again.
                loadingView.endLoading(true);
                Logger.error(e.toString());
                pullRefreshLayout.onRefreshComplete(true);
            }

            @Override
            public void onStart() {
                loadingView.startLoading();
            }
        });
    }

    private void bindList(InClassPublishedListBean bean) {
        // Only a page-1 result replaces the list and switches between the grid and the empty
        // views; later pages just append.
        if (page == 1) {
            items.clear();
            if (bean.getData() == null || bean.getData().size() == 0) {
                emptyImage.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                gridView.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.INVISIBLE);
                emptyText.setVisibility(View.INVISIBLE);
            }
        }
        // The page counter advances after every successful response, including one that brought no
        // items.
        page++;
        if (bean.getData() != null) {
            items.addAll(bean.getData());
        }
        // The adapter always receives the whole accumulated list, not just the newest page.
        adapter.setItems(items);
        pullRefreshLayout.onRefreshComplete(true);
    }

    @Subscribe
    public void onEvnetMainThread(Message msg) {
        Logger.debug("onEvnetMainThread", "message " + msg.toString());
        // Code 101 shows the empty views without clearing items or hiding the grid; 110 reloads
        // from page 1. Any other code is only logged.
        switch (msg.what) {
            case 101: {
                emptyImage.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                break;
            }
            //通知成功，跳转到第一页
            case 110: {
                page = 1;
                loadPublishedList();
                break;
            }
        }
    }

    @Override
    public void onReload() {
        // With a network available, it requests the current page again and hides the loading view.
        // Otherwise the loading view stays visible and a toast reports the network error.
        if (NetworkUtils.isNetworkAvailable()) {
            loadPublishedList();
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), getString(R.string.comm_error_network), Toast.LENGTH_LONG).show();
        }
    }

}
