/*
 * Records one action. set stores a code, payload, start time and interval. run refreshes or
 * creates the TimedValue for that code in DataCache's entry map. For codes other than 1100 and
 * 1110, it also writes the payload as text to a file named from the code. It then stores the
 * entry's JSON metadata in PrefStore under the code.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

final class ReportTask implements Runnable {
    private int actionCode;
    private Object payload;
    private long startTime;
    private long interval;

    private ReportTask() {
    }

    public ReportTask(byte unused) {
        this();
    }

    /**
     * run reads whatever set stored last, so set must precede each run; one instance can be reused
     * by calling set again.
     */
    public final synchronized void set(int code, Object value, long timestamp, long window) {
        this.actionCode = code;
        this.payload = value;
        this.startTime = timestamp;
        this.interval = window;
    }

    @Override
    public final void run() {
        String separator = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        DataCache cache = DataCacheHolder.get();
        TimedValue settings = null;
        try {
            // An existing entry only has its timing refreshed; its value is passed as null.
            settings = (TimedValue) DataCache.getEntries(cache).get(actionCode);
            if (settings != null) {
                settings.update(null, startTime, interval);
            } else {
                settings = new TimedValue(null, startTime, interval);
                DataCache.getEntries(cache).put(actionCode, settings);
            }

            int code = actionCode;
            if (code != 1100 && code != 1110) {
                // String.valueOf turns a null payload into the text "null".
                String requestKey = String.valueOf(payload);
                try {
                    String filePath = FileStorage.buildIndexedName(code);
                    boolean saved = FileStorage.saveStringToFile(filePath, requestKey);
                    StringBuilder sb;
                    if (saved) {
                        // This write happens only after the file is saved; the write after this
                        // block happens for every code.
                        PrefStore.getInstance().putString(String.valueOf(code), settings.toJsonMeta());
                        sb = new StringBuilder(NPStringFog.decode(""));
                        sb.append(code);
                        String msg = sb.toString();
                        Logger2.debug(tag, msg);
                    } else {
                        sb = new StringBuilder(NPStringFog.decode(""));
                        sb.append(code);
                        Logger2.warn(tag, sb.toString());
                    }
                } catch (Throwable error) {
                    StringBuilder sb = new StringBuilder(NPStringFog.decode(""));
                    sb.append(code);
                    sb.append(separator);
                    sb.append(error.getMessage());
                    Logger2.warn(tag, sb.toString());
                }
            }

            String countKey = String.valueOf(actionCode);
            String value = settings.toJsonMeta();
            PrefStore.getInstance().putString(countKey, value);
        } catch (Throwable error) {
            // The fallback only repairs the in-memory cache entry; nothing is written to PrefStore
            // on this path.
            try {
                settings = (TimedValue) DataCache.getEntries(cache).get(actionCode);
                if (settings != null) {
                    settings.update(null, startTime, interval);
                } else {
                    settings = new TimedValue(null, startTime, interval);
                    DataCache.getEntries(cache).put(actionCode, settings);
                }
            } catch (Throwable throwable) {
                StringBuilder sb = new StringBuilder(NPStringFog.decode(""));
                sb.append(actionCode);
                sb.append(separator);
                sb.append(throwable.getMessage());
                Logger2.warn(tag, sb.toString());
            }
        }
    }
}
