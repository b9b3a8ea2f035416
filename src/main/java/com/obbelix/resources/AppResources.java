/*
 * Same grouping as com.obbelix.res.AppResources, but the R it reads is this package's own, reached
 * without an import. Several kinds again have more than one holder: LayoutIds and Layouts; IdRes,
 * ViewIds and Ids for view ids; AnimDrawableIds, DrawableIds and Drawables for drawables; and
 * Styleable, StyleableIds and styleable for attributes. comm_tip_msg_tv appears in both IdRes and
 * ViewIds, and both fields hold the same id.
 */
package com.obbelix.resources;

/**
 * Resource ids used by the ailearn ui library (toasts, tips, lists, function entry bar, image
 * viewer, title bar icons), grouped by the nested names its callers use. Each field copies the R
 * field of the same name.
 */
public final class AppResources {

    /**
     * Layout ids for inflation. pull_to_load_footer here is a separate layout from
     * comm_pull_to_load_footer_layout in com.obbelix.res.AppResources.
     */
    public static final class LayoutIds {
        public static final int comm_tip_message_layout = R.layout.comm_tip_message_layout;
        public static final int view_comm_toast = R.layout.view_comm_toast;
        public static final int pull_to_load_footer = R.layout.pull_to_load_footer;
        public static final int view_img_show = R.layout.view_img_show;
    }

    public static final class Layouts {
        /**
         * The function entry bar layout; its attributes live in StyleableIds under
         * FunctionEntryBar.
         */
        public static final int view_function_entry_bar = R.layout.view_function_entry_bar;
    }

    public static final class IdRes {
        /**
         * View ids for findViewById; a lookup returns null when the searched view tree lacks the
         * id.
         */
        public static final int comm_tip_msg_tv = R.id.comm_tip_msg_tv;
        public static final int toast_text = R.id.toast_text;
        public static final int skin_pull_to_load_progress = R.id.skin_pull_to_load_progress;
        public static final int skin_pull_to_load_text = R.id.skin_pull_to_load_text;
        public static final int image_touch_img = R.id.image_touch_img;
        public static final int image_touch_loading_layout = R.id.image_touch_loading_layout;
        public static final int image_touch_message = R.id.image_touch_message;
        public static final int image_touch_loading = R.id.image_touch_loading;
    }

    public static final class ViewIds {
        /**
         * Repeats IdRes.comm_tip_msg_tv, so callers can reach the same id through either holder.
         */
        public static final int comm_tip_msg_tv = R.id.comm_tip_msg_tv;
    }

    public static final class Ids {
        /**
         * A third view-id holder, for the skin_ ids.
         */
        public static final int skin_icon = R.id.skin_icon;
        public static final int skin_title = R.id.skin_title;
        public static final int skin_redpoint = R.id.skin_redpoint;
        public static final int skin_redMessage = R.id.skin_redMessage;
        public static final int skin_top_line = R.id.skin_top_line;
        public static final int skin_top_line2 = R.id.skin_top_line2;
        public static final int skin_bottom_line = R.id.skin_bottom_line;
        public static final int skin_hint_messsage = R.id.skin_hint_messsage;
        public static final int skin_arrow = R.id.skin_arrow;
    }

    public static final class AnimRes {
        /**
         * Anim resource ids for AnimationUtils.loadAnimation. progress_load matches the field of
         * the same name in com.obbelix.res.AppResources.AnimRes.
         */
        public static final int activity_trans_in = R.anim.activity_trans_in;
        public static final int activity_trans_out = R.anim.activity_trans_out;
        public static final int progress_load = R.anim.progress_load;
    }

    public static final class AnimDrawableIds {
        /**
         * Despite the holder's name, these are R.drawable ids like the ones in DrawableIds and
         * Drawables.
         */
        public static final int comm_back_select = R.drawable.comm_back_select;
        public static final int homework_point_shade = R.drawable.homework_point_shade;
    }

    public static final class DrawableIds {
        /**
         * DrawableIds and Drawables are two separate holders of plain drawable ids.
         */
        public static final int comm_titlebar_search_nomal = R.drawable.comm_titlebar_search_nomal;
    }

    public static final class Drawables {
        public static final int comm_function_switch = R.drawable.comm_function_switch;
    }

    public static final class Mipmaps {
        /**
         * A mipmap id, loaded through Resources like a drawable.
         */
        public static final int comm_school_icon_arrow = R.mipmap.comm_school_icon_arrow;
    }

