package com.example.libcocos2dx;

public final class R {

    public static final class string {
        public static final int app_name = 2131165277;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361803;
        public static final int AppTheme = 2131361931;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837640;
    }
}
