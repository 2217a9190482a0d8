/*
 * Times a single HTTP exchange. recordRequest stores the method, URL and request size and starts
 * the timer. recordResponse stops the timer and stores the status, result and response size.
 * buildFields reports the four request fields for the inherited payload.
 */
package cn.jiguang.stat;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRecord extends DurationRecord {
    private String method;
    private String url;
    private int requestSize;
    private int responseSize;

    /**
     * 构造 HttpRecord 对象，
     *
     * @param context 上下文信息
     */
    public HttpRecord(Context context) {
        super(context, NPStringFog.decode(""));
    }

    /**
     * 记录 HTTP 请求的信息
     *
     * @param request
     * @param isPost
     */
    public void recordRequest(HttpRequest request, boolean isPost) {
        this.method = isPost ? NPStringFog.decode("") : NPStringFog.decode("");
        if (isPost) {
            this.url = request.getUrl();
            // For POST, the size is the length of the array returned by getParas.
            this.requestSize = request.getParas().length;
        } else {
            // For GET, the URL is split on a decoded separator. The first piece becomes the url,
            // and the byte length of the second piece, if present, becomes the request size.
            String[] urls = request.getUrl().split(NPStringFog.decode(""));
            this.url = urls[0];
            if (urls.length > 1) {
                this.requestSize = urls[1].getBytes().length;
            }
        }
        markStart();
    }

    /**
     * 记录 HTTP 响应的信息
     *
     * @param response
     */
    public void recordResponse(HttpResponse response) {
        markEnd();
        setStatusCode(response.getStatusCode());
        // The response code replaces the result code only when the status code is -1; otherwise
        // the result code keeps its earlier value.
        if (response.getStatusCode() == -1) {
            setResultCode(response.getResponseCode());
        }
        // An empty or null body leaves responseSize at 0.
        if (!TextUtils.isEmpty(response.getResponseBody())) {
            this.responseSize = response.getResponseBody().getBytes().length;
        }
    }

    @Override
    public JSONObject buildFields() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(NPStringFog.decode(""), this.method);
        json.put(NPStringFog.decode(""), this.url);
        json.put(NPStringFog.decode(""), this.requestSize);
        json.put(NPStringFog.decode(""), this.responseSize);
        return json;
    }
}
