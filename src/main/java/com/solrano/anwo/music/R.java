package com.solrano.anwo.music;

public final class R {
    public static final class anim {
        public static final int liner_interpolator=0x7f040000;
        public static final int popup_animation=0x7f040001;
        public static final int popup_enter=0x7f040002;
        public static final int popup_exit=0x7f040003;
        public static final int rotate=0x7f040004;
    }
    public static final class array {
        public static final int loading_type_name=0x7f060000;
        public static final int loading_type_value=0x7f060001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int array_list_bg=0x7f070003;
        public static final int bg=0x7f070000;
        public static final int tab_bg=0x7f070001;
        public static final int tab_bg_hover=0x7f070002;
    }
    public static final class drawable {
        public static final int a_next=0x7f020000;
        public static final int a_next_02=0x7f020001;
        public static final int a_next_list=0x7f020002;
        public static final int a_on_01=0x7f020003;
        public static final int a_on_02=0x7f020004;
        public static final int a_on_list=0x7f020005;
        public static final int about_title=0x7f020006;
        public static final int anwo=0x7f020007;
        public static final int array_list_item_bg=0x7f020008;
        public static final int array_list_item_text=0x7f020009;
        public static final int b_btn=0x7f02000a;
        public static final int b_btn_01=0x7f02000b;
        public static final int b_btn_02=0x7f02000c;
        public static final int background=0x7f02000d;
        public static final int bg_button_down1=0x7f02000e;
        public static final int bg_button_h=0x7f02000f;
        public static final int bg_button_j=0x7f020010;
        public static final int bg_button_k=0x7f020011;
        public static final int bg_button_l=0x7f020012;
        public static final int bg_img_ad=0x7f020013;
        public static final int bg_item_default=0x7f020014;
        public static final int bg_item_selecte=0x7f020015;
        public static final int bg_titlebar=0x7f020016;
        public static final int bi_set=0x7f020017;
        public static final int btn_close1=0x7f020018;
        public static final int btn_close2=0x7f020019;
        public static final int btn_download=0x7f02001a;
        public static final int btn_download2=0x7f02001b;
        public static final int btn_download2_01=0x7f02001c;
        public static final int btn_download2_02=0x7f02001d;
        public static final int btn_download_01=0x7f02001e;
        public static final int btn_download_02=0x7f02001f;
        public static final int btn_play=0x7f020020;
        public static final int btn_play_01=0x7f020021;
        public static final int btn_play_02=0x7f020022;
        public static final int btn_set=0x7f020023;
        public static final int btn_set1=0x7f020024;
        public static final int btn_set1_01=0x7f020025;
        public static final int btn_set1_02=0x7f020026;
        public static final int btn_set_01=0x7f020027;
        public static final int btn_set_02=0x7f020028;
        public static final int btn_stop=0x7f020029;
        public static final int btn_stop2=0x7f02002a;
        public static final int btn_stop2_01=0x7f02002b;
        public static final int btn_stop2_02=0x7f02002c;
        public static final int btn_stop3=0x7f02002d;
        public static final int btn_stop3_01=0x7f02002e;
        public static final int btn_stop3_02=0x7f02002f;
        public static final int btn_stop_01=0x7f020030;
        public static final int btn_stop_02=0x7f020031;
        public static final int classicon=0x7f020032;
        public static final int default_pic=0x7f020033;
        public static final int dialog_icon=0x7f020034;
        public static final int dialog_top=0x7f020035;
        public static final int doc=0x7f020036;
        public static final int down_group_close=0x7f020037;
        public static final int down_group_expand=0x7f020038;
        public static final int down_group_finish=0x7f020039;
        public static final int down_group_ing=0x7f02003a;
        public static final int down_progess=0x7f02003b;
        public static final int down_state_error=0x7f02003c;
        public static final int down_state_finish=0x7f02003d;
        public static final int down_state_ing=0x7f02003e;
        public static final int down_state_stop=0x7f02003f;
        public static final int hot_pic=0x7f020040;
        public static final int i_1=0x7f020041;
        public static final int i_2=0x7f020042;
        public static final int i_3=0x7f020043;
        public static final int i_4=0x7f020044;
        public static final int i_5=0x7f020045;
        public static final int i_6=0x7f020046;
        public static final int icon=0x7f020047;
        public static final int logo=0x7f020048;
        public static final int logo3=0x7f020049;
        public static final int m_01=0x7f02004a;
        public static final int more=0x7f02004b;
        public static final int more_about=0x7f02004c;
        public static final int more_go=0x7f02004d;
        public static final int more_listitem_selector=0x7f02004e;
        public static final int more_opinion=0x7f02004f;
        public static final int more_set=0x7f020050;
        public static final int more_software=0x7f020051;
        public static final int more_upgrade=0x7f020052;
        public static final int musicicon=0x7f020053;
        public static final int new_pic=0x7f020054;
        public static final int p_next=0x7f020055;
        public static final int p_next_01=0x7f020056;
        public static final int p_next_02=0x7f020057;
        public static final int p_pre=0x7f020058;
        public static final int p_pre_01=0x7f020059;
        public static final int p_pre_02=0x7f02005a;
        public static final int pf_next=0x7f02005b;
        public static final int pf_next_01=0x7f02005c;
        public static final int pf_next_02=0x7f02005d;
        public static final int pf_pre=0x7f02005e;
        public static final int pf_pre_01=0x7f02005f;
        public static final int pf_pre_02=0x7f020060;
        public static final int progress_style=0x7f020061;
        public static final int quit=0x7f020062;
        public static final int rating_a_select=0x7f020063;
        public static final int rating_a_unselect=0x7f020064;
        public static final int s_sound=0x7f020065;
        public static final int s_sound_01=0x7f020066;
        public static final int s_sound_02=0x7f020067;
        public static final int search_box=0x7f020068;
        public static final int search_btn=0x7f020069;
        public static final int search_btn_01=0x7f02006a;
        public static final int search_btn_02=0x7f02006b;
        public static final int set=0x7f02006c;
        public static final int si_back=0x7f02006d;
        public static final int tab_text_bg_selector=0x7f02006e;
        public static final int tab_text_bottom_selector=0x7f02006f;
        public static final int triangle=0x7f020070;
        public static final int w_box=0x7f020071;
        public static final int w_return=0x7f020072;
        public static final int w_return_01=0x7f020073;
        public static final int w_return_02=0x7f020074;
    }
    public static final class id {
        public static final int about=0x7f0a0009;
        public static final int adsLl=0x7f0a0029;
        public static final int arrayListViewTextId=0x7f0a000e;
        public static final int back=0x7f0a0000;
        public static final int checkupdate=0x7f0a0007;
        public static final int divider=0x7f0a0005;
        public static final int downloadBtn=0x7f0a0018;
        public static final int downloadCount=0x7f0a001a;
        public static final int downloadProgress=0x7f0a0017;
        public static final int editBtn=0x7f0a0028;
        public static final int editText=0x7f0a0027;
        public static final int feedback=0x7f0a0008;
        public static final int link=0x7f0a0002;
        public static final int listFootLoading=0x7f0a0013;
        public static final int listFootProgress=0x7f0a0014;
        public static final int listFootTextView=0x7f0a0012;
        public static final int main=0x7f0a0003;
        public static final int more=0x7f0a0004;
        public static final int musicName=0x7f0a0016;
        public static final int musicPlayerLl=0x7f0a001d;
        public static final int musicSize=0x7f0a0019;
        public static final int musicTime=0x7f0a0021;
        public static final int musicType=0x7f0a0015;
        public static final int mySearchBar=0x7f0a002e;
        public static final int mySearchKeys=0x7f0a0030;
        public static final int nextBtn=0x7f0a0022;
        public static final int pageNum=0x7f0a0026;
        public static final int playBtn=0x7f0a001e;
        public static final int preBtn=0x7f0a0020;
        public static final int progress=0x7f0a0011;
        public static final int proposal_edittext=0x7f0a000c;
        public static final int proposal_text=0x7f0a000d;
        public static final int recommendImage=0x7f0a002c;
        public static final int recommendListView=0x7f0a002b;
        public static final int recommendLl=0x7f0a002a;
        public static final int recommendText=0x7f0a002d;
        public static final int refreshSearchTextButton=0x7f0a0031;
        public static final int serchBar=0x7f0a0032;
        public static final int serchResultCountText=0x7f0a002f;
        public static final int seachBarButton=0x7f0a0035;
        public static final int seachBarEditText=0x7f0a0034;
        public static final int searchBarButton2=0x7f0a0033;
        public static final int searchResult=0x7f0a0036;
        public static final int searchListView=0x7f0a0037;
        public static final int seekBar=0x7f0a001f;
        public static final int setting=0x7f0a0006;
        public static final int tabBack=0x7f0a001c;
        public static final int tabLayout=0x7f0a001b;
        public static final int tabText=0x7f0a0024;
        public static final int tabsLayout=0x7f0a0023;
        public static final int text1=0x7f0a0010;
        public static final int textBottom=0x7f0a0025;
        public static final int text_info=0x7f0a000a;
        public static final int text_title=0x7f0a000f;
        public static final int titlebarc=0x7f0a000b;
        public static final int topicListView=0x7f0a0038;
        public static final int topicText=0x7f0a0039;
        public static final int tv=0x7f0a0001;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int act_more=0x7f030001;
        public static final int act_proposal=0x7f030002;
        public static final int array_list_view_item=0x7f030003;
        public static final int down_notify=0x7f030004;
        public static final int list_foot_button=0x7f030005;
        public static final int list_view_item=0x7f030006;
        public static final int main_tab=0x7f030007;
        public static final int main_tab_tabs=0x7f030008;
        public static final int panel_foot_button=0x7f030009;
        public static final int recommend_list=0x7f03000a;
        public static final int recommend_list_view_item=0x7f03000b;
        public static final int search=0x7f03000c;
        public static final int search_bar=0x7f03000d;
        public static final int search_list=0x7f03000e;
        public static final int topic_list=0x7f03000f;
        public static final int topic_list_view_item=0x7f030010;
    }
    public static final class string {
        public static final int app_name=0x7f080001;
        public static final int hello=0x7f080000;
    }
    public static final class style {
        public static final int dialog=0x7f090000;
        public static final int popup_animation=0x7f090001;
    }
    public static final class xml {
        public static final int set=0x7f050000;
    }
}
