package cn.jiguang.commons.report;

import android.os.IInterface;

// The remote service that answers a ValueReceiver with the value.
interface RemoteValueService extends IInterface {
    void requestValue(ValueReceiver receiver);
}
