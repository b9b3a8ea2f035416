/*
 * Collects the resource ids used by the device manager library into one class, so callers can
 * reach them through short nested holders such as DeviceManagerResources.IdRes.btn_add instead of
 * the generated R class. Every field is a static final int copied from the matching R entry, with
 * one nested holder per resource kind: arrays, view ids, layouts and strings. Nothing here runs
 * beyond class initialization, and no value changes after it. Renaming or deleting a resource in
 * the XML stops compilation at the line that names it here, so the two cannot drift apart
 * unnoticed.
 */
package com.obbelix.lib.devicemanager;

/**
 * Resource ids used by the device manager library, grouped by resource type.
 */
public final class DeviceManagerResources {

    /**
     * Holds array resource ids taken from R.array; a caller turns an id into its contents with a
     * Resources call such as getStringArray or getTextArray, depending on how the array is
     * declared, and the items come back in the order written in the XML.
     */
    public static final class ArrayRes {
        /**
         * If R.array.setting_items is a compile-time constant, javac copies its value into this
         * field and into every class that reads it, so those classes see a changed value only
         * after they are recompiled as well.
         */
        public static final int setting_items = R.array.setting_items;
    }

    /**
     * Holds view id values from R.id, which is one flat namespace across all merged resources, so
     * a name here such as title or icon matches every view declared with that id in any layout,
     * and a lookup by id returns only one of them from the searched tree.
     */
    public static final class IdRes {
        public static final int info = R.id.info;
        public static final int list = R.id.list;
        public static final int tv_title = R.id.tv_title;
        public static final int btn_delete = R.id.btn_delete;
        public static final int tv_description = R.id.tv_description;
        public static final int package_name = R.id.package_name;
        /**
         * One edit field id, while StringRes2 holds two hints for adding a new entry, one for a
         * network URL and one for a package name, so the id alone does not fix which hint the
         * field shows.
         */
        public static final int edt_add_new = R.id.edt_add_new;
        public static final int btn_add = R.id.btn_add;
        /**
         * Three white list button ids that line up by name with the three white list labels in
         * StringRes2: app, network, and network app.
         */
        public static final int btn_app_white_list = R.id.btn_app_white_list;
        public static final int btn_network_white_list = R.id.btn_network_white_list;
        public static final int btn_network_app_white_list = R.id.btn_network_app_white_list;
        /**
         * One id per call direction, while StringRes2 holds both an enable and a disable label for
         * each direction, so the text on such a button can change while its id stays the same.
         */
        public static final int btn_enable_call_out = R.id.btn_enable_call_out;
        public static final int btn_enable_call_in = R.id.btn_enable_call_in;
        /**
         * These two button ids line up by name with label_go_wifi and label_go_bluetooth in
         * StringRes2.
         */
        public static final int btn_go_wifi = R.id.btn_go_wifi;
        public static final int btn_go_bluetooth = R.id.btn_go_bluetooth;
        /**
         * Ids for showing all or only part of the settings, matched by name with
         * label_show_all_settings and label_show_part_settings.
         */
        public static final int btn_show_all_settings = R.id.btn_show_all_settings;
        public static final int btn_show_part_settings = R.id.btn_show_part_settings;
        /**
         * From here on the ids carry no device manager specific names; they are R.id entries named
         * for action bar, menu, dialog and search view parts that the merged resources declare,
         * copied so they can be reached through this class as well.
         */
        public static final int action_bar_root = R.id.action_bar_root;
        public static final int action_bar_activity_content = R.id.action_bar_activity_content;
        public static final int action_bar_container = R.id.action_bar_container;
        /**
         * home here is the R.id entry and a separate constant from android.R.id.home, which lives
         * in another class; comparing a menu item id against the wrong one never matches.
         */
        public static final int home = R.id.home;
        public static final int action_bar = R.id.action_bar;
        public static final int action_context_bar = R.id.action_context_bar;
        public static final int action_bar_subtitle = R.id.action_bar_subtitle;
        public static final int action_bar_title = R.id.action_bar_title;
        public static final int up = R.id.up;
        public static final int action_bar_spinner = R.id.action_bar_spinner;
        public static final int split_action_bar = R.id.split_action_bar;
        public static final int action_menu_presenter = R.id.action_menu_presenter;
        public static final int action_mode_bar = R.id.action_mode_bar;
        public static final int action_mode_close_button = R.id.action_mode_close_button;
        public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
        /**
         * text2 is the R.id entry of that name, a separate constant from android.R.id.text2 even
         * though the names are the same.
         */
        public static final int text2 = R.id.text2;
        public static final int expand_activities_button = R.id.expand_activities_button;
        public static final int image = R.id.image;
        public static final int default_activity_button = R.id.default_activity_button;
        public static final int scrollView = R.id.scrollView;
        public static final int contentPanel = R.id.contentPanel;
        public static final int spacer = R.id.spacer;
        public static final int alertTitle = R.id.alertTitle;
        public static final int buttonPanel = R.id.buttonPanel;
        public static final int select_dialog_listview = R.id.select_dialog_listview;
        /**
         * checkbox, icon, shortcut, submenuarrow and radio are named for parts of a menu item row;
         * each is still a plain id, looked up from the row view that contains it.
         */
        public static final int checkbox = R.id.checkbox;
        public static final int expanded_menu = R.id.expanded_menu;
        public static final int icon = R.id.icon;
        public static final int shortcut = R.id.shortcut;
        public static final int submenuarrow = R.id.submenuarrow;
        public static final int radio = R.id.radio;
        public static final int action_divider = R.id.action_divider;
        public static final int title_template = R.id.title_template;
        public static final int custom = R.id.custom;
        public static final int topPanel = R.id.topPanel;
        public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;
        public static final int customPanel = R.id.customPanel;
        public static final int progress_circular = R.id.progress_circular;
        public static final int progress_horizontal = R.id.progress_horizontal;
        public static final int decor_content_parent = R.id.decor_content_parent;
        public static final int action_menu_divider = R.id.action_menu_divider;
        /**
         * The search ids that follow are named for the pieces of a search view, from the badge and
         * magnifier icon through the text field to the close, voice and go buttons.
         */
        public static final int search_badge = R.id.search_badge;
        public static final int search_bar = R.id.search_bar;
        public static final int search_edit_frame = R.id.search_edit_frame;
        public static final int search_mag_icon = R.id.search_mag_icon;
        public static final int search_src_text = R.id.search_src_text;
        public static final int search_close_btn = R.id.search_close_btn;
        public static final int search_voice_btn = R.id.search_voice_btn;
        public static final int search_button = R.id.search_button;
        public static final int search_plate = R.id.search_plate;
        public static final int submit_area = R.id.submit_area;
        public static final int search_go_btn = R.id.search_go_btn;
        public static final int icon_group = R.id.icon_group;
        public static final int action0 = R.id.action0;


