/*
 * Shows a web page inside an HtmlView, with the page address passed in as an intent extra, and
 * shows a loading view instead when no network is available. Views are bound first and the page is
 * loaded after, because loading needs the bound HtmlView. The reload listener checks the network
 * again, then either reloads the page or keeps the error view and shows a toast.
 */
package com.obbelix.whitehorse.activities.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obbelix.ailearn.lib.extensions.ActivityExtKt;
import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.ailearn.lib.ui.common.IPageRecord;
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.grade.NetworkUtils;
import com.obbelix.whitehorse.view.HtmlView;

/**
 * 查看贺卡
 */
public class TeacherActivity extends BaseActivity implements IPageRecord, CommBeatLoadingView.OnReloadListener{

    /**
     * Intent extra key that holds the page URL.
     */
    public static final String WEB_URL = "activityUrl";

    private HtmlView htmlView;
    private CommBeatLoadingView loadingView;
    private ImageView backImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityExtKt.setStatusTranslucent(this);
        setContentView(R.layout.activity_teacher);
        initViews();
        loadUrl();
    }

    private void loadUrl() {
        String url = getIntent().getStringExtra(WEB_URL);
        // A null or empty URL leaves the view blank. A non-empty URL is loaded whether or not the
        // network check passed, while the view's visibility follows that check.
        if (!TextUtils.isEmpty(url)) {
            htmlView.loadPage(url);
        }
    }

    protected void initViews() {
        htmlView = (HtmlView) findViewById(R.id.webview);
        loadingView = (CommBeatLoadingView) findViewById(R.id.comm_load_view);
        backImage = (ImageView) findViewById(R.id.back_img);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        loadingView.setOnReloadListener(this);
        // Sets the background and message that the loading view shows when there is no network.
        loadingView.setZeroStaticBackgroundClickAble(R.mipmap.comm_net_error_bg,
                getString(R.string.comm_active_no_network));
        // Exactly one of the loading view and the page is visible at a time.
        if (NetworkUtils.isNetworkAvailable()) {
            loadingView.setVisibility(View.GONE);
            htmlView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            htmlView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReload() {
        //点击重新加载
        if (NetworkUtils.isNetworkAvailable()) {
            htmlView.reload();
            loadingView.setVisibility(View.GONE);
            htmlView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            htmlView.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.comm_error_network), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public String getPageCode() {
        // Fixed code that identifies this page for page recording.
        return "teaching_festival_view_card_pv";
    }
}
