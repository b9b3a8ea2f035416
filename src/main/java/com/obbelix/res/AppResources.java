/*
 * Collects resource ids into static nested classes by kind: layouts, view ids, drawables, mipmaps,
 * animations, strings, colours, dimensions and styleable attributes. Some kinds have more than one
 * holder (LayoutIds and layout, IdRes and id, StyleableIds, Styleable and styleable), so a new id
 * goes in whichever holder its callers name. The imported R is the one in com.obbelix.resources,
 * which com.obbelix.resources.AppResources also reads, so a name found in both classes holds the
 * same value.
 */
package com.obbelix.res;

import com.obbelix.resources.R;

/**
 * Resource ids used by the ailearn ui library (web containers, title bar, loading views, dialogs),
 * grouped by the nested names its callers use. Each field copies the R field of the same name.
 */
public final class AppResources {

    /**
     * Layout resource ids, passed to a LayoutInflater or to setContentView.
     */
    public static final class LayoutIds {
        public static final int activity_comm_js_web = R.layout.activity_comm_js_web;
        public static final int comm_view_beat_loading = R.layout.comm_view_beat_loading;
        public static final int comm_view_progress_loading = R.layout.comm_view_progress_loading;
        public static final int view_progress_loading = R.layout.view_progress_loading;
        public static final int comm_view_webvew_dialog_alert = R.layout.comm_view_webvew_dialog_alert;
        public static final int comm_view_titlebar = R.layout.comm_view_titlebar;
    }

    /**
     * A second layout holder with a lower-case name; view_feed_loading and
     * comm_pull_to_load_footer_layout are reached only through it.
     */
    public static final class layout {
        public static final int view_feed_loading = R.layout.view_feed_loading;
        public static final int comm_pull_to_load_footer_layout = R.layout.comm_pull_to_load_footer_layout;
    }

    /**
     * View ids for findViewById, for the loading views, dialog, web view and title bar. A lookup
     * returns null when the inflated layout has no view with that id.
     */
    public static final class IdRes {
        public static final int comm_view_beat_loading_img = R.id.comm_view_beat_loading_img;
        public static final int comm_view_beat_text = R.id.comm_view_beat_text;
        public static final int comm_progress_loading_img = R.id.comm_progress_loading_img;
        public static final int comm_progress_loading_message = R.id.comm_progress_loading_message;
        public static final int progress_loading_img = R.id.progress_loading_img;
        public static final int progress_loading_message = R.id.progress_loading_message;
        public static final int comm_dialog_root = R.id.comm_dialog_root;
        public static final int comm_dialog_title = R.id.comm_dialog_title;
        public static final int comm_webview = R.id.comm_webview;
        public static final int comm_no_network_layout = R.id.comm_no_network_layout;
        public static final int comm_opinion_callback_loading = R.id.comm_opinion_callback_loading;
        public static final int comm_dialog_right_btn = R.id.comm_dialog_right_btn;
        public static final int comm_dialog_left_btn = R.id.comm_dialog_left_btn;
        public static final int comm_divider_view = R.id.comm_divider_view;
        public static final int comm_titlebar_root = R.id.comm_titlebar_root;
        public static final int comm_titlebar_buttom_line = R.id.comm_titlebar_buttom_line;
        public static final int comm_custom_center_layout = R.id.comm_custom_center_layout;
        public static final int comm_custom_layout = R.id.comm_custom_layout;
        public static final int comm_titlebar_back = R.id.comm_titlebar_back;
        public static final int comm_titlebar_back_iv = R.id.comm_titlebar_back_iv;
        public static final int comm_titlebar_back_fl = R.id.comm_titlebar_back_fl;
        public static final int comm_titlebar_title = R.id.comm_titlebar_title;
        public static final int comm_titlebar_sub_title = R.id.comm_titlebar_sub_title;
        public static final int comm_titlebar_center_ll = R.id.comm_titlebar_center_ll;
        public static final int comm_titlebar_menu1_fl = R.id.comm_titlebar_menu1_fl;
        public static final int comm_titlebar_menu1_iv = R.id.comm_titlebar_menu1_iv;
        public static final int comm_titlebar_menu1_tv = R.id.comm_titlebar_menu1_tv;
        public static final int comm_titlebar_menu2_fl = R.id.comm_titlebar_menu2_fl;
        public static final int comm_titlebar_menu2_iv = R.id.comm_titlebar_menu2_iv;
        public static final int comm_titlebar_menu2_tv = R.id.comm_titlebar_menu2_tv;
    }

    /**
     * A second view-id holder, lower-case like layout; the same lookup rules as in IdRes apply.
     */
    public static final class id {
        public static final int titlebar = R.id.titlebar;
        public static final int loading_view = R.id.loading_view;
        public static final int refreshView = R.id.refreshView;
        public static final int feed_loading_img = R.id.feed_loading_img;
        public static final int feed_hint_text = R.id.feed_hint_text;
        public static final int comm_pull_to_load_pb = R.id.comm_pull_to_load_pb;
        public static final int comm_pull_to_load_tv = R.id.comm_pull_to_load_tv;
    }

