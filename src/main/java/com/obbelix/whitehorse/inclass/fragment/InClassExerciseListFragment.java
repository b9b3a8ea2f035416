/*
 * Shows the saved in-class exercises in a grid and loads them ten at a time from the server. page
 * holds the next page to request, and noMoreData stops load-more once a later page comes back
 * short. A pull-to-refresh resets both and reloads from page 1, which replaces the list, while
 * load-more appends to it. Because the fragment is registered on RxBus, a Message with what 101
 * shows the empty placeholders and one with what 110 reloads from the first page.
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

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.obbelix.account.AppAccountManager;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.ailearn.lib.ui.UiExtCompat;
import com.obbelix.ailearn.lib.ui.base.BaseFragment;
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView;
import com.obbelix.ailearn.lib.ui.widgets.pulltorefresh.PullToRefreshLayout;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.grade.NetworkUtils;
import com.obbelix.whitehorse.inclass.adapter.InClassListAdapter;
import com.obbelix.whitehorse.inclass.model.InClassListBean;
import com.obbelix.whitehorse.utils.ApiClient;
import com.obbelix.whitehorse.utils.RequestHelper;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * 加工随堂练习列表
 */

public class InClassExerciseListFragment extends BaseFragment implements CommBeatLoadingView.OnReloadListener
{
    private PullToRefreshLayout refreshLayout;

    private GridView gridView;

    private ImageView emptyImage;
    private TextView emptyText;
    private InClassListAdapter adapter;
    private List<InClassListBean.DataBean> dataList = new ArrayList<>();
    /**
     * Next page to request: it starts at 1 and is incremented in appendData after each successful
     * load.
     */
    public int page = 1;
    private static final int LIMIT = 10;
    private CommBeatLoadingView loadingView;
    /**
     * Set once a page after the first returns fewer than 10 items, and cleared only by
     * pull-to-refresh.
     */
    private boolean noMoreData = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, from onCreate until onDestroy, so @Subscribe
        // events arrive only between those calls.
        RxBus.get().register(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_in_class_list, container, false);
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.pull_to_refresh_layout);
        refreshLayout.setRefreshEnable(true);
        refreshLayout.setLoadMoreEnable(true);
        emptyImage = (ImageView) rootView.findViewById(R.id.in_class_empty_iv);
        emptyText = (TextView) rootView.findViewById(R.id.in_class_empty_tv);
        gridView = (GridView) rootView.findViewById(R.id.pull_refresh_grid);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(PullToRefreshLayout refresh)
            {
                // Resetting page before the request makes appendData clear the list instead of
                // appending to it.
                page = 1;
                noMoreData = false;
                loadList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout refresh)
            {
                // When the end has been reached, the refresh indicator is finished at once and a
                // toast is shown instead of sending a request.
                if (noMoreData)
                {
                    refresh.onRefreshComplete(true);
                    ExtCompat.showToast(getActivity(), getString(R.string.toast_no_more_data));
                }
                else
                {
                    loadList();
                }
            }

        });

        // The adapter holds dataList itself, so appendData updates the grid by changing that list
        // and calling notifyDataSetChanged.
        adapter = new InClassListAdapter(getActivity(), dataList, getActivity().getSupportFragmentManager());
        gridView.setAdapter(adapter);
        loadingView = (CommBeatLoadingView) rootView.findViewById(R.id.comm_load_view);
        loadingView.setOnReloadListener(this);
        loadList();

        return rootView;
    }

    private void loadList()
    {
        ArrayMap<String, String> queryMap = new ArrayMap<>();
        // For example page=2&limit=10 asks for items 11 to 20.
        queryMap.put("page", String.valueOf(page));
        queryMap.put("limit", String.valueOf(LIMIT));
        Logger.debug("kkkkkkkk", "teacherId --> " + AppAccountManager.getUserId() + " page --> " + page);
        Single<InClassListBean> inClassListObservable = ApiClient.getInClassApi().getExerciseList(String.valueOf(AppAccountManager.getUserId()), queryMap);
        RequestHelper.subscribe(inClassListObservable, new RequestHelper.Callback<InClassListBean>()
        {
            @Override
            public void onStart()
            {
            }

            @Override
            public void onSuccess(InClassListBean response)
            {
                if (getActivity() == null)
                {
                    return;
                }
                UiExtCompat.cancelLoadingDialog(getActivity());
                Logger.debug("curPage --> " + page + " response.getData().size() --> " + (response.getData() == null ? "null" : response.getData().size()));
                if (response.getStatus() == 0 && response.getData() != null)
                {
                    if (!ExtCompat.isActivityAlive(getActivity()))
                    {
                        return;
                    }
                    // A short first page never sets noMoreData; for example, page 3 returning 4
                    // items sets it, but page 1 returning 4 does not.
                    if (page != 1 && response.getData().size() < 10)
                    {
                        noMoreData = true;
                    }
                    appendData(response);
                    if (response.getData() != null)
                    {
                        // The response data was already checked for null together with the status.
                        refreshLayout.setLoadMoreHasMore(response.getData().size() >= 10);
                    }
                }
                // The refresh indicator is completed for any status, including non-zero ones that
                // add no data.
                refreshLayout.onRefreshComplete(true);
                // After a reply, the network is checked again to choose between the error view and
                // the grid.
                if (!NetworkUtils.isNetworkAvailable())
                {
                    loadingView.setZeroStaticBackgroundClickAble(R.mipmap.comm_net_error_bg,
                            getString(R.string.comm_active_no_network));
                    loadingView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                }
                else
                {
                    loadingView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e)
            {
                if (getActivity() == null)
                {
                    return;
                }
                UiExtCompat.cancelLoadingDialog(getActivity());
                // page is left unchanged on error, so the next load asks for the same page again.
                refreshLayout.onRefreshComplete(true);
                ExtCompat.showToast(getActivity(), "网络错误，请重试");
            }
        });
    }

    private void appendData(InClassListBean response)
    {
        // Only the first page clears the list and sets the empty placeholders; later pages just
        // append.
        if (page == 1)
        {
            dataList.clear();
            if (response.getData().size() == 0)
            {
                emptyImage.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
            }
            else
            {
                gridView.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.INVISIBLE);
                emptyText.setVisibility(View.INVISIBLE);
            }
        }
        // page moves forward before the items are added; after page 1 loads, the next load-more
        // asks for page 2.
        page++;
        dataList.addAll(response.getData());
        adapter.notifyDataSetChanged();

    }

    @Subscribe
    public void onEvnetMainThread(Message message)
    {
        Logger.error("message " + message.toString());
        switch (message.what)
        {
            // 101 only shows the placeholders and keeps the current list; 110 resets page and
            // reloads.
            case 101:
                emptyImage.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                break;
            case 110:
                page = 1;
                loadList();
                break;
            default:
                break;
        }

    }

    @Override
    public void onReload()
    {
        if (!NetworkUtils.isNetworkAvailable())
        {
            loadingView.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), getString(R.string.comm_error_network),
                    Toast.LENGTH_LONG).show();
        }
        else
        {
            // Requests the current value of page, which after a successful load is the next page
            // rather than the first.
            loadList();
            loadingView.setVisibility(View.GONE);
        }
    }

}
