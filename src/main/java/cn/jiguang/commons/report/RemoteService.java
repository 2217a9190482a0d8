package cn.jiguang.commons.report;

import android.os.IInterface;

// The vendor identifier service that ServiceIdFetcher binds.
interface RemoteService extends IInterface {
    String queryVersion();

    boolean isServiceAvailable();
}
