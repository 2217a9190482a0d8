package cn.jiguang.v;

import android.os.Bundle;

// The filter that the helper action asks first whether a call is to be dropped; none is.
public final class f_2 {

    private f_2() {
    }

    public static final class a_2 {

        private static final a_2 instance = new a_2();

        public static a_2 a() {
            return instance;
        }

        public boolean a(Bundle bundle) {
            return false;
        }
    }
}
