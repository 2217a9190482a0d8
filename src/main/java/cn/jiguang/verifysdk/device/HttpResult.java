package cn.jiguang.verifysdk.device;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the response from an HTTP request, including status code, body, headers, and metadata.
 */
public class HttpResult {
	private String url;
	private String responseBody;
	private int responseCode = -1;
	private Map<String, Object> headers;
	private int retryCount;
	private boolean connected;
	private boolean timedOut;

	/** @return the raw response body string */
	public String getResponseBody() {
		return this.responseBody;
	}

	/** @param responseCode the HTTP response status code */
	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	/** @param responseBody the raw response body string */
	public void setResponseBody(String responseBody) {
		this.responseBody = responseBody;
	}

	/** Adds a response header key-value pair. */
	public void addHeader(String key, String valeu) {
		if (this.headers != null)
			this.headers.put(key, valeu);
	}

	/** 
	 * @param url API URL for request.
	 */
	public HttpResult(String url) {
		this.url = url;
		this.retryCount = 0;
		this.connected = false;
		this.timedOut = false;
		this.headers = new HashMap<String, Object>();
	}

	/** @return the HTTP response status code, or -1 if not yet set */
	public int getResponseCode() {
		return responseCode;
	}

	@Override
	public String toString() {
		return new StringBuilder(NPStringFog.decode("")).append(this.responseBody).append(NPStringFog.decode(""))
				.append(this.responseCode).append('}').toString();
	}
}
