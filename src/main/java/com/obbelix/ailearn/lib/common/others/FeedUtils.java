/*
 * Static helpers for feed screens. They keep process-wide records of feed timestamps and of survey
 * ids already handled, find where a tapped view sits on screen, and build question and answer
 * HTML. Both maps are created once in the static block and shared by every caller; the time table
 * is a Hashtable and the id map is synchronized. getHtmlContent joins the question and answer,
 * then the two-argument getFeedResultHtmlContent puts an image host before each question-bank
 * path.
 */
package com.obbelix.ailearn.lib.common.others;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.obbelix.ailearn.lib.common.model.ImageArg;
import com.obbelix.ailearn.lib.common.utils.ScreenUtils;
import com.obbelix.ailearn.lib.extensions.StringUtil;
import com.obbelix.comm.R;
import com.obbelix.obbelix_env.EnvManager;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Function:帮助类
 *
 */

public class FeedUtils {

    public static final String DEFAULT_SCRIPT_PARAM;
    private static final String IMAGE_PATTEN = "[obbelix100image]";
    private static final String mather = "/question_bank/";
    private static String scriptParam;
    private static Hashtable<String, Long> feedTimeMap;

    /**
     * Used as a set: each key is stored with a null value, so membership must be tested with
     * containsKey.
     */
    private static Map<String, Object> feedSocialIds;

    static {
        DEFAULT_SCRIPT_PARAM = "<link rel=\"stylesheet\" href=\"" + EnvManager.getWebHost() + "/webview/css/aixue.css\">";

        feedTimeMap = new Hashtable<String, Long>();
        feedSocialIds = Collections.synchronizedMap(new HashMap<String, Object>());
    }

    /**
     * Returns the current local date as yyyyMMdd, then a dash, a random UUID and the suffix .txt.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getLocaleFeedId() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String uuid = UUID.randomUUID().toString();
        return sdf.format(new Date()) + "-" + uuid + ".txt";
    }

    public static boolean hasFeedSocial(String surveyId) {
        // Empty or null ids also report true, just as recorded ids do.
        return TextUtils.isEmpty(surveyId) || feedSocialIds.containsKey(surveyId);
    }

    public static void putHasFeedSocial(String surveyId) {
        if (!TextUtils.isEmpty(surveyId)) {
            feedSocialIds.put(surveyId, null);
        }
    }

    /**
     * Hashtable rejects null keys, so a null feedId throws NullPointerException here and in the
     * other time methods.
     */
    public static void putFeedTime(String feedId, long time) {
        feedTimeMap.put(feedId, time);
    }

    public static void removeFeedTime(String feedId) {
        feedTimeMap.remove(feedId);
    }

    public static long getFeedTime(String feedId) {
        Long feedTime = feedTimeMap.get(feedId);
        // A missing entry reads as 0, so it cannot be told apart from a stored zero.
        return feedTime == null ? 0 : feedTime;
    }

    /**
     * Reads the entry and removes it, so a second poll for the same id returns 0.
     */
    public static long pollFeedTime(String feedId) {
        long feedTime = 0;
        if (feedTimeMap.containsKey(feedId)) {
            feedTime = feedTimeMap.get(feedId);
            feedTimeMap.remove(feedId);
        }
        return feedTime;
    }

    public static ImageArg getImageViewArg(Context context, String imgUrl, View view, boolean hasSystemTitle) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        int systemTitleH = 0;
        if (hasSystemTitle) {
            systemTitleH = context.getResources().getDimensionPixelSize(R.dimen.dp48);
        }
        int statusBarH = ScreenUtils.getStatusHeight();
        // Centre x over screen width: x 100 and width 200 on a 1080-wide screen gives 200/1080,
        // about 0.19.
        float px = ((float) (location[0] + (view.getWidth() / 2))) / ((float) screenWidth);
        // Centre y less the status bar and the optional title bar, over height: 500+50-144-72 on a
        // 1920-high screen gives 334/1920, about 0.17.
        float py = ((float) ((((location[1] + (view.getHeight() / 2)) - systemTitleH) - statusBarH))) / ((float) screenHeight);
        return new ImageArg(imgUrl, px, py);
    }

    public static String addHtmlTitle(String html, String title) {
        if (TextUtils.isEmpty(html)) {
            return html;
        }
        StringBuffer sb = new StringBuffer();
        // Trailing empty pieces are dropped, so html that ends in its only link tag splits into
        // one piece and takes the else branch.
        String[] s = html.split("<link[^>]+>");
        if (s.length >= 2) {
            sb.append(s[0]);
            // Only the first link tag is written back before the header; any further tags removed
            // by the split are not restored.
            Matcher matcher = Pattern.compile("<link[^>]+>", 2).matcher(html);
            if (matcher.find()) {
                sb.append(matcher.group());
            }
            sb.append("<span><h4 class=\"section-header\">");
            sb.append(title);
            sb.append("</h4></span>");
            for (int i = 1; i < s.length; i++) {
                sb.append(s[i]);
            }
        } else {
            sb.append("<span><h4 class=\"section-header\">");
            sb.append(title);
            sb.append("</h4></span>");
            sb.append(html);
        }
        return sb.toString();
    }

    public static String getFeedResultHtmlContent(String imgHost, String question, String answer) {
        String html = getHtmlContent(question, answer);
        if (StringUtil.isNotBlank(imgHost)) {
            return getFeedResultHtmlContent(imgHost, html);
        }
        return html;
    }

    public static String getFeedResultHtmlContent(String imgHost, String html) {
        StringBuffer buffer = new StringBuffer(html);
        if (StringUtil.isNotBlank(imgHost)) {
            Matcher m = Pattern.compile(mather, 2).matcher(html);
            int offset = 0;
            while (m.find()) {
                String imgUrlTemp = imgHost.replaceFirst("1", String.valueOf(1));
                buffer.insert((imgHost.length() * offset) + m.start(), imgUrlTemp);
                offset++;
            }
        }
        return buffer.toString();
    }

    public static String getHtmlContent(String question, String answer) {
        StringBuffer buffer = new StringBuffer();
        if (StringUtil.isNotBlank(question)) {
            buffer.append(question);
            buffer.append("<br><br>");
        }
        if (StringUtil.isNotBlank(answer)) {
            buffer.append(answer);
        }
        // Always appended, so a blank question and answer give just <br><br>.
        buffer.append("<br><br>");
        return buffer.toString();
    }
}
