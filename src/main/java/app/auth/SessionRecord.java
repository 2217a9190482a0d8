package app.auth;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import sdk.AppLogger;

public final class SessionRecord {
    public final String brand;
    public final String model;
    public final String osName;
    public final String osVersion;
    public final String appVersion;
    public final String pageId;
    public final String date;
    public final String sdkVersion;
    public final StringBuffer events = new StringBuffer();
    public long loadTime;
    public long duration = -1;
    public int status;
    public String action = "";
    public int visitCount;
    public int dnsMode;
    public int retryFlag;
    public String networkType;
    public String resultMessage;
    public String requestData;
    public String operator = "";
    public String source = "";

    public SessionRecord(String pageId) {
        long now = System.currentTimeMillis();
        String pattern = NPStringFog.decode("");
        String date = "";
        try {
            date =
                new SimpleDateFormat(
                        pattern,
                    Locale.CHINA)
                    .format(new Date(now));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        this.date = date;
        sdkVersion = AppLogger.sdkVersion;
        extra = "";
        brand = Build.BRAND;
        model = Build.MODEL;
        osName =
            NPStringFog.decode(
                "");
        osVersion = Build.VERSION.RELEASE;
        appVersion =
            NPStringFog.decode(
                "");
        this.pageId = pageId;
        referrer =
            NPStringFog.decode(
                "");
    }

    public final long startTime = SystemClock.uptimeMillis();
    public String referrer;
    public String extra;
    public String channel = "";

    public final void appendEvent(String event) {
        if (!TextUtils.isEmpty(event)) {
            events.append(event).append(NPStringFog.decode(""));
        }
    }

    public final void setOperator(String operator) {
        if (!TextUtils.isEmpty(operator)) {
            this.operator = operator;
        }
    }

    @Override
    public final String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put(
                NPStringFog.decode(""),
                NPStringFog.decode(""));
            json.put(
                NPStringFog.decode(""),
                date);
            json.put(
                NPStringFog.decode(""),
                "");
            json.put(
                NPStringFog.decode(""),
                sdkVersion);
            json.put(
                NPStringFog.decode(""),
                action);
            json.put(
                NPStringFog.decode(""),
                extra);
            json.put(
                NPStringFog.decode(""),
                brand);
            json.put(
                NPStringFog.decode(""),
                model);
            json.put(
                NPStringFog.decode(""),
                osName);
            json.put(
                NPStringFog.decode(""),
                osVersion);
            json.put(
                NPStringFog.decode(""),
                appVersion);
            json.put(
                NPStringFog.decode(""),
                pageId);
            json.put(
                NPStringFog.decode(""),
                source);
            json.put(
                NPStringFog.decode(""),
                operator);
            json.put(
                NPStringFog.decode(""),
                visitCount);
            json.put(
                NPStringFog.decode(""),
                channel);
            json.put(
                NPStringFog.decode(""),
                loadTime);
            json.put(
                NPStringFog.decode(""),
                duration);
            json.put(
                NPStringFog.decode(""),
                referrer);
            json.put(
                NPStringFog.decode(""),
                status);
            json.put(
                NPStringFog.decode(""),
                events.toString());
            return json.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }
}