    /**
     * Drawables set as backgrounds; the *_anim ones are animation lists.
     */
    public static final class AnimDrawableIds {
        /**
         * Animated and plain drawables share this holder, so being listed here says nothing about
         * a drawable's type.
         */
        public static final int comm_loading_dialog_b_anim = R.drawable.comm_loading_dialog_b_anim;
        public static final int comm_loading_dialog_w_anim = R.drawable.comm_loading_dialog_w_anim;
        public static final int comm_bg_btn = R.drawable.comm_bg_btn;
        public static final int comm_bg_btn4 = R.drawable.comm_bg_btn4;
    }

    public static final class DrawableIds {
        /**
         * A plain drawable id, kept apart from AnimDrawableIds.
         */
        public static final int comm_net_error_bg = R.drawable.comm_net_error_bg;
    }

    public static final class MipmapIds {
        /**
         * A mipmap id; Resources loads it the same way as a drawable id.
         */
        public static final int comm_campage_loading = R.mipmap.comm_campage_loading;
    }

    public static final class AnimRes {
        /**
         * An anim resource for AnimationUtils.loadAnimation. This field and progress_load in
         * com.obbelix.resources.AppResources.AnimRes read the same R field.
         */
        public static final int progress_load = R.anim.progress_load;
    }

    public static final class StringIds {
        /**
         * String ids for getString or setText. pull_to_refresh_refreshing_label is also the text
         * HeaderFooterView shows while refreshing from the start.
         */
        public static final int comm_active_no_network = R.string.comm_active_no_network;
        public static final int comm_load_ing = R.string.comm_load_ing;
        public static final int pull_to_refresh_refreshing_label = R.string.pull_to_refresh_refreshing_label;
    }

    public static final class ColorIds {
        /**
         * These hold colour resource ids, not ARGB values. Pass them through getColor before
         * setting a colour, as HeaderFooterView does for its label.
         */
        public static final int button_text_normal_1 = R.color.button_text_normal_1;
        public static final int te_text_segment_1 = R.color.te_text_segment_1;
        public static final int listview_line_1 = R.color.listview_line_1;
        public static final int view_bg_2 = R.color.view_bg_2;
    }

    public static final class DimenIds {
        /**
         * Dimension resource ids, not sizes. getDimensionPixelSize turns one into pixels for the
         * current density, so the name is not a pixel count.
         */
        public static final int dp25 = R.dimen.dp25;
        public static final int dp30 = R.dimen.dp30;
        public static final int dp72 = R.dimen.dp72;
        public static final int dp200 = R.dimen.dp200;
    }

    public static final class StyleableIds {
        /**
         * ObbelixTitleBarView is the attribute array for obtainStyledAttributes. Each following
         * int is an index into the TypedArray it returns and is valid only with that array; for
         * example, the title comes from getString(ObbelixTitleBarView_titleText).
         */
        public static final int[] ObbelixTitleBarView = R.styleable.ObbelixTitleBarView;
        public static final int ObbelixTitleBarView_backIconRes = R.styleable.ObbelixTitleBarView_backIconRes;
        public static final int ObbelixTitleBarView_titleText = R.styleable.ObbelixTitleBarView_titleText;
        public static final int ObbelixTitleBarView_titleBarViewHeight = R.styleable.ObbelixTitleBarView_titleBarViewHeight;
    }

    public static final class Styleable {
        /**
         * Field for field the same as com.obbelix.resources.AppResources.Styleable.
         */
        public static final int[] CommHtmlView = R.styleable.CommHtmlView;
        public static final int CommHtmlView_showScrollbar = R.styleable.CommHtmlView_showScrollbar;
        public static final int CommHtmlView_maxHeight = R.styleable.CommHtmlView_maxHeight;
        public static final int CommHtmlView_bgTransparent = R.styleable.CommHtmlView_bgTransparent;
    }

    public static final class styleable {
        /**
         * Three attribute groups share this holder. Each index field belongs to the nearest array
         * above it, and using it with another group's TypedArray reads the wrong attribute.
         */
        public static final int[] FeedLoadingView = R.styleable.FeedLoadingView;
        public static final int FeedLoadingView_feedLoadBackground = R.styleable.FeedLoadingView_feedLoadBackground;
        public static final int[] GridViewInDivider = R.styleable.GridViewInDivider;
        public static final int GridViewInDivider_dividerMode = R.styleable.GridViewInDivider_dividerMode;
        public static final int GridViewInDivider_gridDividerPadding = R.styleable.GridViewInDivider_gridDividerPadding;
        public static final int GridViewInDivider_verticalSpacing = R.styleable.GridViewInDivider_verticalSpacing;
        public static final int GridViewInDivider_gridDividerColor = R.styleable.GridViewInDivider_gridDividerColor;
        public static final int[] EssayHistoryTagView = R.styleable.EssayHistoryTagView;
        public static final int EssayHistoryTagView_verticalGap = R.styleable.EssayHistoryTagView_verticalGap;
        public static final int EssayHistoryTagView_horizontalGap = R.styleable.EssayHistoryTagView_horizontalGap;
    }
}
