/*
 * Two levels of lists: data holds config entries, and each entry holds a list of URL configs.
 */
package com.obbelix.whitehorse.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import java.util.List;

/**
 * ActivitiesConfigBean : 发现页活动配置 (teacher card image and page)
 */
public class ActivitiesConfigBean extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Each UrlConfigBean carries only activity_url.
         */
        private List<UrlConfigBean> url_config_list;

        public List<UrlConfigBean> getUrl_config_list() {
            return url_config_list;
        }
    }

    public static class UrlConfigBean {

        private String activity_url;

        public String getActivity_url() {
            return activity_url;
        }
    }
}
