package com.example.ovxexample;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int audio_mute=0x7f020000;
        public static final int audio_unmute=0x7f020001;
        public static final int conference=0x7f020002;
        public static final int gradient_bar=0x7f020003;
        public static final int ic_action_search=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int img1=0x7f020006;
        public static final int img2=0x7f020007;
        public static final int img3=0x7f020008;
        public static final int img4=0x7f020009;
        public static final int img5=0x7f02000a;
        public static final int jiveboard32=0x7f02000b;
        public static final int sydalia_icon=0x7f02000c;
        public static final int phoneicon=0x7f02000d;
    }
    public static final class id {
        public static final int action_forgot_password=0x7f070037;
        public static final int add_friends=0x7f070023;
        public static final int app=0x7f070010;
        public static final int audio_mute=0x7f07001a;
        public static final int call_menu=0x7f070014;
        public static final int cancel=0x7f070035;
        public static final int cancel_layout=0x7f070034;
        public static final int chat_control=0x7f07000a;
        public static final int chat_text=0x7f07000e;
        public static final int chat_text_box=0x7f07000f;
        public static final int composite_layer=0x7f070027;
        public static final int composite_layout=0x7f070026;
        public static final int control_bar1=0x7f070013;
        public static final int control_bar2=0x7f070019;
        public static final int control_bar3=0x7f07001f;
        public static final int edt=0x7f070025;
        public static final int end_call=0x7f070016;
        public static final int layer1=0x7f070029;
        public static final int layer2=0x7f07002a;
        public static final int layer3=0x7f07002b;
        public static final int layer4=0x7f07002d;
        public static final int layer5=0x7f07002e;
        public static final int layer6=0x7f07002f;
        public static final int layer7=0x7f070031;
        public static final int layer8=0x7f070032;
        public static final int layer9=0x7f070033;
        public static final int layout1=0x7f070028;
        public static final int layout2=0x7f07002c;
        public static final int layout3=0x7f070030;
        public static final int login=0x7f070005;
        public static final int login_form=0x7f070002;
        public static final int login_status=0x7f070000;
        public static final int login_status_message=0x7f070001;
        public static final int media_control=0x7f070012;
        public static final int myvideoview=0x7f070036;
        public static final int sydalia=0x7f070008;
        public static final int sydalia_icon=0x7f07000b;
        public static final int orientation=0x7f07001c;
        public static final int password=0x7f070004;
        public static final int pscroll=0x7f070011;
        public static final int rec_video=0x7f070024;
        public static final int scroll_layout=0x7f070009;
        public static final int send_image=0x7f070020;
        public static final int send_link=0x7f070021;
        public static final int setgrpid=0x7f070022;
        public static final int sign_in_button=0x7f070006;
        public static final int start_call=0x7f070015;
        public static final int start_record=0x7f070018;
        public static final int stop_record=0x7f07001e;
        public static final int switch_camera=0x7f07001d;
        public static final int switch_layer=0x7f070017;
        public static final int tgl=0x7f07000c;
        public static final int title=0x7f070007;
        public static final int txt=0x7f07000d;
        public static final int username=0x7f070003;
        public static final int video_mute=0x7f07001b;
    }
    public static final class layout {
        public static final int activity_login=0x7f030000;
        public static final int ovx_chat=0x7f030001;
        public static final int shr=0x7f030002;
        public static final int switch_dialog=0x7f030003;
        public static final int video_play=0x7f030004;
    }
    public static final class menu {
        public static final int login=0x7f060000;
    }
    public static final class string {
        public static final int action_forgot_password=0x7f04000e;
        public static final int action_sign_in_register=0x7f04000c;
        public static final int action_sign_in_short=0x7f04000d;
        public static final int app_name=0x7f040000;
        public static final int call_start=0x7f040007;
        public static final int end_call=0x7f040008;
        public static final int error_field_required=0x7f040013;
        public static final int error_incorrect_password=0x7f040012;
        public static final int error_invalid_email=0x7f040010;
        public static final int error_invalid_password=0x7f040011;
        public static final int login_progress_signing_in=0x7f04000f;
        public static final int menu_settings=0x7f040005;
        public static final int oc=0x7f040002;
        public static final int sydalia=0x7f040001;
        public static final int sydalia_desc=0x7f040004;
        public static final int ovxeg=0x7f040003;
        public static final int prompt_email=0x7f04000a;
        public static final int prompt_password=0x7f04000b;
        public static final int title_activity_login=0x7f040009;
        public static final int title_activity_main=0x7f040006;
    }
    public static final class style {
        public static final int AppTheme=0x7f050000;
        public static final int LoginFormContainer=0x7f050001;
    }
}
