// Stand-in for the JiGuang JCore SDK's JDispatchAction, the base type of the SDK modules (push and others) that the
// core hands events and server messages to; Maven Central does not serve it. Only the called
// members are here; a module that has nothing to say answers with nothing.
package cn.jiguang.api;

import android.content.Context;
import android.os.Bundle;

import java.nio.ByteBuffer;

public abstract class JDispatchAction {

    public void onEvent(Context context, String sdkType, int eventType, int eventValue, String extra) {
    }

    public boolean checkAction(String sdkType, int cmd) {
        return false;
    }

    public Bundle getPInfo(String sdkType) {
        return null;
    }

    public void onActionRun(Context context, String sdkType, String action, Bundle bundle) {
    }

    public void dispatchTimeOutMessage(Context context, String sdkType, long requestId, int cmd) {
    }

    public void dispatchMessage(Context context, String sdkType, int cmd, int version, long commandId, long requestId,
                                ByteBuffer data) {
    }

    public boolean isSupportedCMD(String sdkType, int cmd) {
        return false;
    }

    public short getRegPriority(String sdkType) {
        return 0;
    }

    public short getLogPriority(String sdkType) {
        return 0;
    }

    public String getSdkVersion(String sdkType) {
        return null;
    }

    public Object beforLogin(Context context, String sdkType, int cmd, String action) {
        return null;
    }

    public short getLoginFlag(String sdkType) {
        return 0;
    }

    public short getRegFlag(String sdkType) {
        return 0;
    }

    public Object getDataByCmd(Context context, int cmd) {
        return null;
    }

    public short getUserCtrlProperty(String sdkType) {
        return 0;
    }
}
