package cn.jiguang.e;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.crypto.t_2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;

import org.json.JSONObject;

final class f_2 {

    private f_2() {
    }
    private static Bundle e(Context context) {
        long id = l_2.a(context, g_2.N()).longValue();
        String token = l_2.a(context, g_2.O());
        String key = l_2.a(context, g_2.Q());
        if (TextUtils.isEmpty(key)) {
            key = l_2.a(context, g_2.R());
        }

        long time = l_2.a(context, g_2.P()).longValue();

        String extra = null;
        try {
            extra = cn.jiguang.aw.h_2.c(context);
        } catch (Throwable ignored) {
        }

        // The stored values are only used when all of them are present.
        boolean complete = id > 0L && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(key);
        return a(complete ? 3 : 2, e_2.a(complete ? String.valueOf(id) : ""),
                e_2.a(complete ? key : ""), e_2.a(complete ? token : ""),
                complete ? time : 0L, e_2.a(extra));
    }


    private static long b(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0L : Long.parseLong(value);
        } catch (Throwable ignored) {
            return 0L;
        }
    }

    private static Bundle a(int type, String encodedId, String encodedKey, String encodedToken, long time, String extra) {
        Bundle bundle = new Bundle();
        bundle.putInt(NPStringFog.decode(""), type);
        bundle.putString(NPStringFog.decode(""), encodedId);
        bundle.putString(NPStringFog.decode(""), encodedKey);
        bundle.putString(NPStringFog.decode(""), encodedToken);
        bundle.putLong(NPStringFog.decode(""), time);
        bundle.putString(NPStringFog.decode(""), extra);
        return bundle;
    }

    public static Bundle a(Context context) {
        Bundle bundle = d(context);
        if (bundle != null) {
            return bundle;
        } else if (h(context).c()) {
            cn.jiguang.log2.Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
            return null;
        } else {
            return e(context);
        }
    }

    public static boolean b(Context context) {
        return h(context).c();
    }

    private static Bundle a(Context context, byte[] data) {
        String prefix = NPStringFog.decode("");
        String error;
        try {
            JSONObject json = new JSONObject(new String(data, NPStringFog.decode("")));
            int type = json.getInt(NPStringFog.decode(""));
            String encodedId = json.optString(NPStringFog.decode(""), "");
            String encodedKey = json.optString(NPStringFog.decode(""), "");
            String encodedToken = json.optString(NPStringFog.decode(""), "");
            if (e_2.a(type, b(a(encodedId)), a(encodedKey), a(encodedToken))) {
                return a(type, encodedId, encodedKey, encodedToken, json.optLong(NPStringFog.decode(""), 0L), json.optString(NPStringFog.decode(""), ""));
            }

            error = new StringBuilder(prefix).append(type).toString();
        } catch (Throwable e) {
            error = e.toString();
        }

        String message = new StringBuilder(NPStringFog.decode("")).append(error).toString();
        cn.jiguang.log2.Logger2.warn(NPStringFog.decode(""), message);
        long length = data.length;
        cn.jiguang.z.c_2.a(context, NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), length, error);
        return null;
    }

    private static String a(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            String decrypted = t_2.b(value, cn.jiguang.a.a_2.j_2);
            return decrypted == null ? "" : decrypted;
        }
    }

    private static boolean a(File file) {
        return !file.exists() || file.delete();
    }

    public static void c(Context context) {
        g(context);
        f(context);
    }

    private static Bundle d(Context context) {
        try {
            byte[] data = h(context).b();
            return data == null ? null : a(context, data);
        } catch (Throwable e) {
            cn.jiguang.a.b_2.v(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            return null;
        }
    }

    private static void f(Context context) {
        String tag = NPStringFog.decode("");
        try {
            long id = l_2.a(context, g_2.N()).longValue();
            String token = l_2.a(context, g_2.O());
            if (id > 0L || !TextUtils.isEmpty(token)) {
                l_2.a(context,
                        g_2.N().a((Long) null), (g_2<String>) ((g_2) g_2.O()).a((Object) null),
                        (g_2<String>) ((g_2) g_2.Q()).a((Object) null), (g_2<String>) ((g_2) g_2.R()).a((Object) null),
                        g_2.P().a((Long) null));

                cn.jiguang.log2.Logger2.debug(tag, NPStringFog.decode(""));
                return;
            }
        } catch (Throwable e) {
            cn.jiguang.a.b_2.v(e, new StringBuilder(NPStringFog.decode("")), tag);
        }

    }

    private static void g(Context context) {
        String tag = NPStringFog.decode("");
        String prefix = NPStringFog.decode("");
        try {
            File dir = k_2.a(context, NPStringFog.decode(""));
            boolean deleted = a(new File(dir, NPStringFog.decode("")));
            a(new File(dir, NPStringFog.decode("")));
            a(new File(dir, NPStringFog.decode("")));
            a(new File(dir, NPStringFog.decode("")));
            dir.delete();
            cn.jiguang.log2.Logger2.debug(tag, new StringBuilder(prefix).append(deleted).toString());
        } catch (Throwable e) {
            cn.jiguang.a.b_2.v(e, new StringBuilder(NPStringFog.decode("")), tag);
        }

    }

    private static volatile k_2 a;

    private static k_2 h(Context context) {
        // 已有实例时直接返回
        if (a != null) {
            return a;
        }

        synchronized (f_2.class) {
            // 双重检查确保实例已创建
            if (a == null) {
                // 获取应用上下文
                Context appContext = context.getApplicationContext();
                if (appContext != null) {
                    context = appContext;
                }
                final Context finalContext = context; // 创建一个 final 变量，供内部类使用

                // 初始化 k_2 实例
                a = new k_2(
                        k_2.a(context, NPStringFog.decode("")),
                        NPStringFog.decode(""),
                        new k_2.a_2() {
                            @Override
                            public void a(String tag, String eventId, long args, String label) {
                                cn.jiguang.z.c_2.a(finalContext, NPStringFog.decode(""), tag, eventId, args, label);
                            }
                        }
                );
            }
        }
        return a;
    }

}
