package com.taltelin.bedrock;

public final class R {

    private R() {
        //not called
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f1301d1;
    }
}
