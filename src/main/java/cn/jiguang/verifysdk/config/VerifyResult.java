/*
 * Holds the outcome of one verification step in public mutable fields and turns it into JSON, a
 * log string or a retry decision. Callers construct it with an action, then call one of the init
 * or apply methods. Each of these overwrites only its own subset of fields, so values from earlier
 * calls remain in the rest. toJson and toString read the fields as currently set, and isRetryable
 * decides from action and code alone.
 */
package cn.jiguang.verifysdk.config;

import android.text.TextUtils;

import cn.jiguang.a.LogHelpers;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyResult {

    public String action;

    /**
     * Stays -1 until an init or apply method sets the code, so a fresh result matches neither 0
     * nor 103000.
     */
    public int code = -1;

    public String message;


    public String data;
    public String name;
    public String sequence;

    public String remark;


    public long timestamp;

    /**
     * toJson writes its value only when detail is non-null.
     */
    public SdkConfig.Rule detail;

    public String key;

    public String info;

    public String extra;

    /**
     * verifyCode is written next to the stored code, so the JSON carries both the caller's code
     * and this result's own code.
     */
    public JSONObject toJson(int verifyCode) {
        String detailKey = NPStringFog.decode("");
        String keyKey = NPStringFog.decode("");
        String codeKey = NPStringFog.decode("");
        String opActionKey = NPStringFog.decode("");
        String actionCodeKey = NPStringFog.decode("");
        String messageKey = NPStringFog.decode("");
        String nameKey = NPStringFog.decode("");
        String infoKey = NPStringFog.decode("");
        String expectedAction = NPStringFog.decode("");
        String extraKey = NPStringFog.decode("");
        String seqKey = NPStringFog.decode("");

        JSONObject object = new JSONObject();
        try {
            // Only detail is guarded against null here; the other fields are passed to put as they
            // stand.
            if (detail != null)
                object.put(detailKey, detail.value);
            object.put(keyKey, key);
            object.put(codeKey, verifyCode);
            object.put(opActionKey, action);
            object.put(actionCodeKey, code);
            object.put(messageKey, message);
            object.put(nameKey, name);
            // When action equals the decoded expected action, info is added, and extra too unless
            // code is 103000. The later isEmpty check adds any non-empty extra for every action,
            // so for that action with code 103000 a non-empty extra is still written.
            if (expectedAction.equals(action)) {
                object.put(infoKey, info);
                if (code != 103000) {
                    object.put(extraKey, extra);
                }
            }
            if (!TextUtils.isEmpty(extra)) {
                object.put(extraKey, extra);
            }
            // Example: if " 12 " remains after the decoded pattern is removed, trimming gives 12
            // and the shift by 2 writes 48. An empty or null sequence writes 0. Values of 2^29 or
            // more wrap when shifted. A non-numeric sequence throws NumberFormatException, caught
            // below, so the sequence key is left out while keys put earlier remain.
            int parsedSeq = 0;
            if (!TextUtils.isEmpty(sequence)) {
                String cleaned = sequence.replaceAll(NPStringFog.decode(""), "");
                parsedSeq = Integer.parseInt(cleaned.trim()) << 2;
            }
            object.put(seqKey, parsedSeq);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return object;
    }


    public String describe() {
        return kotlin.collections.unsigned.a_2.p(new StringBuilder(NPStringFog.decode("")).append(action)
                .append(NPStringFog.decode("")).append(code).append(NPStringFog.decode("")), message,
                NPStringFog.decode(""));
    }

    /**
     * Each init method overwrites only the fields it names; fields it leaves out keep their prior
     * values.
     */
    public void initWithCode(int actionCode, String data, String actionName, String message, String info) {
        // Here and in initFull, action comes from a decoded constant, not from an argument.
        this.action = NPStringFog.decode("");
        this.code = actionCode;
        this.data = data;
        this.name = actionName;
        this.message = message;
        this.info = info;

    }

    public void initFull(int errcode, String data, String name, String message, String extra, String info) {
        this.action = NPStringFog.decode("");
        this.code = errcode;
        this.data = data;
        this.name = name;
        this.message = message;
        this.extra = extra;
        this.info = info;

    }

    public void initWithName(String action, int code, String message, String info) {
        this.action = action;
        // name receives the action too, so both fields hold the same string.
        this.name = action;
        this.code = code;
        this.message = message;
        this.info = info;

    }

    public void initBasic(String action, int code, String message, String data, String extra) {
        this.action = action;
        this.code = code;
        this.message = message;
        this.data = data;
        this.extra = extra;
    }

    public void initWithSequence(String action, int code, String message, String data, String sequence, String extra) {
        this.action = action;
        this.code = code;
        this.message = message;
        this.data = data;
        this.sequence = sequence;
        this.extra = extra;
    }

    /**
     * token goes to sequence and extra to remark. The fallback of name to action for an empty op2
     * does not affect the return, which tests the op2 argument: it is true only for code 0, op2
     * equal to the decoded constant, and a non-empty op, stored in data.
     */
    public boolean applyVerifyResult(String action, int code, String message, String op, String token, String op2, String extra) {
        this.action = action;
        this.code = code;
        this.message = message;
        this.data = op;
        this.sequence = token;
        this.name = op2;

        this.remark = extra;

        if (TextUtils.isEmpty(op2))
            this.name = action;
        return code == 0 && NPStringFog.decode("").equals(op2)
                && !TextUtils.isEmpty(op);
    }

    public void initWithSequenceAlt(String action, int code, String message, String data, String sequence, String extra) {
        this.action = action;
        this.code = code;
        this.message = message;
        this.data = data;
        this.sequence = sequence;
        this.extra = extra;
    }

    public void initSelf(String action, int code, String message, String data, String extra) {
        // action 保持不变
        this.action = this.action;
        this.code = code;
        this.message = message;
        this.data = data;
        this.extra = extra;

    }

    /**
     * True only for code 103000. loginToken is kept in sequence, where toJson later parses it.
     */
    public boolean applyResult(int code, String message, String loginToken) {
        this.action = NPStringFog.decode("");
        this.code = code;
        this.message = message;
        this.sequence = loginToken;

        return code == 103000;
    }

    /**
     * androidId is stored as name. The result is true only when code is 0, androidId equals a
     * decoded constant and data is non-empty.
     */
    public boolean verifyResponse(int code, String data, String message, String androidId) {
        this.action = NPStringFog.decode("");
        this.code = code;
        this.message = message;
        this.name = androidId;
        this.data = data;

        return code == 0 && NPStringFog.decode("").equals(androidId)
                && !TextUtils.isEmpty(data);
    }

    public VerifyResult(String action) {
        this.action = action;
    }


    public boolean isRetryable() {
        // A null or empty action is never retryable, whatever the code.
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        // 先按 hashCode 再按内容匹配 action
        int matched = -1;
        // The hash only narrows the choice; equals confirms it, since different strings can share
        // a hash code. An action matching none of the three gives false.
        switch (action.hashCode()) {
            case 2154:
                if (action.equals(NPStringFog.decode(""))) {
                    matched = 0;
                }
                break;
            case 2161:
                if (action.equals(NPStringFog.decode(""))) {
                    matched = 1;
                }
                break;
            case 2162:
                if (action.equals(NPStringFog.decode(""))) {
                    matched = 2;
                }
                break;
            default:
                break;
        }
        switch (matched) {
            case 0:
                // Code 2006 is retryable for all three matched actions, and each action adds its
                // own codes. Example: matched 1 with code 1 returns true, while matched 2 with
                // code 1 returns false.
                return code == 103119 || code == 103101 || code == 2006;
            case 1:
                return code == 1 || code == 2006;
            case 2:
                return code == -20005 || code == 2006;
            default:
                return false;
        }

    }


    public void initWithData(String action, int actionCode, String message, String data, String extra) {
        this.action = action;
        this.code = actionCode;
        this.message = message;
        this.data = data;
        this.extra = extra;

    }

    /**
     * Labels and field values are appended in fixed order, then the builder, timestamp and closing
     * brace go to LogHelpers.appendAndFinish. data, remark and timestamp appear here although
     * toJson leaves them out.
     */
    @Override
    public String toString() {
        String actionField = NPStringFog.decode("");
        String codeField = NPStringFog.decode("");
        String messageField = NPStringFog.decode("");
        String dataField = NPStringFog.decode("");
        String serviceTypeField = NPStringFog.decode("");
        String desField = NPStringFog.decode("");
        String innerMessageField = NPStringFog.decode("");
        String signField = NPStringFog.decode("");
        String sessionField = NPStringFog.decode("");
        String requestField = NPStringFog.decode("");

        return LogHelpers.appendAndFinish(
                new StringBuilder(actionField)
                        .append(action)
                        .append(codeField).append(code)
                        .append(messageField).append(message)
                        .append(dataField).append(data)
                        .append(serviceTypeField).append(name)
                        .append(desField).append(extra)
                        .append(innerMessageField).append(info)
                        .append(signField).append(sequence)
                        .append(sessionField).append(remark)
                        .append(requestField)
                        ,
                timestamp,
                '}');
    }
}
