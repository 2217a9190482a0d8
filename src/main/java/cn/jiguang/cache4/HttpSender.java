/*
 * Sends report data as HTTP POST requests and turns each outcome into a CommandResult code: 0 for
 * 200, -3 for 401, -1 for 404, 410, 429 and other codes of 500 or more except 503, and -2 for 503,
 * other lower codes, exhausted attempts or any thrown error. postWithRetries sends a report's
 * payload with signature headers, while postEncrypted encodes JSON text, may gzip it, then
 * AES-encrypts it with a fresh key and picks headers by cmd. Both build the request once and share
 * the connection settings and the session header from addSessionHeader. Only status 3005 causes
 * another attempt, which resends the same request object.
 */
package cn.jiguang.cache4;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.crypto.CommonUtils;
import cn.jiguang.crypto.HostRegistry2;
import cn.jiguang.crypto.DataUtils;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class HttpSender {

    /**
     * Returns on the first response other than 3005; the request is built only once, so every
     * attempt sends identical body and signature headers.
     */
    public static CommandResult postWithRetries(Context context, String url, ReportUploader.ReportRequest reportRequest, int maxAttempts, Set<String> commandSet) {
        try {
            HttpRequest httpRequest = new HttpRequest(url);
            httpRequest.setType(commandSet.toString());
            applyPlainHeaders(httpRequest, context, reportRequest);
            // i counts the attempts left; with maxAttempts 3 and three 3005 replies the loop ends
            // with i at 0 and falls through to the -2 result below.
            int i = maxAttempts;
            while (i > 0) {
                i--;
                HttpResponse response = HttpUtils.httpPost(context, httpRequest);
                int resCode = response.getResponseCode();
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + resCode + NPStringFog.decode("") + i);
                if (resCode == 200) {
                    return new CommandResult(0, response.getResponseBody());
                } else if (resCode == 401) {
                    return new CommandResult(-3, response.getResponseBody());
                } else if (resCode == 404 || resCode == 410 || resCode == 429) {
                    return new CommandResult(-1, response.getResponseBody());
                } else if (resCode == 503) {
                    return new CommandResult(-2, response.getResponseBody());
                } else if (resCode == 3005) {
                    // only this code leads to another attempt
                    continue;
                } else {
                    // For example 502 maps to -1, while 400 or 302 maps to -2; 3006 also lands
                    // here and becomes -2, unlike in postEncrypted.
                    return resCode >= 500 ? new CommandResult(-1, response.getResponseBody()) : new CommandResult(-2, response.getResponseBody());
                }
            }
            // Reached when every attempt got 3005, or at once when maxAttempts is zero or
            // negative.
            return new CommandResult(-2, NPStringFog.decode(""));
        } catch (AssertionError error) {
            return new CommandResult(-2, NPStringFog.decode("") + error.getMessage());
        } catch (Exception error2) {
            return new CommandResult(-2, NPStringFog.decode("") + error2.getMessage());
        } catch (Throwable error3) {
            return new CommandResult(-2, NPStringFog.decode("") + error3.getMessage());
        }
    }

    public static CommandResult postEncrypted(String url, String jsonPayload, Context context, boolean sendUserInfo,
                                              int maxAttempts, int cmd) {
        try {
            byte[] clearBytes;
            try {
                // A charset failure returns -2 before any network work.
                clearBytes = jsonPayload.getBytes(NPStringFog.decode(""));
            } catch (UnsupportedEncodingException unsupportedException) {
                return new CommandResult(-2, NPStringFog.decode("") + unsupportedException.getMessage());
            }
            try {
                // Compression runs before encryption, since applyEncryptedHeaders encrypts
                // whatever bytes it is given.
                if (sendUserInfo) {
                    clearBytes = DataUtils.gzip(clearBytes);
                }
            } catch (IOException ioException) {
                return new CommandResult(-2, NPStringFog.decode("") + ioException.getMessage());
            }
            HttpRequest httpRequest = new HttpRequest(url);
            // Encryption happens here once, so retries resend the same ciphertext under the same
            // key.
            applyEncryptedHeaders(httpRequest, context, clearBytes, cmd);
            int i = maxAttempts;
            while (i > 0) {
                i--;
                HttpResponse response = HttpUtils.httpPost(context, httpRequest);
                int resCode = response.getResponseCode();
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + resCode + NPStringFog.decode("") + i);
                if (resCode == 200) {
                    return new CommandResult(0, response.getResponseBody());
                } else if (resCode == 401) {
                    return new CommandResult(-3, response.getResponseBody());
                } else if (resCode == 404 || resCode == 410 || resCode == 429) {
                    return new CommandResult(-1, response.getResponseBody());
                } else if (resCode == 503) {
                    return new CommandResult(-2, response.getResponseBody());
                } else {
                    if (resCode == 3005) {
                        // only this code leads to another attempt
                        continue;
                    } else if (resCode == 3006) {
                        // 3006 is passed up as its own result code instead of being folded into
                        // -2.
                        return new CommandResult(3006, response.getResponseBody());
                    } else {
                        return resCode >= 500 ? new CommandResult(-1, response.getResponseBody()) : new CommandResult(-2, response.getResponseBody());
                    }
                }
            }
            // Same exhaustion result as in postWithRetries, including when maxAttempts is not
            // positive.
            return new CommandResult(-2, NPStringFog.decode(""));
        } catch (AssertionError error2) {
            return new CommandResult(-2, NPStringFog.decode("") + error2.getMessage());
        } catch (Exception error) {
            return new CommandResult(-2, NPStringFog.decode("") + error.getMessage());
        } catch (Throwable error3) {
            return new CommandResult(-2, NPStringFog.decode("") + error3.getMessage());
        }
    }

    /**
     * Adds a header only for a stored value above zero; a null request does nothing, and any
     * failure is logged rather than thrown, so the caller's header setup goes on.
     */
    public static void addSessionHeader(HttpRequest httpRequest, Context context) {
        if (httpRequest != null) {
            try {
                long sessionId = cn.jiguang.d.CoreHelpers.getStoredLong(context);
                if (sessionId > 0L) {
                    // Flag 2 is Base64.NO_WRAP, so the header value has no line breaks.
                    String encoded = Base64.encodeToString(String.valueOf(sessionId).getBytes(NPStringFog.decode("")), 2);
                    if (!TextUtils.isEmpty(encoded)) {
                        httpRequest.setRequestProperty(NPStringFog.decode(""), encoded);
                    }
                }
            } catch (Throwable e) {
                ErrorLogger.logThrowable(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            }
        }
    }

    private static void applyPlainHeaders(HttpRequest httpRequest, Context context, ReportUploader.ReportRequest reportRequest) {
        httpRequest.setConnectTimeout(30000);
        httpRequest.setReadTimeout(30000);
        httpRequest.setDoOutPut(true);
        httpRequest.setDoInPut(true);
        httpRequest.setUseCaches(false);
        byte[] payload = reportRequest.getPayload();
        httpRequest.setBody(payload);
        // The length comes from the same array set as the body; a null payload throws here and the
        // caller turns that into -2.
        httpRequest.setRequestProperty(NPStringFog.decode(""), String.valueOf(payload.length));
        httpRequest.setNeedRetryIfHttpsFailed(true);
        httpRequest.setRequestProperty(NPStringFog.decode(""), NPStringFog.decode(""));
        httpRequest.setRequestProperty(NPStringFog.decode(""), NPStringFog.decode(""));
        httpRequest.setRequestProperty(NPStringFog.decode(""), cn.jiguang.d.CoreHelpers.getRegistrationId(context));
        addSessionHeader(httpRequest, context);
        httpRequest.setRequestProperty(NPStringFog.decode(""), NPStringFog.decode(""));
        String url = httpRequest.getUrl();
        // Outside the test environment the host value is one of two ReportUploader fields, chosen
        // by whether the URL contains a marker text; in the test environment it is the URL's own
        // host.
        String testAddr = url.contains(NPStringFog.decode("")) ? ReportUploader.typeB : ReportUploader.typeA;
        String tnsAddress = JCoreManager.isTestEnv() ? Uri.parse(url).getHost() : testAddr;
        httpRequest.setRequestProperty(NPStringFog.decode(""), tnsAddress);

        httpRequest.setHaveRspData(true);
        httpRequest.setRspDatazip(false);
        httpRequest.setNeedErrorInput(true);

        // prepare() runs before the five getters below are read for their header values.
        SignedRequest sr = new SignedRequest(context, reportRequest);
        sr.prepare();
        httpRequest.setRequestProperty(NPStringFog.decode(""), sr.getEncodedPayload());
        httpRequest.setRequestProperty(NPStringFog.decode(""), sr.getAlgorithm());
        httpRequest.setRequestProperty(NPStringFog.decode(""), sr.getSignature());
        httpRequest.setRequestProperty(NPStringFog.decode(""), sr.getTimestamp());
        httpRequest.setRequestProperty(NPStringFog.decode(""), sr.getEncodedHeader());
    }

    /**
     * Sets connection options, encrypts the body and fills headers according to cmd; crypto
     * exceptions propagate to postEncrypted, which returns -2.
     */
    private static void applyEncryptedHeaders(HttpRequest httpRequest, Context context, byte[] body, int cmd) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String contentLength;
        httpRequest.setConnectTimeout(30000);
        httpRequest.setReadTimeout(30000);
        httpRequest.setDoOutPut(true);
        httpRequest.setDoInPut(true);
        httpRequest.setUseCaches(false);
        // encrypt the body with a fresh key
        String randomKey = HostRegistry2.encodeTimestamp(HostRegistry2.nextRandomId());
        // Commands 2 and 3 encrypt with encKeyA, every other cmd with encKeyB.
        body = HostRegistry2.aesCrypt(body, randomKey, (cmd == 2 || cmd == 3) ? ReportUploader.encKeyA : ReportUploader.encKeyB, true);
        httpRequest.setBody(body);
        // The length is taken after encryption, because the ciphertext is what is sent.
        contentLength = String.valueOf(body.length);
        httpRequest.setRequestProperty(NPStringFog.decode(""), contentLength);
        httpRequest.setNeedRetryIfHttpsFailed(true);
        httpRequest.setRequestProperty(NPStringFog.decode(""), NPStringFog.decode(""));
        httpRequest.setRequestProperty(NPStringFog.decode(""), NPStringFog.decode(""));
        httpRequest.setRequestProperty(NPStringFog.decode(""), cn.jiguang.d.CoreHelpers.getRegistrationId(context));
        addSessionHeader(httpRequest, context);
        String v;
        // For cmd 3 an extra header is added and v comes from encryptString; for cmd 2 v comes
        // from decryptString.
        if (cmd == 2 || cmd == 3) {
            httpRequest.setHaveRspData(true);
            httpRequest.setRspDatazip(true);
            httpRequest.setNeedErrorInput(true);
            httpRequest.setRequestProperty(NPStringFog.decode(""), NPStringFog.decode(""));
            if (cmd == 3) {
                httpRequest.setRequestProperty(NPStringFog.decode(""), NPStringFog.decode(""));
                v = ReportUploader.encryptString(randomKey);
            } else {
                v = ReportUploader.decryptString(randomKey);
            }
        } else {
            // Response data and zipped-response flags are both true only for cmd 4, and false for
            // any other command outside 2 and 3.
            boolean withRspData = cmd == 4;
            httpRequest.setHaveRspData(withRspData);
            httpRequest.setRspDatazip(withRspData);
            // body was reassigned to the ciphertext above, so the hash covers the encrypted bytes.
            String type = ReportUploader.buildSignature(context, CommonUtils.hashBytesToHexAlt(body), randomKey, withRspData);
            v = NPStringFog.decode("") + type;
        }
        httpRequest.setRequestProperty(NPStringFog.decode(""), v);
        httpRequest.setRequestProperty(NPStringFog.decode(""), NPStringFog.decode(""));
    }

}
