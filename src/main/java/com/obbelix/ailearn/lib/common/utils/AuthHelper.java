/*
 * Fetches a student's permission tree and checks names against it. loadPermission notifies
 * onAuthStart and then sends the remote request. Its callback scans the top-level entries for the
 * one named STU_PERMISSION and hands that entry's sub-permissions to onAuthSucc, or reports
 * onAuthFail. loadPermissionBlock does the same scan on the calling thread through
 * BlockingTaskHelper, with a 10 second limit. The isHavePermission overloads search a list
 * obtained this way, using the name constants as keys, and loadAuthList reads such a list from the
 * file cache instead.
 */
package com.obbelix.ailearn.lib.common.utils;

import android.content.Context;

import com.obbelix.ailearn.lib.cache.CacheManager;
import com.obbelix.ailearn.lib.cache.CacheType;
import com.obbelix.ailearn.lib.common.model.AuthBean;
import com.obbelix.ailearn.lib.common.request.StudentCommRequest;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.aixue.android.lib.networking.rx.SingleExtKt;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.reactivestreams.Publisher;

public class AuthHelper {
    private static String AUTHORITY_KEY = "authority_key";
    public static final String STU_PERMISSION = "stu-permission"; //权限
    public static final String STU_COIN = "stu-coin"; //金币
    public static final String PARENT_HOMEWORK = "stu-homework"; //作业
    public static final String PARENT_REVIEW = "stu-preview"; //预习
    public static final String PARENT_MISTAKEN_NOTE = "stu-mistaken-note";  //错题本
    public static final String PARENT_EXERCISE = "stu-auto-learning"; //自主学习
    public static final String PARENT_RANKING = "stu-rank";  //排行榜
    public static final String PARENT_PROFICIENCY = "stu-proficiency"; //熟练度
    public static final String PARENT_ALIYUN_SUBMIT = "stu-ali-submit";  //阿里云提交
    public static final String PARENT_QUESTION_SPLIT = "stu-question-split"; //切题
    public static final String PARENT_LATEX_CHOICE = "stu-latex-choice";//使用公式编辑器开关

    public static final String CHILD_EXERCISE_EXAM = "stu-classic-paper"; //试卷讲解
    public static final String CHILD_EXERCISE_VIDEO = "stu-classic-video"; //子类-视频讲解
    public static final String CHILD_CORRECT = "stu-correct"; //纠正
    public static final String CHILD_PHOTO_SEARCH = "stu-photo-search";//拍照搜索开关
    public static final String CHILD_RANKING_AVATAR = "stu-rank-avatar"; //修改头像权限

    public static final String STU_POWER_RANK = "stu-power-rank";

    static String tag = "AuthHelper";

    /**
     * Finds the first entry named permission_name whose sub-permission list is non-null, and
     * returns true only if one of its children is named child_permission_name. Entries with that
     * name but null children are skipped. Once a parent with children is found the search ends
     * there, so a later duplicate parent is never examined.
     */
    public static boolean isHavePermission(Context context, String permission_name, String child_permission_name, List<AuthBean.AuthDataBean.StuAuthBean> authBeans) {
        if (authBeans == null) {
            ExtCompat.showToast(context, "权限获取失败，请尝试重新打开桌面获取");
            return false;
        }
        for (AuthBean.AuthDataBean.StuAuthBean authBean : authBeans) {
            // A null permission_name throws NullPointerException here, while a null entry name
            // just fails to match.
            if (permission_name.equals(authBean.getPermission_name()) && authBean.getSub_perms() != null) {
                for (AuthBean.AuthDataBean.StuAuthBean stuAuthInfoBeen : authBean.getSub_perms()) {
                    if (child_permission_name.equals(stuAuthInfoBeen.getPermission_name())) {
                        return true;
                    }
                }
                break;
            }
        }
        return false;
    }

    /**
     * Checks top-level names only. For example, with entries [stu-homework, stu-rank], stu-rank
     * returns true while stu-correct returns false even if it is a child.
     */
    public static boolean isHavePermission(Context context, String permission_name, List<AuthBean.AuthDataBean.StuAuthBean> authBeans) {
        if (authBeans == null) {
            ExtCompat.showToast(context, "权限获取失败，请尝试重新打开桌面获取");
            return false;
        }
        for (AuthBean.AuthDataBean.StuAuthBean authBean : authBeans) {
            if (permission_name.equals(authBean.getPermission_name())) {
                return true;
            }
        }
        return false;
    }

