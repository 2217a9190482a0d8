package cn.jiguang.api;

// Stand-in for the JCore SDK's report callback interface (host SDK, not served): told the result code of an upload.
public interface ReportCallBack {

    void onFinish(int code);
}
