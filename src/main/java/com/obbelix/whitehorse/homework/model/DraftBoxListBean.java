/*
 * DraftBoxAdapter shows the items, multiplies updated_at by 1000 to get milliseconds, and sends
 * draft_id to the open and delete requests.
 */
package com.obbelix.whitehorse.homework.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import java.util.List;

/**
 * 草稿箱列表：一页草稿和草稿总数
 */
public class DraftBoxListBean extends BaseResponse {

    private List<DraftBoxItemBean> data;
    /**
     * total may be larger than data's size when data holds only one page.
     */
    private int total;

    public List<DraftBoxItemBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    /**
     * 一条草稿；updated_at 以秒计
     */
    public static class DraftBoxItemBean {

        /**
         * Sent to the server as a string and put into the Bundle as an int under "draftId".
         */
        private int draft_id;
        private String name;
        private long updated_at;

        public int getDraft_id() {
            return draft_id;
        }

        public String getName() {
            return name;
        }

        public long getUpdated_at() {
            return updated_at;
        }
    }
}
