/*
 * Shows a web dashboard for the signed-in teacher: onCreateView inflates the layout, finds the
 * HtmlView and loads the dashboard page in it.
 */
package com.obbelix.whitehorse.teachinganalysis.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.ui.base.BaseFragment;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.model.TeacherProfile;
import com.obbelix.whitehorse.view.HtmlView;
import com.obbelix.whitehorse.web.AppUrls;

public class SchoolAnalysisDetailFragment extends BaseFragment{

    /*HtmlView*/
    private HtmlView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_school_analysis_detail, null);
        bindViews(view);
        // Needs bindViews to run first, since it loads into webView.
        loadDashboard();
        return view;
    }

    private void bindViews(View view) {
        webView = (HtmlView) view.findViewById(R.id.webview);
    }

    private void loadDashboard() {
        TeacherProfile teacherProfile = TeacherProfile.Companion.get();
        // The page address is the absolute dashboard.html URL with the teacher id added as the
        // teacher query parameter, for example ?teacher=42.
        String url = AppUrls.getAbsoluteUrl("dashboard.html") + "?teacher=" + teacherProfile.getTeacher_id();
        Logger.error("TeacherAnalysisDetailActivity", "url " + url);
        webView.loadPage(url);
    }
}
