/*
 * Re-exposes this module's view and layout resource ids under two nested classes, so other code
 * can refer to them by these names instead of through R directly.
 */
package com.obbelix.obbelix_env;

public final class EnvResourceIds {
    /**
     * View ids for the environment list screen, its list items, and the fields of the custom URL
     * dialog.
     */
    public static final class Id{
        public final static int switch_env_title_txt = R.id.switch_env_title_txt;
        public final static int env_list = R.id.env_list;
        public final static int env_item_content = R.id.env_item_content;
        public final static int dialog_customer_set_url_stream_et = R.id.dialog_customer_set_url_stream_et;
        public final static int dialog_customer_set_url_stream_port_et = R.id.dialog_customer_set_url_stream_port_et;
        public final static int dialog_customer_set_url_api_et = R.id.dialog_customer_set_url_api_et;
        public final static int dialog_customer_set_url_tscon_et = R.id.dialog_customer_set_url_tscon_et;
        public final static int dialog_customer_set_url_web_et = R.id.dialog_customer_set_url_web_et;
    }

    /**
     * Layouts for the environment switch fragment, each list row, and the custom URL dialog.
     */
    public static final class Layout{
        public final static int fragment_switch_env = R.layout.fragment_switch_env;
        public final static int item_env_list = R.layout.item_env_list;
        public final static int dialog_customer_set_url = R.layout.dialog_customer_set_url;
    }
}
