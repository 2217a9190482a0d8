package cn.jiguang.v;

import android.os.Bundle;

// The filter that the helper action asks first whether a call is to be dropped; none is.
public final class CallFilter {

    private CallFilter() {
    }

    public static final class DropFilter {

        private static final DropFilter instance = new DropFilter();

        public static DropFilter getInstance() {
            return instance;
        }

        public boolean shouldDrop(Bundle bundle) {
            return false;
        }
    }
}
