/*
 * Models an auth response that extends ReqResponse: a list of permission entries, each with id,
 * internal name, display name, level and parent id, plus nested sub-permissions. Field names match
 * the JSON keys in the samples, such as permission_id and sub_perms. Per the samples, a level 1
 * entry with id 17 and parent 0 holds level 2 children whose parent_perm_id is 17, and because
 * StuAuthBean also has sub_perms, the tree can go deeper than two levels.
 */
package com.obbelix.ailearn.lib.common.model;

import com.obbelix.ailearn.lib.common.request.ReqResponse;

import java.io.Serializable;
import java.util.List;

public class AuthBean extends ReqResponse {

    private List<AuthDataBean> auth;

    /**
     * Returns the stored list itself, not a copy, so changes made through it affect this bean; it
     * is null if never set.
     */
    public List<AuthDataBean> getAuth() {
        return auth;
    }

    public void setAuth(List<AuthDataBean> auth) {
        this.auth = auth;
    }

    /**
     * Prints each entry through AuthDataBean.toString by way of the list's own toString.
     */
    @Override
    public String toString() {
        return "AuthBean{" +
                "auth=" + auth +
                '}';
    }

    /**
     * Top-level permission entry; it is Serializable, and its children are StuAuthBean, also
     * Serializable, so an entry serializes whole when its list does.
     */
    public static class AuthDataBean implements Serializable {
        /**
         * permission_id : 17
         * permission_name : exercise_training
         * display_name : 练习复习
         * level : 1
         * parent_perm_id : 0
         * sub_perms : [{"permission_id":18,"permission_name":"fix_train","display_name":"纠错
         * (订正)","level":2,"parent_perm_id":17},{"permission_id":19,"permission_name":"
         * variant_train","display_name":"变式","level":2,"parent_perm_id":17}]
         */

        private int permission_id;
        private String permission_name;
        private String display_name;
        /**
         * In the samples this is 1 for top-level entries and 2 for their children.
         */
        private int level;
        private int parent_perm_id;
        /**
         * Children whose parent_perm_id, in the sample, equals this entry's permission_id (18 and
         * 19 under 17).
         */
        private List<StuAuthBean> sub_perms;

        public int getPermission_id() {
            return permission_id;
        }

        public void setPermission_id(int permission_id) {
            this.permission_id = permission_id;
        }

        public String getPermission_name() {
            return permission_name;
        }

        public void setPermission_name(String permission_name) {
            this.permission_name = permission_name;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public void setDisplay_name(String display_name) {
            this.display_name = display_name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getParent_perm_id() {
            return parent_perm_id;
        }

        public void setParent_perm_id(int parent_perm_id) {
            this.parent_perm_id = parent_perm_id;
        }

        public List<StuAuthBean> getSub_perms() {
            return sub_perms;
        }

        public void setSub_perms(List<StuAuthBean> sub_perms) {
            this.sub_perms = sub_perms;
        }

        /**
         * StuAuthBean has no toString of its own, so sub_perms entries print as class name and
         * hash code.
         */
        @Override
        public String toString() {
            return "AuthDataBean{" +
                    "permission_id=" + permission_id +
                    ", permission_name='" + permission_name + '\'' +
                    ", display_name='" + display_name + '\'' +
                    ", level=" + level +
                    ", parent_perm_id=" + parent_perm_id +
                    ", sub_perms=" + sub_perms +
                    '}';
        }

        /**
         * Child permission with the same fields as AuthDataBean; its own sub_perms list of
         * StuAuthBean lets the tree recurse to any depth.
         */
        public static class StuAuthBean implements Serializable {
            /**
             * permission_id : 18
             * permission_name : fix_train
             * display_name : 纠错 (订正)
             * level : 2
             * parent_perm_id : 17
             */

            private int permission_id;
            private String permission_name;
            private String display_name;
            private int level;
            private int parent_perm_id;
            /**
             * The sample's level 2 entries show no sub_perms key, so code walking the tree should
             * expect this to be empty or null at the leaves.
             */
            private List<StuAuthBean> sub_perms;

            public int getPermission_id() {
                return permission_id;
            }

            public void setPermission_id(int permission_id) {
                this.permission_id = permission_id;
            }

            public String getPermission_name() {
                return permission_name;
            }

            public void setPermission_name(String permission_name) {
                this.permission_name = permission_name;
            }

            public String getDisplay_name() {
                return display_name;
            }

            public void setDisplay_name(String display_name) {
                this.display_name = display_name;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getParent_perm_id() {
                return parent_perm_id;
            }

            public void setParent_perm_id(int parent_perm_id) {
                this.parent_perm_id = parent_perm_id;
            }

            public List<StuAuthBean> getSub_perms() {
                return sub_perms;
            }

            public void setSub_perms(List<StuAuthBean> sub_perms) {
                this.sub_perms = sub_perms;
            }
        }
    }


}
