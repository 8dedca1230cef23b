package com.cyvifen.sdk;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int cyvifen_game_close=0x7f01000d;
        public static final int cyvifen_game_selector_cancel=0x7f01000e;
        public static final int cyvifen_game_selector_confirm=0x7f01000f;
        public static final int cyvifen_game_shape_dialog=0x7f010010;
        public static final int cyvifen_game_splash=0x7f010011;
        public static final int cyvifen_selector_exit_button=0x7f010012;
        public static final int cyvifen_shape_dialog=0x7f010013;

        private drawable() {
        }
    }

    public static final class id {
        public static final int all_permission_desc=0x7f020000;
        public static final int btn_agree=0x7f020001;
        public static final int btn_cancel=0x7f020002;
        public static final int btn_confirm=0x7f020003;
        public static final int btn_disagree=0x7f020004;
        public static final int iv_close=0x7f020006;
        public static final int iv_game_splash=0x7f020007;
        public static final int tv_title=0x7f02000c;
        public static final int webview=0x7f02000e;

        private id() {
        }
    }

    public static final class layout {
        public static final int cyvifen_activity_game_splash=0x7f030001;
        public static final int cyvifen_dialog_exit=0x7f030004;
        public static final int cyvifen_dialog_notice=0x7f030005;
        public static final int cyvifen_dialog_protocol_desc=0x7f030006;
        public static final int cyvifen_dialog_protocol_detail=0x7f030007;

        private layout() {
        }
    }

    public static final class string {
        public static final int cyvifen_agree=0x7f040001;
        public static final int cyvifen_disagree=0x7f040002;
        public static final int cyvifen_permission_desc=0x7f040003;

        private string() {
        }
    }

    public static final class style {
        public static final int Cyvifen_Dialog_Style=0x7f050000;

        private style() {
        }
    }

}
