package cn.jiguang.net;

// The answer to an HttpRequest: the HTTP status (-1 when no answer came) and the body read.
public class HttpResponse {

    private final int statusCode;
    private final String responseBody;

    public HttpResponse(int statusCode, String responseBody) {
        this.statusCode = statusCode;
        this.responseBody = responseBody;
    }

    public int getResponseCode() {
        return statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
