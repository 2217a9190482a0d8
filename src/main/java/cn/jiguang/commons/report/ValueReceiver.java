package cn.jiguang.commons.report;

import android.os.IInterface;

// The callback binder that RemoteInfoFetcher hands to the remote service.
interface ValueReceiver extends IInterface {
}