        /**
         * Ids after this point bear names of layout attribute values such as bottom, gone, packed
         * and wrap_content; they remain plain R.id ints, so the field named gone holds an id and
         * not the View.GONE visibility constant.
         */
        public static final int title = R.id.title;
        public static final int barrier = R.id.barrier;
        public static final int bottom = R.id.bottom;
        public static final int chains = R.id.chains;
        public static final int dimensions = R.id.dimensions;
        public static final int direct = R.id.direct;
        public static final int end = R.id.end;
        public static final int gone = R.id.gone;
        public static final int invisible = R.id.invisible;
        public static final int left = R.id.left;
        public static final int packed = R.id.packed;

        public static final int parent = R.id.parent;
        public static final int percent = R.id.percent;
        public static final int right = R.id.right;
        public static final int spread = R.id.spread;
        public static final int spread_inside = R.id.spread_inside;
        public static final int top = R.id.top;
        public static final int wrap = R.id.wrap;
        public static final int wrap_content = R.id.wrap_content;

        public static final int right_icon = R.id.right_icon;
        public static final int right_side = R.id.right_side;
        public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
        public static final int start = R.id.start;
        public static final int normal = R.id.normal;
        public static final int standard = R.id.standard;

        public static final int cancel_action = R.id.cancel_action;

