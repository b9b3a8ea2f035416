/*
 * isIsModify keeps the doubled prefix, and the field is named after the JSON key.
 */
package com.obbelix.whitehorse.homework.model;

/**
 * H5 告知的编辑状态：{"isModify":true}
 */
public class ModifyBean {

    private boolean isModify;

    public boolean isIsModify() {
        return isModify;
    }
}
