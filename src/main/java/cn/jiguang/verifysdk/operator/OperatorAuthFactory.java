package cn.jiguang.verifysdk.operator;

import android.content.Context;

import cn.jiguang.verifysdk.login.LoginPageController;

// The operator login page side for an operator; login.LoginPageController is the one there is.
public class OperatorAuthFactory {
    public static OperatorAuth getOperatorAuth(Context context, String operator) {
        return LoginPageController.getInstance();
    }
}
