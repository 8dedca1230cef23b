package com.cyvifen.channel;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int qk_game_load01 = 2130771968;
        public static final int qk_game_load02 = 2130771969;
        public static final int qk_game_load03 = 2130771970;
        public static final int qk_game_load04 = 2130771971;
        public static final int qk_game_load05 = 2130771972;
        public static final int qk_game_load06 = 2130771973;
        public static final int qk_game_load07 = 2130771974;
        public static final int qk_game_load08 = 2130771975;
        public static final int qk_game_loadbg = 2130771976;
        public static final int qk_game_loading = 2130771977;
        public static final int cyvifen_game_close = 2130771981;
        public static final int cyvifen_game_selector_cancel = 2130771982;
        public static final int cyvifen_game_selector_confirm = 2130771983;
        public static final int cyvifen_game_shape_dialog = 2130771984;
        public static final int cyvifen_game_splash = 2130771985;
        public static final int cyvifen_selector_exit_button = 2130771986;
        public static final int cyvifen_shape_dialog = 2130771987;
    }

    public static final class id {
        private id() {
        }

        public static final int all_permission_desc = 2130837504;
        public static final int btn_agree = 2130837505;
        public static final int btn_cancel = 2130837506;
        public static final int btn_confirm = 2130837507;
        public static final int btn_disagree = 2130837508;
        public static final int iv_close = 2130837510;
        public static final int iv_game_splash = 2130837511;
        public static final int qk_img_loading = 2130837512;
        public static final int tv_title = 2130837516;
        public static final int webview = 2130837518;
    }

    public static final class layout {
        private layout() {
        }

        public static final int qk_game_view_loading = 2130903040;
        public static final int cyvifen_activity_game_splash = 2130903041;
        public static final int cyvifen_dialog_exit = 2130903044;
        public static final int cyvifen_dialog_notice = 2130903045;
        public static final int cyvifen_dialog_protocol_desc = 2130903046;
        public static final int cyvifen_dialog_protocol_detail = 2130903047;
    }

    public static final class string {
        private string() {
        }

        public static final int cyvifen_agree = 2130968577;
        public static final int cyvifen_disagree = 2130968578;
        public static final int cyvifen_permission_desc = 2130968579;
    }

    public static final class style {
        private style() {
        }

        public static final int Cyvifen_Dialog_Style = 2131034112;
        public static final int qk_game_style_loading = 2131034113;
    }
}