    private static Flowable<AuthHelper.Result> loadAuthList(String userId) {
        // The cache read runs on an io thread and the Result arrives on the main thread; a missing
        // entry gives a Result with null data, not an error.
        return Flowable.just(userId).subscribeOn(Schedulers.io()).flatMap(new Function<String, Publisher<Result>>() {
            @Override
            public Publisher<Result> apply(String s) throws Exception {
                List<AuthBean.AuthDataBean.StuAuthBean> array = null;
                AuthHelper.Result r = new AuthHelper.Result();
                // The key is "auth" plus the user id, so user 42 reads "auth42".
                Object loadObj = CacheManager.INSTANCE.getDataAsync("auth" + s, CacheType.FILE);
                if (loadObj != null) {
                    array = (List<AuthBean.AuthDataBean.StuAuthBean>) loadObj;
                }
                r.data = array;
                return Flowable.just(r);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public static void loadPermission(Context context, String userId, final OnAuthListener onAuthListener) {
        if (onAuthListener != null) {
            // This is called before the request is made, so it precedes any success or failure
            // callback.
            onAuthListener.onAuthStart();
        }
        loadPermissionRemote(context, userId, onAuthListener);
    }

    /**
     * Blocks the caller for up to 10 seconds. Returns null on error, on timeout, on an
     * unsuccessful response or when there is no usable STU_PERMISSION entry. An entry with an
     * empty sub-list is passed over and later ones are still tried.
     */
    public static List<AuthBean.AuthDataBean.StuAuthBean> loadPermissionBlock(Context context, final String uid) {
        List<AuthBean.AuthDataBean.StuAuthBean> list = null;
        AuthBean bean = getAuthBeanBlock(context, uid);
        if (bean != null && bean.isSuccess() && bean.getAuth() != null) {
            for (AuthBean.AuthDataBean authBean : bean.getAuth()) {
                if (STU_PERMISSION.equals(authBean.getPermission_name())) {
                    List<AuthBean.AuthDataBean.StuAuthBean> stuAuth = authBean.getSub_perms();
                    if (stuAuth != null && stuAuth.size() > 0) {
                        list = stuAuth;
                        break;
                    }
                }
            }
        }
        return list;
    }

    private static AuthBean getAuthBeanBlock(final Context context, final String uid) {
        AuthBean bean = null;
        Callable<AuthBean> call = new Callable<AuthBean>() {
            @Override
            public AuthBean call() throws Exception {
                StudentCommRequest studentCommRequest = new StudentCommRequest();
                return studentCommRequest.getAuthInfo(uid).blockingGet();
            }
        };
        try {
            // Any exception, including the timeout, is printed and becomes a null return.
            bean = BlockingTaskHelper.get(call, 10, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Unlike loadPermissionBlock, the scan stops at the first STU_PERMISSION entry. A non-empty
     * sub-list goes to onAuthSucc, while an empty or null one returns without calling either
     * listener method.
     */
    private static void loadPermissionRemote(final Context context, final String userId, final OnAuthListener onAuthListener) {
        StudentCommRequest studentCommRequest = new StudentCommRequest();
        SingleExtKt.subscribeWithCallback(studentCommRequest.getAuthInfo(userId), new Function2<AuthBean, Throwable, Unit>() {
            @Override
            public Unit invoke(AuthBean bean, Throwable throwable) {
                if (throwable == null && bean != null && bean.isSuccess()) {
                    if (bean.isSuccess() && bean.getAuth() != null) {
                        for (AuthBean.AuthDataBean authBean : bean.getAuth()) {
                            if (STU_PERMISSION.equals(authBean.getPermission_name())) {
                                List<AuthBean.AuthDataBean.StuAuthBean> stuAuth = authBean.getSub_perms();
                                if (stuAuth != null && stuAuth.size() > 0) {
                                    if (onAuthListener != null) {
                                        onAuthListener.onAuthSucc(stuAuth);
                                    }
                                }
                                return null;
                            }
                        }
                    }
                    // Reached when a successful response has no STU_PERMISSION entry or a null
                    // auth list.
                    if (onAuthListener != null) {
                        onAuthListener.onAuthFail();
                    }
                } else if (throwable != null) {
                    throwable.printStackTrace();
                    if (onAuthListener != null) {
                        onAuthListener.onAuthFail();
                    }
                }

                return null;
            }
        });
    }

    public interface OnAuthListener {
        void onAuthStart();

        void onAuthSucc(List<AuthBean.AuthDataBean.StuAuthBean> stuAuth);

        void onAuthFail();
    }

    /**
     * Carries the possibly null list, since a Flowable cannot emit null itself.
     */
    static class Result implements Serializable {
        public List<AuthBean.AuthDataBean.StuAuthBean> data;
    }
}
