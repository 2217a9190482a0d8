package cn.jiguang.verifysdk.device;

import android.net.Network;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuration for an HTTP request, including URL, headers, timeouts, and network binding.
 */
public class RequestConfig {
	private String url;
	private int connectTimeout;
	private int readTimeout;
	private Map<String, String> headers;
	private Network network;

	/** @return the connection timeout in milliseconds, or -1 if not set */
	public int getConnectTimeout() {
		return this.connectTimeout;
	}

	/** @return the bound network, or null if no specific network is set */
	public Network getNetwork() {
		return network;
	}

	/**
	 * Sets the connection timeout in milliseconds.
	 * @param connectTimeout timeout in ms, must be non-negative
	 * @throws IllegalArgumentException if negative
	 */
	public void setConnectTimeout(int connectTimeout) {
		if(connectTimeout < 0)
			throw new IllegalArgumentException(NPStringFog.decode(""));
		this.connectTimeout = connectTimeout;
	}

	/** @param readTimeout the read timeout in milliseconds */
	public void setReadTimeout(int readTimeout) {
		if(readTimeout < 0)
			throw new IllegalArgumentException(NPStringFog.decode(""));
		this.readTimeout = readTimeout;
	}

	/** Binds this request to a specific {@link Network}. */
	public void setNetwork(Network network) {
		this.network = network;
	}

	/** Puts the given value under the default header name. */
	public void addDefaultHeader(String value) {
		this.headers.put(NPStringFog.decode(""), value);
	}

	/** Adds a custom HTTP request header. */
	public void addHeader(String name, String value) {
		this.headers.put(name, value);
	}

	/** 
	 * @param url API URL for request.
	 */
	public RequestConfig(String url) {
		this.url = url;
		this.connectTimeout = -1;
		this.readTimeout = -1;
		this.headers = new HashMap<String, String>();
	}

	public int getReadTimeout() {
		return this.readTimeout;
	}

	public Map<String, String> getHeaders() {
		return this.headers;
	}

	public String getUrl() {
		return this.url;
	}
}
