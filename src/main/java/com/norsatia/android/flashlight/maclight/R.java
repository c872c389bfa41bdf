package com.norsatia.android.flashlight.maclight;

public final class R {
    public static final class anim {
        public static final int zoom_exit=0x7f040000;
        public static final int zoom_image_in_enter=0x7f040001;
        public static final int zoom_image_in_exit=0x7f040002;
        public static final int zoom_in=0x7f040003;
        public static final int zoom_out=0x7f040004;
    }
    public static final class array {
        public static final int yesNo=0x7f070000;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class color {
        public static final int black=0x7f080001;
        public static final int list_item_grey=0x7f080000;
    }
    public static final class drawable {
        public static final int bkgrnd=0x7f020000;
        public static final int blue=0x7f020016;
        public static final int close=0x7f020001;
        public static final int close_button_normal=0x7f020002;
        public static final int close_button_pressed=0x7f020003;
        public static final int default_video_poster=0x7f020004;
        public static final int green=0x7f020017;
        public static final int grey_background=0x7f020005;
        public static final int ic_action_settings=0x7f020006;
        public static final int ic_menu_info_details=0x7f020007;
        public static final int icon=0x7f020008;
        public static final int lamp_1=0x7f020009;
        public static final int lamp_1_off=0x7f02000a;
        public static final int lamp_1_on=0x7f02000b;
        public static final int lamp_2=0x7f02000c;
        public static final int lamp_3=0x7f02000d;
        public static final int leftarrow=0x7f02000e;
        public static final int maglite_blue_icon=0x7f02000f;
        public static final int powerbutton=0x7f020010;
        public static final int red=0x7f020015;
        public static final int refresh=0x7f020011;
        public static final int rightarrow=0x7f020012;
        public static final int unleftarrow=0x7f020013;
        public static final int unrightarrow=0x7f020014;
        public static final int white=0x7f020018;
    }
    public static final class id {
        public static final int adview=0x7f0c000b;
        public static final int askuser=0x7f0c0005;
        public static final int askuserno=0x7f0c000a;
        public static final int askusertext=0x7f0c0007;
        public static final int askusertext2=0x7f0c0006;
        public static final int askusertext3=0x7f0c0008;
        public static final int askuseryes=0x7f0c0009;
        public static final int browserBackButton=0x7f0c000e;
        public static final int browserCloseButton=0x7f0c0011;
        public static final int browserForwardButton=0x7f0c000f;
        public static final int browserRefreshButton=0x7f0c0010;
        public static final int button_brighter=0x7f0c0004;
        public static final int button_dimmer=0x7f0c0003;
        public static final int button_power=0x7f0c0002;
        public static final int button_power2=0x7f0c0001;
        public static final int linearLayout1=0x7f0c000d;
        public static final int menu_group=0x7f0c0014;
        public static final int preferencesmenu=0x7f0c0015;
        public static final int progress_indicator=0x7f0c0013;
        public static final int relativeLayout1=0x7f0c000c;
        public static final int surfaceview=0x7f0c0000;
        public static final int webView=0x7f0c0012;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int mraid_browser=0x7f030001;
        public static final int video_loading_progress=0x7f030002;
        public static final int white=0x7f030003;
    }
    public static final class menu {
        public static final int menu=0x7f0b0000;
    }
    public static final class raw {
        public static final int mraid=0x7f060000;
    }
    public static final class string {
        public static final int advanced=0x7f090004;
        public static final int allsetup=0x7f09001c;
        public static final int app_name=0x7f090000;
        public static final int askuser0=0x7f090029;
        public static final int askuser1=0x7f09002a;
        public static final int askuser2=0x7f09002b;
        public static final int askuser3=0x7f09002c;
        public static final int askuser4=0x7f09002d;
        public static final int cancel=0x7f090018;
        public static final int check_full_screen_pref=0x7f09000a;
        public static final int check_lock_screen_pref=0x7f090008;
        public static final int check_pause_pref=0x7f090006;
        public static final int check_start_pref=0x7f090005;
        public static final int contact=0x7f090002;
        public static final int detected=0x7f090023;
        public static final int email=0x7f090020;
        public static final int emailDev=0x7f090003;
        public static final int full_no=0x7f090015;
        public static final int full_screen=0x7f090016;
        public static final int full_yes=0x7f090014;
        public static final int information=0x7f090027;
        public static final int informationTitle=0x7f090017;
        public static final int lock_no=0x7f090012;
        public static final int lock_the_screen=0x7f090013;
        public static final int lock_yes=0x7f090011;
        public static final int no=0x7f090022;
        public static final int pause_no=0x7f09000f;
        public static final int pause_pref=0x7f090007;
        public static final int pause_yes=0x7f09000e;
        public static final int pleaseReset=0x7f09001b;
        public static final int reset=0x7f09001a;
        public static final int resetInformation=0x7f09001d;
        public static final int resetTitle=0x7f090019;
        public static final int restart_app=0x7f09001e;
        public static final int settings=0x7f090001;
        public static final int setup=0x7f090028;
        public static final int start_no=0x7f09000d;
        public static final int start_pref=0x7f090009;
        public static final int start_yes=0x7f09000c;
        public static final int stop_no=0x7f090030;
        public static final int stop_yes=0x7f09002f;
        public static final int support_no=0x7f090024;
        public static final int support_one=0x7f090025;
        public static final int support_two=0x7f090026;
        public static final int turnOffStop=0x7f090010;
        public static final int turnOnStart=0x7f09000b;
        public static final int twosecs=0x7f09002e;
        public static final int webpage=0x7f09001f;
        public static final int yes=0x7f090021;
    }
    public static final class style {
        public static final int NoActionBar=0x7f0a0000;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView={0x7f010000,0x7f010001,0x7f010002,0x7f010003,0x7f010004};
        public static final int com_admob_android_ads_AdView_backgroundColor=0;
        public static final int com_admob_android_ads_AdView_keywords=3;
        public static final int com_admob_android_ads_AdView_primaryTextColor=1;
        public static final int com_admob_android_ads_AdView_refreshInterval=4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor=2;
    }
    public static final class xml {
        public static final int preferences=0x7f050000;
    }
}
