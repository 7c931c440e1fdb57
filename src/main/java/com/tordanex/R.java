package com.tordanex;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int apps=0x7f020000;
        public static final int bestscore=0x7f020001;
        public static final int bg=0x7f020002;
        public static final int black=0x7f020003;
        public static final int chara=0x7f020004;
        public static final int chara2=0x7f020005;
        public static final int chara3=0x7f020006;
        public static final int clooud=0x7f020007;
        public static final int gallery1=0x7f020008;
        public static final int gallery2=0x7f020009;
        public static final int gallery3=0x7f02000a;
        public static final int gallery4=0x7f02000b;
        public static final int ghost1=0x7f02000c;
        public static final int ghost111=0x7f02000d;
        public static final int ghost112=0x7f02000e;
        public static final int ghost2=0x7f02000f;
        public static final int hp=0x7f020010;
        public static final int ic_action_search=0x7f020011;
        public static final int ic_launcher=0x7f020012;
        public static final int item01=0x7f020013;
        public static final int item02=0x7f020014;
        public static final int item03=0x7f020015;
        public static final int item04=0x7f020016;
        public static final int item05=0x7f020017;
        public static final int over=0x7f020018;
        public static final int s_gallery1=0x7f020019;
        public static final int s_gallery2=0x7f02001a;
        public static final int s_gallery3=0x7f02001b;
        public static final int s_gallery4=0x7f02001c;
        public static final int start3=0x7f02001d;
        public static final int thunder=0x7f02001e;
        public static final int thunder1=0x7f02001f;
        public static final int thunder2=0x7f020020;
        public static final int thunder3=0x7f020021;
        public static final int tol1=0x7f020022;
        public static final int tol2=0x7f020023;
        public static final int twitter=0x7f020024;
    }
    public static final class id {
        public static final int T01=0x7f080008;
        public static final int T02=0x7f080009;
        public static final int T03=0x7f08000a;
        public static final int T05=0x7f08000b;
        public static final int TitleActivity=0x7f080010;
        public static final int ad=0x7f08000e;
        public static final int frameLayout1=0x7f08000f;
        public static final int g_view=0x7f08000c;
        public static final int imageButton1=0x7f080000;
        public static final int imageButton2=0x7f080001;
        public static final int imageButton3=0x7f080002;
        public static final int imageButton4=0x7f080003;
        public static final int imageText1=0x7f080004;
        public static final int imageText2=0x7f080005;
        public static final int imageText3=0x7f080006;
        public static final int imageText4=0x7f080007;
        public static final int menu_settings=0x7f080011;
        public static final int webView1=0x7f08000d;
    }
    public static final class layout {
        public static final int gallery=0x7f030000;
        public static final int granking=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class raw {
        public static final int bgm_title=0x7f040000;
        public static final int gokun=0x7f040001;
        public static final int gover=0x7f040002;
        public static final int poron=0x7f040003;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int menu_settings=0x7f050002;
        public static final int title_activity_title=0x7f050003;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
}