        public static final int action_text = R.id.action_text;
        public static final int action_image = R.id.action_image;

        public static final int time = R.id.time;

        public static final int text = R.id.text;

        /**
         * always, ifRoom, never, withText and collapseActionView are named like menu item
         * show-as-action options, but each is an R.id value here and cannot stand in for the
         * MenuItem flag constants of the same meaning.
         */
        public static final int always = R.id.always;
        public static final int ifRoom = R.id.ifRoom;
        public static final int never = R.id.never;
        public static final int withText = R.id.withText;
        public static final int collapseActionView = R.id.collapseActionView;
        public static final int list_item = R.id.list_item;
        public static final int media_actions = R.id.media_actions;

        public static final int action_container = R.id.action_container;
        public static final int actions = R.id.actions;
        public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
        /**
         * activity_white_list appears here as a view id and again in LayoutRes as a layout; R.id
         * and R.layout are separate nested classes, so the same name yields two independent values
         * and the two fields are not interchangeable.
         */
        public static final int activity_white_list = R.id.activity_white_list;
        public static final int add = R.id.add;
        public static final int beginning = R.id.beginning;
        public static final int chronometer = R.id.chronometer;
        public static final int disableHome = R.id.disableHome;
        public static final int edit_query = R.id.edit_query;
        public static final int end_padder = R.id.end_padder;
        public static final int homeAsUp = R.id.homeAsUp;
        public static final int line1 = R.id.line1;
        public static final int line3 = R.id.line3;
        public static final int listMode = R.id.listMode;
        public static final int middle = R.id.middle;
        /**
         * multiply and the src_ entries below are named like blend modes but are still R.id
         * values, not PorterDuff.Mode constants.
         */
        public static final int multiply = R.id.multiply;
        public static final int none = R.id.none;
        public static final int notification_background = R.id.notification_background;
        public static final int notification_main_column = R.id.notification_main_column;
        public static final int notification_main_column_container = R.id.notification_main_column_container;
        public static final int parentPanel = R.id.parentPanel;
        public static final int screen = R.id.screen;
        public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
        public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
        public static final int showCustom = R.id.showCustom;
        public static final int showHome = R.id.showHome;
        public static final int showTitle = R.id.showTitle;
        public static final int src_atop = R.id.src_atop;
        public static final int src_in = R.id.src_in;
        public static final int src_over = R.id.src_over;
        public static final int tabMode = R.id.tabMode;
        public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
        public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;
        public static final int useLogo = R.id.useLogo;
    }

    /**
     * Holds layout ids from R.layout, for inflation through setContentView or a LayoutInflater;
     * the first three carry device manager names: the main screen, the white list screen and a
     * single white list item.
     */
    public static final class LayoutRes {
        /**
         * The R name activity_device_manger is spelled as the generated entry has it, and the
         * field keeps that spelling so the reference resolves.
         */
        public static final int activity_device_manger = R.layout.activity_device_manger;
        public static final int activity_white_list = R.layout.activity_white_list;
        public static final int view_white_list_item = R.layout.view_white_list_item;

        /**
         * The abc_ prefixed layouts that follow are copies of R.layout entries named for action
         * bar titles, menu items, action mode bars, chooser views, alert dialogs, popup menus,
         * screen templates and search views.
         */
        public static final int abc_action_bar_title_item = R.layout.abc_action_bar_title_item;
        public static final int abc_action_bar_up_container = R.layout.abc_action_bar_up_container;
        public static final int abc_action_menu_item_layout = R.layout.abc_action_menu_item_layout;

