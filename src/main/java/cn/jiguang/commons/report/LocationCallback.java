package cn.jiguang.commons.report;

interface LocationCallback {
    void onLocation(DataRecord location);
}
