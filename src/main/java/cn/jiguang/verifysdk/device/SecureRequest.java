package cn.jiguang.verifysdk.device;

import android.util.Base64;
import android.util.Pair;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.Random;

import org.json.JSONObject;

/**
 * Sends encrypted HTTP requests whose random session key is encrypted with an RSA public key.
 */
public class SecureRequest {
	private RequestConfig config;
	private static RSAPublicKey publicKey = null;

	static {
		try {
			publicKey = RsaCipher.parsePublicKey(RsaCipher.decodeKey());
		} catch (Throwable e) {
		}
	}

	/**
	 * Sends an encrypted POST request with an RSA-encrypted key header.
	 * @param messageType prefixed with the current time before encryption
	 * @param messageContent the content passed to the encryption and the key header
	 * @param needRsponseAsEncrypted if true, response is expected to be encrypted
	 * @param requestListener optional callback for request lifecycle events
	 * @return a Pair of response status code and response body (or error message)
	 */
	public Pair<Integer, String> sendEncrypted(String messageType, String messageContent, boolean needRsponseAsEncrypted, final HttpClient.RequestListener requestListener) {
		HttpResult result = null;
		try {
			VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") + messageType + NPStringFog.decode("") + messageContent);
			String key = generateRandomString(16);
			String encryptedKey = RsaCipher.encrypt(key, publicKey);
			String payload = Long.toString(System.currentTimeMillis(), 32) + messageType;
			String base64Payload = AesCipher.encrypt(payload, messageContent, key);
			String headerValue = messageContent + NPStringFog.decode("") + encryptedKey;
			String rsaEncryptedHeaderValue = Base64.encodeToString(headerValue.getBytes(), Base64.NO_WRAP);
			this.config.addHeader(NPStringFog.decode(""), NPStringFog.decode("") + rsaEncryptedHeaderValue);
			this.config.addHeader(NPStringFog.decode(""),  String.valueOf(base64Payload.getBytes().length));
			this.config.setConnectTimeout(30000);
			this.config.setReadTimeout(30000);
			result = HttpClient.post(this.config, base64Payload, new HttpClient.RequestListener() {
				@Override
				public void onStart() {
					if (requestListener != null) {
						requestListener.onStart();
					}
				}
				@Override
				public void onFinish() {
					if (requestListener != null) {
						requestListener.onFinish();
					}
				}
			});
			int responseCode = result.getResponseCode();
			String responseContent = result.getResponseBody();
			VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") + responseCode + NPStringFog.decode("") + responseContent);
			int ext;
			String msgBody;
			try {
				JSONObject responseJson = new JSONObject(responseContent);
				ext = responseJson.getInt(NPStringFog.decode(""));
				msgBody = responseJson.optString(NPStringFog.decode(""));
			} catch (Throwable e) {
				return new Pair<Integer, String>(responseCode, responseContent);
			}
			if (!needRsponseAsEncrypted) {
				return new Pair<Integer, String>(ext, msgBody);
			} else {
				String decrypted = AesCipher.decrypt(msgBody, messageContent, key);
				if (decrypted != null) {
					return new Pair<Integer, String>(ext, decrypted);
				} else {
					return new Pair<Integer, String>(ext, msgBody);
				}
			}
		} catch (Exception e) {
			return new Pair<Integer, String>(-1, e.toString());
		}
	}

	/** Generates a random string of the given length. */
	public static String generateRandomString(int length) {
		Random rnd = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++)
			sb.append(NPStringFog.decode("").charAt(rnd.nextInt(36)));
		return sb.toString();
	}

	/**
	 * Initializes a secure request to the given URL with default headers and timeouts.
	 * @param URL the target API endpoint URL
	 */
	public SecureRequest(String URL) {
		this.config = new RequestConfig(URL);
		this.config.setConnectTimeout(15000);
		this.config.addDefaultHeader(NPStringFog.decode(""));
		this.config.addHeader(NPStringFog.decode(""), NPStringFog.decode(""));
	}

}
