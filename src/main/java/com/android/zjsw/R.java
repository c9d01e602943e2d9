package com.android.zjsw;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int b1=0x7f020000;
        public static final int b2=0x7f020001;
        public static final int b3=0x7f020002;
        public static final int b4=0x7f020003;
        public static final int bg1=0x7f020004;
        public static final int bg2=0x7f020005;
        public static final int bg3=0x7f020006;
        public static final int bg4=0x7f020007;
        public static final int bg5=0x7f020008;
        public static final int bg6=0x7f020009;
        public static final int icon=0x7f02000a;
        public static final int m1=0x7f02000b;
        public static final int m2=0x7f02000c;
        public static final int m3=0x7f02000d;
        public static final int m4=0x7f02000e;
        public static final int m5=0x7f02000f;
        public static final int m6=0x7f020010;
        public static final int m7=0x7f020011;
        public static final int m8=0x7f020012;
    }
    public static final class id {
        public static final int Dir=0x7f05001a;
        public static final int SMS=0x7f050019;
        public static final int body=0x7f050002;
        public static final int created=0x7f050006;
        public static final int dao=0x7f050017;
        public static final int display=0x7f050000;
        public static final int editSMS=0x7f050015;
        public static final int editnum=0x7f050014;
        public static final int jsb=0x7f050018;
        public static final int logbutton1=0x7f050012;
        public static final int logbutton2=0x7f050013;
        public static final int logid=0x7f050010;
        public static final int newpassword=0x7f05000b;
        public static final int newpasswordText=0x7f05000a;
        public static final int nextnewpassword=0x7f05000d;
        public static final int nextnewpasswordText=0x7f05000c;
        public static final int oldpassword=0x7f050009;
        public static final int oldpasswordText=0x7f050008;
        public static final int password=0x7f050011;
        public static final int querenbutton=0x7f05000e;
        public static final int row=0x7f050004;
        public static final int row_entry=0x7f05000f;
        public static final int save=0x7f050003;
        public static final int sendText=0x7f050007;
        public static final int settime=0x7f050016;
        public static final int text1=0x7f050005;
        public static final int title=0x7f050001;
    }
    public static final class layout {
        public static final int diary_display=0x7f030000;
        public static final int diary_edit=0x7f030001;
        public static final int diary_list=0x7f030002;
        public static final int diary_row=0x7f030003;
        public static final int diary_send=0x7f030004;
        public static final int genggai=0x7f030005;
        public static final int list=0x7f030006;
        public static final int log_main=0x7f030007;
        public static final int main=0x7f030008;
        public static final int mainactivity=0x7f030009;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int body=0x7f040007;
        public static final int cancel=0x7f04000a;
        public static final int chengxuname=0x7f040002;
        public static final int confirm=0x7f040008;
        public static final int cspassword=0x7f04000f;
        public static final int edit=0x7f04000c;
        public static final int edit_diary=0x7f04000b;
        public static final int editname=0x7f040003;
        public static final int genggaikouling=0x7f040010;
        public static final int hello=0x7f040000;
        public static final int logpassword=0x7f04000e;
        public static final int menu_change=0x7f040015;
        public static final int menu_delete=0x7f040005;
        public static final int menu_exit=0x7f040014;
        public static final int menu_insert=0x7f040004;
        public static final int newpassword=0x7f040012;
        public static final int nextnewpassword=0x7f040013;
        public static final int oldpassword=0x7f040011;
        public static final int save=0x7f040009;
        public static final int send_id=0x7f04000d;
        public static final int title=0x7f040006;
    }
}
