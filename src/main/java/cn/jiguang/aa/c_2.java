package cn.jiguang.aa;

import android.content.Context;
import android.os.Bundle;


import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class c_2 {

    private static String a = "";
    private static String c = "";
    private static String d = "";
    private Context e;
    private ConcurrentHashMap<String, ConcurrentHashMap<String, Set<Integer>>> b = new ConcurrentHashMap<String, ConcurrentHashMap<String, Set<Integer>>>();

    public static final class a_2 {
        private static final c_2 a = new c_2();

        public static c_2 a() {
            return a;
        }
    }

    private c_2() {
    }

    public static c_2 a() {
        return a_2.a();
    }

    public Bundle b() {
        try {
            ArrayList<Integer> firstList = new ArrayList<Integer>();
            ArrayList<Integer> secondList = new ArrayList<Integer>();
            Bundle bundle = new Bundle();

            ConcurrentHashMap<String, ConcurrentHashMap<String, Set<Integer>>> tmpTagMap;
            synchronized (this) {
                tmpTagMap = new ConcurrentHashMap<String, ConcurrentHashMap<String, Set<Integer>>>(b);
            }

            if (!tmpTagMap.isEmpty()) {
                for (Map.Entry<String, ConcurrentHashMap<String, Set<Integer>>> entry : tmpTagMap.entrySet()) {
                    ConcurrentHashMap<String, Set<Integer>> map = entry.getValue();
                    Set<Integer> firstSet = map.get(NPStringFog.decode(""));
                    if (firstSet != null) {
                        firstList.addAll(new ArrayList<Integer>(firstSet));
                    }
                    Set<Integer> secondSet = map.get(NPStringFog.decode(""));
                    if (secondSet != null) {
                        secondList.addAll(new ArrayList<Integer>(secondSet));
                    }
                }
                bundle.putIntegerArrayList(c, secondList);
                bundle.putIntegerArrayList(d, firstList);
            }

            if (!secondList.isEmpty()) {
                for (Integer code : secondList) {
                    int value = code;
                    cn.jiguang.at.CrashCollectionConfig.getInstance().disableCode(value);
                }
            }

            cn.jiguang.log2.Logger2.debug(a, NPStringFog.decode("") + bundle);
            return bundle;
        } catch (Throwable e) {
            cn.jiguang.log2.Logger2.debug(a, NPStringFog.decode("") + e);
            return null;
        }
    }

    public Bundle a(Context context, String level, Bundle bundle) {
        String prefix = NPStringFog.decode("");
        synchronized (this) {
            cn.jiguang.log2.Logger2.debug(a, prefix + bundle + NPStringFog.decode("") + level);
            this.e = context;
            ConcurrentHashMap<String, Set<Integer>> ents =
                    b.get(level);
            if (ents == null) {
                ents = new ConcurrentHashMap<String, Set<Integer>>();
            }

            Set<Integer> firstSet = ents.get(NPStringFog.decode(""));
            if (firstSet == null) {
                firstSet = new HashSet<Integer>();
            }
            ArrayList<Integer> firstList = bundle.getIntegerArrayList(NPStringFog.decode(""));

            Set<Integer> secondSet = ents.get(NPStringFog.decode(""));
            if (secondSet == null) {
                secondSet = new HashSet<Integer>();
            }

            ArrayList<Integer> secondList = bundle.getIntegerArrayList(NPStringFog.decode(""));
            if (secondList != null) {
                secondSet.addAll(secondList);
            }

            // A code moved into one set is dropped from the other.
            if (firstList != null) {
                for (Integer code : firstList) {
                    secondSet.remove(code);
                }
            }
            if (secondList != null) {
                for (Integer code : secondList) {
                    firstSet.remove(code);
                }
            }
            if (firstList != null) {
                firstSet.addAll(firstList);
            }

            ents.put(NPStringFog.decode(""), firstSet);
            ents.put(NPStringFog.decode(""), secondSet);
            b.put(level, ents);

            return b();
        }
    }
}
