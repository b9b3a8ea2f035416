/*
 * Maps a type code and a network environment code to one of four shared URL sets, and falls back
 * to the student URLs for any pair it does not recognise.
 */
package com.obbelix.obbelix_env;

import com.obbelix.obbelix_env.url.BaseUrls;
import com.obbelix.obbelix_env.url.env.StudentPlusUrls;
import com.obbelix.obbelix_env.url.env.StudentUrls;
import com.obbelix.obbelix_env.url.env.TeacherPlusUrls;
import com.obbelix.obbelix_env.url.env.TeacherUrls;

public final class EnvResolver {
    /**
     * For example, (2, 1) gives StudentPlusUrls, (1, 3) gives TeacherUrls, and (2, 3) finds no
     * case and falls through to StudentUrls.
     */
    public static final BaseUrls resolveEnv(int type, int netEnvType) {
        if (type == 2) {
            switch (netEnvType) {
                case 1:
                    return StudentPlusUrls.instance;
                case 2:
                    return TeacherPlusUrls.instance;
                default:
                    break;
            }
        } else if (type == 1) {
            switch (netEnvType) {
                case 1:
                    return StudentUrls.instance;
                case 2:
                case 3:
                case 4:
                    return TeacherUrls.instance;
                default:
                    break;
            }
        }
        return StudentUrls.instance;
    }
}
