/*
 * Reports a status bit mask together with the session ID and a message. setSuccess, setTimeout and
 * setCancelled toggle bits 1, 2 and 4, and addStatusBit ORs in one bit from 8 to 128 chosen by
 * type. toJson logs the final flag value after building the object. Sending follows the token's
 * statusReport limit.
 */
package cn.jiguang.verifysdk.report;

import android.content.Context;

import cn.jiguang.verifysdk.config.AuthManager;
import cn.jiguang.verifysdk.config.SdkConfig;
import cn.jiguang.verifysdk.device.VerifyLog;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusReport extends BaseReport {
    /**
     * Bit mask starting at 0. Each setter touches only its own bit, so calls combine in any order,
     * for example setSuccess(true) then setCancelled(true) gives 5.
     */
    private int flags;

    private String message;

    public StatusReport(long timestamp) {
        super(timestamp);
        this.flags = 0;
        this.message = NPStringFog.decode("");
    }

    @Override
    public String getEventName() {
        return NPStringFog.decode("");
    }

    @Override
    public JSONObject toJson() {
        String logPrefix = NPStringFog.decode("");
        JSONObject json = new JSONObject();
        try {
            json.put(NPStringFog.decode(""), this.flags);
        } catch (JSONException e) {
            e.printStackTrace();
            return json;
        }
        try {
            json.put(NPStringFog.decode(""), ReportUtils.getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
            return json;
        }
        try {
            json.put(NPStringFog.decode(""), this.message);
        } catch (JSONException e) {
            e.printStackTrace();
            return json;
        }
        // Reached only when all three puts succeed, because an early return skips this log line.
        VerifyLog.debug(NPStringFog.decode(""), logPrefix + this.flags);
        return json;
    }

    public void setCancelled(boolean cancelled) {
        if (cancelled) {
            this.flags |= 0x4;
        } else {
            // 0xFFFFFFFB has every bit set except 0x4, so only the cancelled bit is cleared and
            // the rest are kept.
            this.flags &= 0xFFFFFFFB;
        }
    }

    public void setSuccess(boolean success) {
        if (success) {
            this.flags |= 0x1;
        } else {
            // Clears only bit 0x1, leaving the timeout, cancelled and status bits as they were.
            this.flags &= 0xFFFFFFFE;
        }
    }

    public void setTimeout(boolean timeout) {
        if (timeout) {
            this.flags |= 0x2;
        } else {
            // Clears only bit 0x2. For example, flags 7 become 5.
            this.flags &= 0xFFFFFFFD;
        }
    }

    @Override
    public boolean isEnabled(Context context) {
        SdkConfig.Limits limits;
        if (AuthManager.getInstance().restoreToken() && (limits = AuthManager.getInstance().getToken().limits) != null)
            return (limits.statusReport == 1);
        return true;
    }

    public int getFlags() {
        return this.flags;
    }

    // Maps a status type to its bit; unlisted types set the highest bit (128).
    public void addStatusBit(int type) {
        int statusFlag;
        switch (type) {
            case 2:
                statusFlag = 8;
                break;
            case 3:
                statusFlag = 16;
                break;
            case 4:
                statusFlag = 32;
                break;
            case 5:
                statusFlag = 64;
                break;
            default:
                statusFlag = 128;
                break;
        }
        // Only ORs, so status bits are never cleared. Calls with types 2 and 9 give 8 | 128 = 136.
        this.flags |= statusFlag;
    }

    public void setMessage(String message) {
        // A null message is replaced by a fixed default so this field is never null.
        if (message == null)
            message = NPStringFog.decode("");
        this.message = message;
    }
}
