package cn.jiguang.verifysdk.operator.carrier;

// Hears the back key on a carrier's login page.
public interface BackPressListener {
    void onBackPressed();
}
