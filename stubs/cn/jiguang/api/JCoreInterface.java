package cn.jiguang.api;

import android.content.Context;

import org.json.JSONObject;

// Stand-in for the JCore SDK's public interface (the host SDK that runs the verification SDK; not served).
// Only the members that the tree calls; reports go nowhere.
public class JCoreInterface {

    public static JSONObject fillBaseReport(JSONObject report, String type) {
        return report;
    }

    public static void report(Context context, JSONObject report, boolean now) {
    }
}
