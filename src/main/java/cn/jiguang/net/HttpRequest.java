package cn.jiguang.net;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

// One HTTP request of the SDK: address, body, headers and the connection's switches, as the callers set them;
// HttpUtils sends it.
public class HttpRequest {

    private final String url;
    private byte[] paras = new byte[0];
    private String type = "";
    private final Map<String, String> properties = new LinkedHashMap<>();
    private int connectTimeout = 30000;
    private int readTimeout = 30000;
    private boolean doOutPut = true;
    private boolean doInPut = true;
    private boolean useCaches;
    private boolean haveRspData = true;
    private boolean rspDatazip;
    private boolean needErrorInput;
    private boolean needRetryIfHttpsFailed;

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getParas() {
        return paras;
    }

    public void setBody(byte[] body) {
        paras = body == null ? new byte[0] : body;
    }

    public void setBody(String body) {
        setBody(body == null ? null : body.getBytes(StandardCharsets.UTF_8));
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRequestProperty(String name, String value) {
        properties.put(name, value);
    }

    public Map<String, String> getRequestProperties() {
        return properties;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public boolean isDoOutPut() {
        return doOutPut;
    }

    public void setDoOutPut(boolean doOutPut) {
        this.doOutPut = doOutPut;
    }

    public boolean isDoInPut() {
        return doInPut;
    }

    public void setDoInPut(boolean doInPut) {
        this.doInPut = doInPut;
    }

    public boolean isUseCaches() {
        return useCaches;
    }

    public void setUseCaches(boolean useCaches) {
        this.useCaches = useCaches;
    }

    public boolean isHaveRspData() {
        return haveRspData;
    }

    public void setHaveRspData(boolean haveRspData) {
        this.haveRspData = haveRspData;
    }

    public boolean isRspDatazip() {
        return rspDatazip;
    }

    public void setRspDatazip(boolean rspDatazip) {
        this.rspDatazip = rspDatazip;
    }

    public boolean isNeedErrorInput() {
        return needErrorInput;
    }

    public void setNeedErrorInput(boolean needErrorInput) {
        this.needErrorInput = needErrorInput;
    }

    public void setNeedRetryIfHttpsFailed(boolean needRetryIfHttpsFailed) {
        this.needRetryIfHttpsFailed = needRetryIfHttpsFailed;
    }
}
