package cn.jiguang.crash;

import cn.jiguang.log.InitManager;
import cn.jiguang.uuid.RecordInfo;

// Keeps the current session record that the session and crash reports describe.
class ReportStore {

    private RecordInfo recordInfo;

    // Starts a new session record.
    synchronized void prepare() {
        recordInfo = new RecordInfo(null, InitManager.versionInfo, null);
    }

    synchronized RecordInfo getRecordInfo() {
        if (recordInfo == null) {
            prepare();
        }
        return recordInfo;
    }
}