    public static final class ColorRes {
        /**
         * A colour resource id, not an ARGB value. HeaderFooterView reads the same R field through
         * getColor for its label.
         */
        public static final int te_text_segment_4 = R.color.te_text_segment_4;
    }

    public static final class StringIds {
        /**
         * String ids for getString or setText.
         */
        public static final int comm_image_load_ing = R.string.comm_image_load_ing;
        public static final int comm_image_load_failed = R.string.comm_image_load_failed;
        public static final int error_invalid_image_path = R.string.error_invalid_image_path;
    }

    public static final class Styleable {
        /**
         * The same four fields as com.obbelix.res.AppResources.Styleable, read from the same R.
         */
        public static final int[] CommHtmlView = R.styleable.CommHtmlView;
        public static final int CommHtmlView_showScrollbar = R.styleable.CommHtmlView_showScrollbar;
        public static final int CommHtmlView_maxHeight = R.styleable.CommHtmlView_maxHeight;
        public static final int CommHtmlView_bgTransparent = R.styleable.CommHtmlView_bgTransparent;
    }

    public static final class StyleableIds {
        /**
         * Two attribute groups: FunctionEntryBar with its eight indexes and FlowExpandableListView
         * with one. Each index is valid only in the TypedArray obtained for its own array.
         */
        public static final int[] FunctionEntryBar = R.styleable.FunctionEntryBar;
        public static final int FunctionEntryBar_functionIconRes = R.styleable.FunctionEntryBar_functionIconRes;
        public static final int FunctionEntryBar_functionTitle = R.styleable.FunctionEntryBar_functionTitle;
        public static final int FunctionEntryBar_functionShowTopLine = R.styleable.FunctionEntryBar_functionShowTopLine;
        public static final int FunctionEntryBar_functionShowTopLine2 = R.styleable.FunctionEntryBar_functionShowTopLine2;
        public static final int FunctionEntryBar_functionShowBottomLine = R.styleable.FunctionEntryBar_functionShowBottomLine;
        public static final int FunctionEntryBar_functionShowIconRes = R.styleable.FunctionEntryBar_functionShowIconRes;
        public static final int FunctionEntryBar_functionShowArrow = R.styleable.FunctionEntryBar_functionShowArrow;
        public static final int FunctionEntryBar_functionSwitch = R.styleable.FunctionEntryBar_functionSwitch;
        public static final int[] FlowExpandableListView = R.styleable.FlowExpandableListView;
        public static final int FlowExpandableListView_groupClickEnable = R.styleable.FlowExpandableListView_groupClickEnable;
    }

    public static final class styleable {
        /**
         * RoundProgressBar and SplitDrawerLayout attribute arrays with their indexes. For example,
         * SplitDrawerLayout_initialRatio is read from the TypedArray obtained with
         * SplitDrawerLayout, never from one obtained with the RoundProgressBar array.
         */
        public static final int[] RoundProgressBar = R.styleable.RoundProgressBar;
        public static final int RoundProgressBar_bgColor = R.styleable.RoundProgressBar_bgColor;
        public static final int RoundProgressBar_borderWidth = R.styleable.RoundProgressBar_borderWidth;
        public static final int RoundProgressBar_isShowPercent = R.styleable.RoundProgressBar_isShowPercent;
        public static final int RoundProgressBar_roundColorDefault = R.styleable.RoundProgressBar_roundColorDefault;
        public static final int RoundProgressBar_roundColorEnd = R.styleable.RoundProgressBar_roundColorEnd;
        public static final int RoundProgressBar_roundColorStart = R.styleable.RoundProgressBar_roundColorStart;
        public static final int RoundProgressBar_roundProgressMargin = R.styleable.RoundProgressBar_roundProgressMargin;
        public static final int RoundProgressBar_roundProgressWidth = R.styleable.RoundProgressBar_roundProgressWidth;
        public static final int RoundProgressBar_textColor = R.styleable.RoundProgressBar_textColor;
        public static final int RoundProgressBar_textNumSize = R.styleable.RoundProgressBar_textNumSize;
        public static final int RoundProgressBar_textPercentSize = R.styleable.RoundProgressBar_textPercentSize;
        public static final int[] SplitDrawerLayout = R.styleable.SplitDrawerLayout;
        public static final int SplitDrawerLayout_initialRatio = R.styleable.SplitDrawerLayout_initialRatio;
        public static final int SplitDrawerLayout_minRatio = R.styleable.SplitDrawerLayout_minRatio;
    }
}
