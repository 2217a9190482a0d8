package cn.jiguang.verifysdk.operator;

import android.content.Context;

import cn.jiguang.verifysdk.login.LoginController2;

// The operator login page side for an operator; login.LoginController2 is the one there is.
public class OperatorAuthFactory {
    public static OperatorAuth getOperatorAuth(Context context, String operator) {
        return LoginController2.getInstance();
    }
}
