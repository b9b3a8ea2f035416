/*
 * Holds a start and end time and the list of upload types passed in at construction.
 */
package com.bytedance.frameworks.core.monitor.model;

import java.util.List;

public class UploadLogLegacyCommand {
    public long startTime;
    public long endTime;
    private List<String> uploadTypeList;

    public UploadLogLegacyCommand(long startTime, long endTime, List<String> uploadTypeList) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.uploadTypeList = uploadTypeList;
    }

    /**
     * Returns the same list reference given to the constructor, so changes made through either are
     * visible to both.
     */
    public List<String> getUploadTypeList() {
        return uploadTypeList;
    }

}
