package info.repy.android.FullKeyboard;

public final class R {
    private R() {}

    public static final class array {
        private array() {}
        public static final int pref_engine_array = 0x7f010000;
        public static final int pref_engine_text = 0x7f010001;
        public static final int pref_engine_webengine_retry_int = 0x7f010002;
        public static final int pref_engine_webengine_retry_text = 0x7f010003;
        public static final int pref_engine_webengine_timeout_int = 0x7f010004;
        public static final int pref_engine_webengine_timeout_text = 0x7f010005;
        public static final int pref_hard_keymap_array = 0x7f010006;
        public static final int pref_hard_keymap_text = 0x7f010007;
        public static final int pref_ui_candidates_height_int = 0x7f010008;
        public static final int pref_ui_keyh_int = 0x7f010009;
        public static final int pref_ui_keymap_array = 0x7f01000a;
        public static final int pref_ui_keymap_text = 0x7f01000b;
        public static final int pref_ui_vibrator_int = 0x7f01000c;
    }

    public static final class drawable {
        private drawable() {}
        public static final int ad = 0x7f020000;
        public static final int btn = 0x7f020001;
        public static final int btn_focused = 0x7f020002;
        public static final int btn_hi = 0x7f020003;
        public static final int icon = 0x7f020004;
        public static final int popup = 0x7f020005;
    }

    public static final class id {
        private id() {}
        public static final int adlayout = 0x7f030000;
        public static final int jpcandidatesview = 0x7f030001;
        public static final int jpphraseview = 0x7f030002;
        public static final int openwnn_dic_button_add = 0x7f030003;
        public static final int openwnn_dic_button_all = 0x7f030004;
        public static final int openwnn_dic_listView = 0x7f030005;
        public static final int openwnn_dic_textbox_kanji = 0x7f030006;
        public static final int openwnn_dic_textbox_yomi = 0x7f030007;
        public static final int prefad = 0x7f030008;
    }

    public static final class layout {
        private layout() {}
        public static final int activity_open_wnn_dic = 0x7f040000;
        public static final int candidatesview = 0x7f040001;
        public static final int jpcandidatesview = 0x7f040002;
        public static final int popup = 0x7f040003;
        public static final int preflayout = 0x7f040004;
    }

    public static final class string {
        private string() {}
        public static final int app_description = 0x7f050000;
        public static final int app_name = 0x7f050001;
        public static final int mozc_download_text = 0x7f050002;
        public static final int mozc_download_title = 0x7f050003;
        public static final int openwnn_dic_alert_sure = 0x7f050004;
        public static final int openwnn_dic_button_add = 0x7f050005;
        public static final int openwnn_dic_button_all = 0x7f050006;
        public static final int openwnn_dic_button_delete = 0x7f050007;
        public static final int pref_about = 0x7f050008;
        public static final int pref_about_mozc = 0x7f050009;
        public static final int pref_about_mozc_summary = 0x7f05000a;
        public static final int pref_about_mozc_uri = 0x7f05000b;
        public static final int pref_about_openwnn = 0x7f05000c;
        public static final int pref_about_openwnn_summary = 0x7f05000d;
        public static final int pref_about_openwnn_uri = 0x7f05000e;
        public static final int pref_about_yahooj = 0x7f05000f;
        public static final int pref_about_yahooj_summary = 0x7f050010;
        public static final int pref_about_yahooj_uri = 0x7f050011;
        public static final int pref_billing = 0x7f050012;
        public static final int pref_billing_click = 0x7f050013;
        public static final int pref_billing_noad = 0x7f050014;
        public static final int pref_engine = 0x7f050015;
        public static final int pref_engine_atokmode = 0x7f050016;
        public static final int pref_engine_atokmode_off = 0x7f050017;
        public static final int pref_engine_atokmode_on = 0x7f050018;
        public static final int pref_engine_openwnn = 0x7f050019;
        public static final int pref_engine_openwnn_dic = 0x7f05001a;
        public static final int pref_engine_openwnn_study = 0x7f05001b;
        public static final int pref_engine_prediction = 0x7f05001c;
        public static final int pref_engine_select = 0x7f05001d;
        public static final int pref_engine_webengine = 0x7f05001e;
        public static final int pref_engine_webengine_retry = 0x7f05001f;
        public static final int pref_engine_webengine_timeout = 0x7f050020;
        public static final int pref_engine_webengine_useopenwnn = 0x7f050021;
        public static final int pref_hard = 0x7f050022;
        public static final int pref_hard_dialog_resettext = 0x7f050023;
        public static final int pref_hard_keymap = 0x7f050024;
        public static final int pref_hard_mash = 0x7f050025;
        public static final int pref_hard_mash_dialog = 0x7f050026;
        public static final int pref_hard_mash_summary = 0x7f050027;
        public static final int pref_hard_muhen = 0x7f050028;
        public static final int pref_hard_muhen_dialog = 0x7f050029;
        public static final int pref_hard_muhen_summary = 0x7f05002a;
        public static final int pref_hard_shiftspace = 0x7f05002b;
        public static final int pref_hard_zenkaku = 0x7f05002c;
        public static final int pref_hard_zenkaku_dialog = 0x7f05002d;
        public static final int pref_hard_zenkaku_summary = 0x7f05002e;
        public static final int pref_help = 0x7f05002f;
        public static final int pref_help_uri = 0x7f050030;
        public static final int pref_top = 0x7f050031;
        public static final int pref_top_summary = 0x7f050032;
        public static final int pref_ui = 0x7f050033;
        public static final int pref_ui_candidates_alwaysshown = 0x7f050034;
        public static final int pref_ui_candidates_height = 0x7f050035;
        public static final int pref_ui_effect = 0x7f050036;
        public static final int pref_ui_key2 = 0x7f050037;
        public static final int pref_ui_keyh = 0x7f050038;
        public static final int pref_ui_keymap = 0x7f050039;
        public static final int pref_ui_vibrator = 0x7f05003a;
    }

    public static final class xml {
        private xml() {}
        public static final int method = 0x7f060000;
        public static final int pref = 0x7f060001;
    }
}
