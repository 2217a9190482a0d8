package cn.jiguang.commons.report;

interface ResultCallback<T> {
    void onResult(T result);
}