        public static final int abc_action_menu_layout = R.layout.abc_action_menu_layout;
        public static final int abc_action_mode_bar = R.layout.abc_action_mode_bar;
        public static final int abc_action_mode_close_item_material = R.layout.abc_action_mode_close_item_material;
        public static final int abc_activity_chooser_view = R.layout.abc_activity_chooser_view;
        public static final int abc_activity_chooser_view_list_item = R.layout.abc_activity_chooser_view_list_item;
        public static final int abc_alert_dialog_button_bar_material = R.layout.abc_alert_dialog_button_bar_material;
        public static final int abc_alert_dialog_material = R.layout.abc_alert_dialog_material;
        public static final int abc_alert_dialog_title_material = R.layout.abc_alert_dialog_title_material;
        public static final int abc_dialog_title_material = R.layout.abc_dialog_title_material;

        public static final int abc_expanded_menu_layout = R.layout.abc_expanded_menu_layout;
        public static final int abc_list_menu_item_checkbox = R.layout.abc_list_menu_item_checkbox;
        public static final int abc_list_menu_item_icon = R.layout.abc_list_menu_item_icon;
        public static final int abc_list_menu_item_layout = R.layout.abc_list_menu_item_layout;
        public static final int abc_list_menu_item_radio = R.layout.abc_list_menu_item_radio;

        public static final int abc_popup_menu_header_item_layout = R.layout.abc_popup_menu_header_item_layout;
        public static final int abc_popup_menu_item_layout = R.layout.abc_popup_menu_item_layout;
        public static final int abc_screen_content_include = R.layout.abc_screen_content_include;

        public static final int abc_screen_simple = R.layout.abc_screen_simple;
        public static final int abc_screen_simple_overlay_action_mode = R.layout.abc_screen_simple_overlay_action_mode;

        public static final int abc_screen_toolbar = R.layout.abc_screen_toolbar;
        public static final int abc_search_dropdown_item_icons_2line = R.layout.abc_search_dropdown_item_icons_2line;
        public static final int abc_search_view = R.layout.abc_search_view;
        public static final int abc_select_dialog_material = R.layout.abc_select_dialog_material;

        /**
         * Notification layouts, covering action buttons, media actions with their cancel button,
         * and big, narrow and custom templates with optional chronometer or time parts.
         */
        public static final int notification_action = R.layout.notification_action;
        public static final int notification_action_tombstone = R.layout.notification_action_tombstone;
        public static final int notification_media_action = R.layout.notification_media_action;

        public static final int notification_media_cancel_action = R.layout.notification_media_cancel_action;
        public static final int notification_template_big_media = R.layout.notification_template_big_media;
        public static final int notification_template_big_media_custom = R.layout.notification_template_big_media_custom;
        public static final int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
        public static final int notification_template_big_media_narrow_custom = R.layout.notification_template_big_media_narrow_custom;

        public static final int notification_template_custom_big = R.layout.notification_template_custom_big;
        public static final int notification_template_icon_group = R.layout.notification_template_icon_group;
        public static final int notification_template_lines_media = R.layout.notification_template_lines_media;
        public static final int notification_template_media = R.layout.notification_template_media;
        public static final int notification_template_media_custom = R.layout.notification_template_media_custom;
        public static final int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
        public static final int notification_template_part_time = R.layout.notification_template_part_time;

        /**
         * Item layouts for single choice, multiple choice and plain select dialogs, plus the
         * dropdown item used by spinners.
         */
        public static final int select_dialog_item_material = R.layout.select_dialog_item_material;
        public static final int select_dialog_multichoice_material = R.layout.select_dialog_multichoice_material;
        public static final int select_dialog_singlechoice_material = R.layout.select_dialog_singlechoice_material;
        public static final int support_simple_spinner_dropdown_item = R.layout.support_simple_spinner_dropdown_item;
    }

