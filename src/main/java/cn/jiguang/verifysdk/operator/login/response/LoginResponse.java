/*
 * Holds one parsed auth reply. parse reads code, message and an encrypted payload from the JSON
 * text, decrypts the payload with the session key, and then fills token and extra for code 0 or
 * the address list for 30002. Errors are logged and leave the fields as already set, so code stays
 * -1 when the text is not JSON.
 */
package cn.jiguang.verifysdk.operator.login.response;

import cn.jiguang.verifysdk.device.VerifyLog;
import cn.jiguang.verifysdk.operator.crypto.CryptoUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginResponse {
    /**
     * Stays -1 until parse reads it; optInt yields 0 for a missing key, so a reply without a code
     * reads as success.
     */
    int code = -1;
    String message;
    String payload;
    String token;
    String extra;
    /**
     * parse appends rather than resets, so parsing twice on one object accumulates addresses.
     */
    ArrayList<String> ids = new ArrayList<String>();

    public String getToken() {
        return this.token;
    }

    public void parse(String response, String secretKey) {
        String tag = NPStringFog.decode("");
        try {
            JSONObject jsonObject = new JSONObject(response);
            code = jsonObject.optInt(NPStringFog.decode(""));
            message = jsonObject.optString(NPStringFog.decode(""));
            payload = jsonObject.optString(NPStringFog.decode(""));
            // decrypt returns null on failure; building a JSONObject from it then throws and is
            // caught below.
            String decrypted = CryptoUtils.decrypt(payload, secretKey);
            switch (code) {
                case 0: {
                    jsonObject = new JSONObject(decrypted);
                    token = jsonObject.optString(NPStringFog.decode(""));
                    extra = jsonObject.optString(NPStringFog.decode(""));
                    return;
                }
                case 30002: {
                    jsonObject = new JSONObject(decrypted);
                    // A missing array makes optJSONArray return null, so length() throws and ids
                    // stays as it was.
                    JSONArray jsonArray = jsonObject.optJSONArray(NPStringFog.decode(""));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ids.add(jsonArray.optString(i));
                    }
                }
                default: {
                    break;
                }
            }
        } catch (Throwable t) {
            VerifyLog.trace(tag, NPStringFog.decode("") + t.getMessage());
        }
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the live list, so changes by a caller are seen by this object.
     */
    public ArrayList<String> getIds() {
        return ids;
    }


}
