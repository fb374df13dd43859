package rendavik.cs.com.rendavik;

public final class R {
    public static final class anim {
        public static final int csgame_anim_translate_leftin = 0x7f010000;
        public static final int csgame_anim_translate_leftout = 0x7f010001;
    }
    public static final class drawable {
        public static final int bg = 0x7f020000;
        public static final int btn_login_game = 0x7f020001;
        public static final int csgame_progressbar = 0x7f020002;
        public static final int csgame_update_bg = 0x7f020003;
        public static final int csgame_update_probar_bg = 0x7f020004;
        public static final int csgame_update_probar_front = 0x7f020005;
        public static final int csgame_update_start = 0x7f020006;
        public static final int csgame_update_stop = 0x7f020007;
        public static final int icon = 0x7f020008;
        public static final int splash = 0x7f020009;
        public static final int white_back = 0x7f02000a;
    }
    public static final class id {
        public static final int activity_main = 0x7f030000;
        public static final int bt_update = 0x7f030001;
        public static final int btn_mm_login = 0x7f030002;
        public static final int cs_progress_bar = 0x7f030003;
        public static final int fm_update_probar = 0x7f030004;
        public static final int frameLayout = 0x7f030005;
        public static final int iv_welcome = 0x7f030006;
        public static final int tv_fit = 0x7f030007;
        public static final int tv_update_hint = 0x7f030008;
        public static final int tv_update_probar = 0x7f030009;
        public static final int tv_update_size = 0x7f03000a;
        public static final int tv_update_start = 0x7f03000b;
        public static final int webview = 0x7f03000c;
        public static final int wv_left_layout = 0x7f03000d;
    }
    public static final class layout {
        public static final int csgame_popup_dialog = 0x7f040000;
        public static final int csgame_update_dialog = 0x7f040001;
        public static final int master_main_layout = 0x7f040002;
    }
    public static final class string {
        public static final int app_name = 0x7f050000;
    }
    public static final class style {
        public static final int PopupDialogAnim = 0x7f060000;
        public static final int PopupDialogStyle = 0x7f060001;
        public static final int updata_dialog = 0x7f060002;
    }
    public static final class xml {
        public static final int cs_file_path = 0x7f070000;
    }
}
