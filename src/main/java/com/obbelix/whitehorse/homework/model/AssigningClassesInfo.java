/*
 * Response body listing the classes a teacher can assign to. ClassesItemView takes a class id, a
 * name and this group list to build one row of check boxes.
 */
package com.obbelix.whitehorse.homework.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import java.util.List;

/**
 * 可布置的班级及各班的分组
 */
public class AssigningClassesInfo extends BaseResponse {

    private List<ClassInfo> data;

    public List<ClassInfo> getData() {
        return data;
    }

    public static class ClassInfo {

        private String class_id;
        private String name;
        /**
         * ClassesItemView adds no group boxes when this list is null or when the teacher lacks
         * manage rights.
         */
        private List<GroupInfo> group;

        public String getClass_id() {
            return class_id;
        }

        public String getName() {
            return name;
        }

        public List<GroupInfo> getGroup() {
            return group;
        }

        public static class GroupInfo {

            private String group_id;
            private String group_name;

            public String getGroup_id() {
                return group_id;
            }

            public String getGroup_name() {
                return group_name;
            }
        }
    }
}
