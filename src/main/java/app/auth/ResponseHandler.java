/*
 * Interprets the replies of the authentication requests. Two header parsers copy selected headers
 * into a HeaderResult, and one of them also writes some into preferences and SessionManager.
 * handleResponse turns a RequestState into the result JSON by decrypting its data field with the
 * salt. On code 30002 it hands the edge host list to requestWithHosts, which calls handleResponse
 * again with retryHosts false, so host chasing stops after one level. On codes -10009 and -30001
 * it stores a time offset, fetching one through updateCacheTime when the reply has none.
 */
package app.auth;

import android.content.Context;
import android.net.Network;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.Helper;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.AppLogger;

public abstract class ResponseHandler {

    /**
     * Initial response code before the reply is read; AuthTask also uses it as its starting error
     * code.
     */
    public static final int DEFAULT_VALUE;    // 默认值

    static {
        DEFAULT_VALUE = 0;
        new HashMap<>();
    }

    /**
     * Takes only the first value of each of two headers; the session id is set only when
     * non-empty, and any exception is printed so a partly filled result is still returned.
     */
    public static HeaderResult parseHeaders(HttpURLConnection connection) {
        HeaderResult result = new HeaderResult();
        try {
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            List<String> headerList = headerFields.get(NPStringFog.decode(""));
            if (headerList != null && headerList.size() > 0) {
                result.cookie = headerList.get(0);
                AppLogger.info(NPStringFog.decode(""), NPStringFog.decode("") + result.cookie);
            }
            List<String> list = headerFields.get(NPStringFog.decode(""));
            if (list != null && !list.isEmpty()) {
                String s = list.get(0);
                if (!TextUtils.isEmpty(s)) {
                    result.sessionId = s;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Besides filling token, sessionId and updated on the result, this stores some header values
     * in preferences and SessionManager as side effects.
     */
    public static HeaderResult parseAndStoreHeaders(HttpURLConnection connection, Context context) {
        HeaderResult result = new HeaderResult();
        try {
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            List<String> headerList = headerFields.get(NPStringFog.decode(""));
            if (headerList != null && headerList.size() > 0) {
                String s = headerList.get(0);
                AppLogger.info(NPStringFog.decode(""), NPStringFog.decode("") + s);
            }
            headerList = headerFields.get(NPStringFog.decode(""));
            if (headerList != null && headerList.size() > 0) {
                for (int i = 0; i < headerList.size(); i++) {
                    String head = headerList.get(0);
                    if (!TextUtils.isEmpty(head) && head.contains(NPStringFog.decode(""))) {
                        String token = "";
                        // If the matching segment has nothing after its separator, split(...)[1]
                        // throws, the exception is printed and token stays the empty string.
                        try {
                            String[] list = head.split(NPStringFog.decode(""));
                            for (int j = 0; j < list.length; j++) {
                                if (list[j].contains(NPStringFog.decode(""))) {
                                    token = list[j].split(NPStringFog.decode(""))[1];
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        result.token = token;
                        // The scan stops at the first value holding the marker, even when no token
                        // was extracted.
                        break;
                    }
                }
            }
            headerList = headerFields.get(NPStringFog.decode(""));
            if (headerList != null && !headerList.isEmpty()) {
                for (int i = 0; i < headerList.size(); i++) {
                    String s = headerList.get(0);
                    if (!TextUtils.isEmpty(s)) {
                        SessionManager.saveUploadFlag(context, s);
                    }
                }
            }
            headerList = headerFields.get(NPStringFog.decode(""));
            if (headerList != null && !headerList.isEmpty()) {
                String s = headerList.get(0);
                if (!TextUtils.isEmpty(s)) {
                    NetworkHelper.putPrefString(context, NPStringFog.decode(""), s);
                }
            }
            headerList = headerFields.get(NPStringFog.decode(""));
            if (headerList != null && !headerList.isEmpty()) {
                String s = headerList.get(0);
                if (!TextUtils.isEmpty(s)) {
                    result.sessionId = s;
                }
            }
            headerList = headerFields.get(NPStringFog.decode(""));
            if (headerList != null && !headerList.isEmpty()) {
                String s = headerList.get(0);
                // Only two accepted values are handled; updated is set when the cached id is
                // non-empty and differs, or when nothing is cached and the value is one particular
                // marker, and the value is then stored either way.
                if (s != null && (s.equals(NPStringFog.decode("")) || s.equals(NPStringFog.decode("")))) {
                    String telecomId = NetworkHelper.getCachedTelecomId(context);
                    if (!TextUtils.isEmpty(telecomId) && !telecomId.equals(s) || (TextUtils.isEmpty(telecomId) && s.equals(NPStringFog.decode("")))) {
                        result.updated = true;
                    }
                    try {
                        NetworkHelper.putPrefString(context, NPStringFog.decode(""), s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static JSONObject handleResponse(Context context, RequestState state, String salt, Network network, boolean retryHosts, String msgUuid) {
        int responseCode = DEFAULT_VALUE;
        String messageKey = NPStringFog.decode("");
        String codeKey = NPStringFog.decode("");
        String dataKey = NPStringFog.decode("");
        // A missing state or JSON body becomes code 80001 with the request-failed text.
        if (state == null || state.json == null) {
            return NetworkHelper.buildJsonInfo(80001, XorDecoder.xorDecode(NetworkHelper.requestFailedText));
        } else {
            JSONObject json = state.json;
            try {
                if (state.status == -1 || TextUtils.isEmpty(salt)) {  //请求失败或缺少 salt 时直接返回原始响应
                    return json;
                }
                // The code is read from the outer JSON before decryption, and the 30002 and
                // time-offset checks below use this value.
                responseCode = json.optInt(codeKey);
                String encrypted = json.optString(dataKey); //得到密文
                if (!TextUtils.isEmpty(encrypted)) {
                    try {
                        NativeGuard.guard.getClass();
                        String original = "";
                        try {
                            // The hex ciphertext is decrypted with the salt; a throw or a null
                            // result leaves original empty, which is reported as 80107.
                            byte[] result1 = Helper.dnepmret(NetworkHelper.hexToBytes(encrypted), salt);
                            if (result1 != null) {
                                original = new String(result1);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        if (original.isEmpty()) {
                            json.put(codeKey, 80107);
                            json.put(messageKey, XorDecoder.xorDecode(NetworkHelper.decryptErrorText));
                        } else {
                            JSONObject plain = new JSONObject(original);  //解密后的业务参数
                            if (responseCode == 0) {
                                // On success the state message is added to the decrypted object,
                                // not to the outer JSON.
                                plain.put(NPStringFog.decode(""), state.message);
                            }
                            if (responseCode == -10020) {
                                json.put(NPStringFog.decode(""), salt); //把原本加密salt 带过去
                            }
                            // After this the data field holds a JSONObject instead of the cipher
                            // string, which the 30002 branch casts back.
                            json.put(dataKey, plain);  //继续返回加密前的数据结构
                        }

                    } catch (Throwable e) {
                        AppLogger.error(NPStringFog.decode(""), NPStringFog.decode(""), e);
                        json.put(codeKey, 80107);
                        json.put(messageKey, XorDecoder.xorDecode(NetworkHelper.decryptErrorText));
                        // With org.json, putting null removes the data key, so callers see no data
                        // field after a decrypt failure.
                        json.put(dataKey, null);
                    }
                }
                // Edge hosts come from the decrypted data; an empty list returns null rather than
                // an error object.
                if (responseCode == 30002 && retryHosts) {
                    JSONObject object = (JSONObject) json.opt(dataKey);
                    ArrayList<String> hostList = new ArrayList<>();
                    JSONArray edgeList = object.optJSONArray(NPStringFog.decode(""));
                    if (edgeList != null) {
                        for (int i = 0; i < edgeList.length(); i++) {
                            String edge = edgeList.getString(i);
                            hostList.add(edge);
                        }
                    }
                    if (hostList.isEmpty()) {
                        return null;
                    }
                    JSONObject res = requestWithHosts(context, hostList, salt, network, msgUuid);
                    return res;
                }
                if (responseCode == -10009 || responseCode == -30001) {
                    // -1 marks a missing field; a positive value minus the current time is stored,
                    // so a value 60000 ms ahead of now stores 60000, while zero or negative stores
                    // nothing.
                    long remain = json.optLong(NPStringFog.decode(""), -1);
                    if (remain != -1) {
                        if (remain > 0) {
                            remain -= System.currentTimeMillis();
                            NetworkHelper.putPrefLong(context, NPStringFog.decode(""), remain);
                        }
                    } else {
                        updateCacheTime(context);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

    }

    /**
     * Tries each non-empty host in list order with an empty body and mode 0; the first reply whose
     * code is 0 wins, per-host exceptions are printed and skipped, and if all fail the result is
     * 80001 with a suffix added to the request-failed text.
     */
    public static JSONObject requestWithHosts(Context context, ArrayList<String> hostList, String salt, Network network, String msgUuid) {
        String env = "";
        for (int i = 0; i < hostList.size(); i++) {
            try {
                String host = hostList.get(i);
                if (!TextUtils.isEmpty(host)) {
                    NetworkHelper.isMobileNetwork(context);
                    RequestParamsBuilder builder = new RequestParamsBuilder();
                    builder.tag = msgUuid;
                    builder.network = network;
                    RequestParams params = builder.build();
                    HttpRequester requester = new HttpRequester(context);
                    RequestState state = requester.sendRequest(host, env, 0, params, false);
                    // retryHosts false keeps a second 30002 from starting another round of host
                    // requests.
                    JSONObject json = ResponseHandler.handleResponse(context, state, salt, network, false, msgUuid);
                    if (json != null && json.optInt(NPStringFog.decode("")) == 0) {
                        return json;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        String result = XorDecoder.xorDecode(NetworkHelper.requestFailedText).concat(NPStringFog.decode(""));
        return NetworkHelper.buildJsonInfo(80001, result);
    }

    /**
     * Sends a separate request with a fresh UUID tag and a fixed phone value, then stores the same
     * positive time offset as handleResponse; nothing is stored when the reply has no positive
     * value.
     */
    public static void updateCacheTime(Context context) {
        String messageId = IdGenerator.generateUuid();
        RequestParamsBuilder builder = new RequestParamsBuilder();
        builder.phoneNumber = NPStringFog.decode("");
        builder.tag = messageId;
        RequestParams params = builder.build();
        HttpRequester requester = new HttpRequester(context);
        RequestState state = requester.sendRequest(NPStringFog.decode(""), "", 1,
                params, false);
        JSONObject json = state.json;
        if (json != null)
        {
            long remain = json.optLong(NPStringFog.decode(""), -1);
            if (remain > 0) {
                remain -= System.currentTimeMillis();
                NetworkHelper.putPrefLong(context, NPStringFog.decode(""), remain);
            }
        }
    }
}
