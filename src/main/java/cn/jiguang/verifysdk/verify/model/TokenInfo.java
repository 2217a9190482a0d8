/*
 * Mutable holder for one token result: the token, phone number, auth code, result code, retry
 * count and timestamp. It has setters for each of these except carrier, which has none, so carrier
 * stays null. toString renders all fields in one line for logging.
 */
package cn.jiguang.verifysdk.verify.model;

import cn.jiguang.a.LogHelpers;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * @Description: token实体
 */
public class TokenInfo {

    /**
     * Stays 0 until setCode is called.
     */
    private int code;
    private String token;
    // 手机号
    private String phoneNumber;

    // 运营商类型
    private String carrier;

    private String authCode;

    private int retryCount;

    private long timestamp;

    public int getCode() {
        return code;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getToken() {
        return token;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public int getRetryCount() {
        return retryCount;
    }
    public long getTimestamp() {
        return timestamp;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
    @Override
    public String toString() {
        // The fields are written in a fixed order, with labels between them. The timestamp and the
        // closing brace go to LogHelpers.appendAndFinish rather than being appended here. A null
        // field shows up as the text null.
        return LogHelpers.appendAndFinish(new StringBuilder(NPStringFog.decode("")).append(token)
                        .append(NPStringFog.decode("")).append(phoneNumber)
                        .append(NPStringFog.decode("")).append(carrier)
                        .append(NPStringFog.decode("")).append(authCode)
                        .append(NPStringFog.decode("")).append(code)
                        .append(NPStringFog.decode("")).append(retryCount)
                        .append(NPStringFog.decode("")),
                timestamp,
                '}');
    }
}
