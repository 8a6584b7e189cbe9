package com.syleno.tools.general.android.development;

public final class R {
    public static final class array {
        public static final int result_array=0x7f060000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int ads_dummy=0x7f020000;
        public static final int bg_gray=0x7f020001;
        public static final int btn_help=0x7f020002;
        public static final int btn_info=0x7f020003;
        public static final int btn_m=0x7f020004;
        public static final int greenbar=0x7f020005;
        public static final int greenbar__=0x7f020006;
        public static final int ic_menu_notifications=0x7f020007;
        public static final int logo_menue=0x7f020008;
        public static final int logo_mgray=0x7f020009;
        public static final int logo_mgreen=0x7f02000a;
        public static final int redbar=0x7f02000b;
        public static final int redbar__=0x7f02000c;
        public static final int scrportrait_scarelinda=0x7f02000d;
        public static final int sm0=0x7f02000e;
        public static final int sm1=0x7f02000f;
        public static final int sm2=0x7f020010;
        public static final int sm3=0x7f020011;
        public static final int sm4=0x7f020012;
        public static final int sm5=0x7f020013;
        public static final int smbgbox=0x7f020014;
        public static final int smbtn=0x7f020015;
        public static final int smic=0x7f020016;
    }
    public static final class id {
        public static final int button1=0x7f070004;
        public static final int exitButton=0x7f07000a;
        public static final int imageView1=0x7f070007;
        public static final int imageView2=0x7f070001;
        public static final int imageView3=0x7f070002;
        public static final int linearLayout1=0x7f070008;
        public static final int moreAppsButton=0x7f07000d;
        public static final int progressBar1=0x7f070005;
        public static final int startButton=0x7f070009;
        public static final int textView1=0x7f070000;
        public static final int textView2=0x7f070006;
        public static final int textView3=0x7f07000b;
        public static final int textView4=0x7f07000c;
        public static final int tryAgainButton=0x7f07000e;
        public static final int volume=0x7f070003;
    }
    public static final class layout {
        public static final int blow_layout=0x7f030000;
        public static final int main=0x7f030001;
        public static final int main_layout=0x7f030002;
        public static final int result_layout=0x7f030003;
        public static final int scary_linda_landscape_layout=0x7f030004;
    }
    public static final class raw {
        public static final int screamsound=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050008;
        public static final int blow_error_string=0x7f05000f;
        public static final int check_otherapp_string=0x7f050012;
        public static final int exit_string=0x7f050014;
        public static final int fdbk_close=0x7f050006;
        public static final int fdbk_exception=0x7f050004;
        public static final int fdbk_msg=0x7f050001;
        public static final int fdbk_neg=0x7f050003;
        public static final int fdbk_pos=0x7f050002;
        public static final int fdbk_send=0x7f050005;
        public static final int fdbk_title=0x7f050000;
        public static final int hello=0x7f050007;
        public static final int help_msg=0x7f050019;
        public static final int help_title=0x7f050018;
        public static final int instruction_1_string=0x7f05000a;
        public static final int instruction_2_string=0x7f05000b;
        public static final int instruction_3_string=0x7f05000c;
        public static final int instruction_blow_string=0x7f05000d;
        public static final int instruction_intro_string=0x7f050009;
        public static final int processing_string=0x7f05000e;
        public static final int result_info_string=0x7f050017;
        public static final int start_record=0x7f050016;
        public static final int start_string=0x7f050013;
        public static final int thanks_scare_string=0x7f050010;
        public static final int thanks_string=0x7f050011;
        public static final int try_again_string=0x7f050015;
    }
}