    /**
     * Holds string ids from R.string; each one becomes text through getString or getText, which
     * pick the translation matching the current configuration, and the first block carries the
     * device manager's own labels, hints and toasts.
     */
    public static final class StringRes2 {
        public static final int disable_warning = R.string.disable_warning;
        public static final int edt_add_new_hint_network_url = R.string.edt_add_new_hint_network_url;
        public static final int edt_add_new_hint_package_name = R.string.edt_add_new_hint_package_name;
        public static final int label_app_white_list = R.string.label_app_white_list;
        public static final int label_network_white_list = R.string.label_network_white_list;
        public static final int label_network_app_white_list = R.string.label_network_app_white_list;
        /**
         * Four call labels, a disable and an enable form for each direction, matching the two call
         * button ids in IdRes.
         */
        public static final int label_disable_call_out = R.string.label_disable_call_out;
        public static final int label_disable_call_in = R.string.label_disable_call_in;
        public static final int label_enable_call_out = R.string.label_enable_call_out;
        public static final int label_enable_call_in = R.string.label_enable_call_in;
        public static final int label_show_all_settings = R.string.label_show_all_settings;
        public static final int label_show_part_settings = R.string.label_show_part_settings;
        /**
         * Toast.makeText has an overload that accepts a string id like these directly, so such
         * text need not be resolved first.
         */
        public static final int toast_have_saved = R.string.toast_have_saved;
        public static final int toast_have_deleted = R.string.toast_have_deleted;
        public static final int toast_long_press_to_delete = R.string.toast_long_press_to_delete;

        /**
         * The application name followed by texts for a license and permission screen: titles, a
         * statement line, a do-not-show-again choice, an inactive state and exit, accept and
         * acknowledge buttons.
         */
        public static final int app_name = R.string.app_name;
        public static final int title_license = R.string.title_license;
        public static final int title_permissions = R.string.title_permissions;
        public static final int read_statement = R.string.read_statement;
        public static final int not_show_anymore = R.string.not_show_anymore;
        /**
         * state_not_actived keeps the spelling of the generated R entry, so the reference
         * resolves.
         */
        public static final int state_not_actived = R.string.state_not_actived;
        public static final int exit_btn = R.string.exit_btn;
        public static final int accept_btn = R.string.accept_btn;
        public static final int know = R.string.know;

        public static final int label_go_bluetooth = R.string.label_go_bluetooth;
        public static final int label_go_wifi = R.string.label_go_wifi;
        /**
         * The abc_ prefixed strings below are copies of R.string entries for action bar
         * descriptions, chooser texts, capital on and off labels, font family names, search view
         * descriptions and share texts.
         */
        public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
        public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
        public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
        public static final int abc_action_mode_done = R.string.abc_action_mode_done;
        public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
        public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
        public static final int abc_capital_off = R.string.abc_capital_off;
        public static final int abc_capital_on = R.string.abc_capital_on;
        /**
         * The font family entries hold family names as ordinary text and are read with getString
         * like any other string.
         */
        public static final int abc_font_family_body_1_material = R.string.abc_font_family_body_1_material;
        public static final int abc_font_family_body_2_material = R.string.abc_font_family_body_2_material;
        public static final int abc_font_family_button_material = R.string.abc_font_family_button_material;
        public static final int abc_font_family_caption_material = R.string.abc_font_family_caption_material;
        public static final int abc_font_family_display_1_material = R.string.abc_font_family_display_1_material;
        public static final int abc_font_family_display_2_material = R.string.abc_font_family_display_2_material;
        public static final int abc_font_family_display_3_material = R.string.abc_font_family_display_3_material;
        public static final int abc_font_family_display_4_material = R.string.abc_font_family_display_4_material;
        public static final int abc_font_family_headline_material = R.string.abc_font_family_headline_material;
        public static final int abc_font_family_menu_material = R.string.abc_font_family_menu_material;
        public static final int abc_font_family_subhead_material = R.string.abc_font_family_subhead_material;
        public static final int abc_font_family_title_material = R.string.abc_font_family_title_material;
        public static final int abc_search_hint = R.string.abc_search_hint;
        public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
        public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
        public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
        public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
        public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
        public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
        public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
        public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
        public static final int search_menu_title = R.string.search_menu_title;
        /**
         * The last entry names the text shown when a notification's info count overflows, still a
         * plain R.string id.
         */
        public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
    }
}
