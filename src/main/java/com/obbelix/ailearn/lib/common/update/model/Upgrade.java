/*
 * Version-update response: a status code and a list of DataBean entries, all read only through
 * getters.
 */
package com.obbelix.ailearn.lib.common.update.model;

import java.io.Serializable;
import java.util.List;

/**
 * description: 版本更新信息
 */
public class Upgrade implements Serializable {
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One entry: a version string, an int force value, an info text and a url; Serializable like
     * its parent.
     */
    public static class DataBean implements Serializable {
        private String version;
        private int force;
        private String info;
        private String url;

        public String getVersion() {
            return version;
        }

        public int getForce() {
            return force;
        }

        public String getInfo() {
            return info;
        }

        public String getUrl() {
            return url;
        }
    }
}
