/*
 * Holds app-wide constants: push channel and API mode codes, broadcast action strings, collection
 * and wallpaper state codes, storage subpaths and image domains. Every member is static final
 * except API_MODE, a mutable static that starts at MODE_QA and can be reassigned at runtime.
 */
package com.obbelix.ailearn.lib.common.conf;

public class Constants {

    //========================欢迎使用mode 切换===================================
    /**
     * android 推送的频道
     */
    @Deprecated
    public static final int CHANNEL_CORE = 1;
    /**
     * CHANNEL_CORE and CHANNEL_EXPERIMENT are kept only for old callers.
     */
    @Deprecated
    public static final int CHANNEL_EXPERIMENT = 2;
    /**
     * 悟空课堂
     */
    public static final int CHANNEL_WUKONG = 0;

    /**
     * This has the same value, 1, as CHANNEL_CORE, so an int comparison cannot tell the two apart.
     */
    public static final int API_CHANNEL = 1;

    @Deprecated
    public static final int MODE_RD = 1;

    @Deprecated
    public static final int MODE_QA = 2;

    @Deprecated
    public static final int MODE_QA_HTTPS = 3;

    /**
     * 预发布模式
     */
    @Deprecated
    public static final int MODE_PRE_ONLINE = 4;

    /**
     * With MODE_ONLINE_A at 0 and MODE_ONLINE_B at 7, the mode codes cover 0 to 7 with each value
     * used once.
     */
    @Deprecated
    public static final int MODE_ONLINE_A = 0;

    @Deprecated
    public static final int MODE_ONLINE_HTTP = 5;

    @Deprecated
    public static final int MODE_PRE_ONLINE_HTTP = 6;

    @Deprecated
    public static final int MODE_ONLINE_B = 7;

    /**
     * 切换模式变量：RD,QA,线上
     */
    public static int API_MODE = MODE_QA;

    /**
     * 正式版本 打包的时候 请确保 IS_DEBUG = false
     */
    public static final boolean IS_DEBUG = true;

    public static final String EXTRA_LOGOUT_NOTBYUSER = "exit_notbyuser";

    public static final String EXTRA_CURRENT_TOP_APP_KEY = "current_top_app_key";

    //强制退出APP的 广播
    public static final String BROADCAST_LOGOUT_STUDENT = "com.obbelix.havocinheaven.logout";
    public static final String BROADCAST_LOGOUT_TEACHER = "com.obbelix.inclassteacher.logout";
    /**
     * Unlike the other two logout actions, this value carries no package prefix.
     */
    public static final String BROADCAST_LOGOUT = "auto_exit_action";
    /**
     * This differs from EXTRA_LOGOUT_NOTBYUSER in both name and value, so a sender using one and a
     * receiver using the other will not see the extra.
     */
    public static final String EXTRA_LOGOUT_NOT_BY_USER = "extra_logout_not_by_user";


    /**
     * : 统一独立浮标 发出的无登录权限广播，各自app拦截jump到登录页面
     */
    public static final String BROADCAST_NO_PERMISSION = "com.obbelix.no.permission";


    /**
     * 主activity里，统一接收此广播，跳转登录页等
     * 统一发广播原因：
     * 此值会被各个分发错题单处请求判断是否具有权限判断，若具有，请求成功；若无，统一发此广播。
     */
    public static final String BROADCAST_USER_NOT_LOGIN = "com.obbelix.bangbang.broadcast.user_not_login";

    /**
     * 锁屏广播
     */
    public static final String BROADCAST_LOCK_SCREEN = "com.obbelix.havocinheaven.broadcast_lock_screen";

    /**
     * 解锁屏广播
     */
    public static final String BROADCAST_UNLOCK_SCREEN = "com.obbelix.havocinheaven.broadcast_unlock_screen";

    /**
     * These action strings have no dotted package prefix, unlike BROADCAST_CURRENT_TOP_APP below.
     */
    public static final String BROADCAST_UPLOAD_LIVELOG = "broadcast_upload_livelog";
    public static final String BROADCAST_TS_ALARM_ACTION = "broadcast_ts_alarm_action";
    public static final String BROADCAST_CURRENT_TOP_APP = "com.obbelix.current.top.app";


    /**
     * 未收藏
     */
    public static final int COLLECTION_NOT_ADDED = 0;
    /**
     * 已收藏
     */
    public static final int COLLECTION_EXISTED = 1;
    /**
     * 壁纸移动， 未设置
     */
    public static final int IMG_MOVE = 1;
    /**
     * IMG_NONE, IMG_MOVE and IMG_SCALE take the distinct codes 0, 1 and 2.
     */
    public static final int IMG_NONE = 0;
    public static final int IMG_SCALE = 2;


    /**
     * These are relative paths under a storage root; the subfolders all live inside OBBELIX_DIR.
     */
    public static final String OBBELIX_IMAGES = "/obbelix/images";
    /**
     * Each path starts with a slash so it can be appended straight onto a root: "/sdcard" +
     * OBBELIX_LOGS gives "/sdcard/obbelix/logs".
     */
    public static final String OBBELIX_DIR = "/obbelix";
    public static final String OBBELIX_DRAWS = "/obbelix/draws";
    public static final String OBBELIX_LOGS = "/obbelix/logs";
    public static final String OBBELIX_EVENTS = "/obbelix/events";

    /**
     * This path sits outside OBBELIX_DIR.
     */
    public static final String APK_DOWNLOAD_PATH = "/download";

    public static final String OBBELIX_PEN_EVENTS = "/obbelix/pen_events";
    /**
     * 题形外链图片cache路径
     */
    public static final String OBBELIX_CACHE = "/obbelix/cache";
    /**
     * Unlike the paths above, this has no leading slash, so it joins to a root differently.
     */
    public static final String TAKE_CAMERA_PIC_PATH = "camera_pic_temp";

    //CAMERA资源来自于搜索或者纠错
    public static final int CAMERA_RES_TYPE_FEED_SEARCH = 0;
    /**
     * The teacher domain uses http and the student domain uses https.
     */
    public static final String DOMAIN_IMG_TEACHER = "http://img-teacher.example";
    public static final String DOMAIN_IMG_STUDENT = "https://img-student.example";
    public static final String UFILE_HEADER = "u-";

    /**
     * wukong 内存泄漏监测
     */
    public static final boolean LEAK_CANARY = false;

    /**
     * This is a fully qualified class name held as a string, so the compiler does not check it.
     */
    public static final String START_ACTIVITY_HOMEWORKMAINACTIVITY = "com.obbelix.homework.activity.HomeWorkMainActivity";

}
