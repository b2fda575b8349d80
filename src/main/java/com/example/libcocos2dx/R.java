package com.example.libcocos2dx;

public final class R {
    public static final class style {
        public static final int AppBaseTheme=0x7f08000b;
        public static final int AppTheme=0x7f0800a5;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020085;
    }
    public static final class string {
        public static final int app_name=0x7f060064;
    }
}
