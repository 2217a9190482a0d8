/*
 * Holds values keyed by an integer type code, each wrapped in a TimedValue that carries a timeout
 * in seconds and a save timestamp, in an in-memory ConcurrentHashMap. Some values are also
 * mirrored as JSON to PrefStore under the code's string key. save uses ErrorCodes.categoryOf to
 * choose between memory plus preferences, memory only, or a background ReportTask. Reads come from
 * memory (getValue), from preferences (restore), or from preferences plus file storage
 * (getOrFetch). Codes 1100 and 1110 keep a null value in their entry and take their data from
 * PackageCollector, so for them the entry only tracks freshness. The methods that touch storage
 * catch Throwable and log, so a failure shows up as a null result or a skipped write.
 */
package cn.jiguang.commons.report;

import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import cn.jiguang.log.ErrorLogger;

/**
 * 数据缓存
 */
public final class DataCache {
    
    /**
     * 设置
     */
    private CacheSettings settings;
    
    /**
     * 数据项
     */
    private final ConcurrentHashMap<Integer, TimedValue> entries;
    
    /**
     * 解析超时
     */
    private static long resolveTimeout(int typeCode, long defaultValue) {
        // The timeout comes from the CounterStats extra that RemoteControlCache holds for this
        // code. It is used only when the item exists and extra is non-negative, so extra 0 returns
        // 0. A missing item, a negative extra such as -1, or any exception returns defaultValue.
        try {
            CounterStats value = RemoteControlCache.getInstance().getItem(typeCode);
            if (value != null) {
                long extra = value.getExtra();
                if (extra >= 0) {
                    return extra;
                }
            }
        } catch (Throwable e) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + typeCode, e);
        }
        return defaultValue;
    }
    
    /**
     * 获取值
     */
    public Object getValue(int typeCode) {
        // 获取值
        try {
            // Only memory is consulted here; preferences and files are read by restore and
            // getOrFetch.
            TimedValue entry = this.entries.get(typeCode);
            // 有效项目
            if (entry != null && entry.isValid()) {
                // 1100/1110 类型特殊处理
                if (1100 == typeCode || 1110 == typeCode) {
                    // For 1100/1110 the entry is only a freshness marker (save stores it with a
                    // null value), so the list comes from PackageCollector while the entry is
                    // still valid.
                    Object value = PackageCollector.getCachedAppsByType(typeCode);
                    if (CompressUtils.isNotEmpty(value)) {
                        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + typeCode + NPStringFog.decode(""));
                        return value;
                    }
                } else {
                    // 获取内部值
                    Object value = entry.getValue();
                    // An empty value is treated like a miss and falls through to null, and the
                    // entry stays in the map.
                    if (CompressUtils.isNotEmpty(value)) {
                        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + typeCode + NPStringFog.decode(""));
                        return value;
                    }
                }
            } else if (entry != null && !entry.isValid()) {
                // 将项目移除
                this.entries.remove(typeCode);
                // An expired entry is evicted, and for 1100/1110 the collector's cache is reset
                // too, so its list does not outlive the entry's timeout.
                if (1100 == typeCode || 1110 == typeCode) {
                    PackageCollector.resetCache(String.valueOf(typeCode));
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e, kotlin.collections.unsigned.a_2.s(typeCode, NPStringFog.decode(""),
                    NPStringFog.decode("")), NPStringFog.decode(""));
        }
        
        // Null covers a missing key, an expired entry, an empty value and an exception alike.
        return null;
    }
    
    private DataCache() {
        settings = new CacheSettings();
        entries = new ConcurrentHashMap<>();
    }
    
    /**
     * Only forwards to the private constructor; the byte argument is ignored.
     */
    public DataCache(byte b) {
        this();
    }
    
    /**
     * The shared instance is obtained through DataCacheHolder.
     */
    public static DataCache getInstance() {
        return DataCacheHolder.get();
    }
    
    /**
     * Returns the raw entry with no validity check, unlike getValue, so expired entries can be
     * returned.
     */
    public TimedValue getEntry(int typeCode) {
        return this.entries.get(typeCode);
    }
    
    private static TimedValue loadEntry(String typeKey) {
        try {
            // The key is String.valueOf(typeCode), the same key storeEntry and save write. An
            // absent or empty string, or a parse failure in fromJson, gives null.
            String jsonData = PrefStore.getInstance().getString(typeKey, null);
            if (!TextUtils.isEmpty(jsonData)) {
                return TimedValue.fromJson(jsonData);
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e, ErrorLogger.concat(NPStringFog.decode(""), typeKey, NPStringFog.decode("")),
                    NPStringFog.decode(""));
        }
        return null;
    }
    
    /**
     * Memory-only write. An existing TimedValue is reused through update rather than replaced;
     * otherwise a new one is inserted. Nothing goes to PrefStore.
     */
    private void putEntry(int typeCode, Object value, long ttlSeconds, long now) {
        try {
            TimedValue entry = entries.get(typeCode);
            if (entry != null) {
                // 更新
                entry.update(value, ttlSeconds, now);
            } else {
                // 添加
                entry = new TimedValue(value, ttlSeconds, now);
                entries.put(typeCode, entry);
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e, kotlin.collections.unsigned.a_2.s(typeCode, NPStringFog.decode(""),
                    NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }
    
    /**
     * Returns the live map field itself, so callers can change the cache's contents directly.
     */
    public static ConcurrentHashMap getEntries(DataCache cache) {
        return cache.entries;
    }
    
    /**
     * 保存数据
     * 保存到缓存或者持久存储
     */
    public void save(int typeCode, Object value) {
        // Declared outside the first try so the asynchronous branch after it can use them.
        long now;
        long ttlSeconds;
        try {
            now = System.currentTimeMillis();
            // Routing by category: 0, 1 and any value other than 2, 3 or 4 use storeEntry; 3 and 4
            // use putEntry; 2 falls out of the try to the ReportTask. For example, category 4
            // stays in memory, while category 7 goes to memory and preferences.
            int storageStrategy = ErrorCodes.categoryOf(typeCode);
            // 缓存超时
            ttlSeconds = resolveTimeout(typeCode, settings.defaultTimeout);
            if (storageStrategy == 0) {
                storeEntry(typeCode, value, ttlSeconds, now);
                return;
            }
            
            // For 1100/1110 in category 2 the memory entry and the preference metadata both get a
            // null value before the task is queued. The actual data is carried only by the task.
            if ((typeCode == 1100 || typeCode == 1110) && storageStrategy == 2) {
                // 只更新内存中的过期时间，值置空
                TimedValue cachedEntry = entries.get(typeCode);
                if (cachedEntry != null) {
                    cachedEntry.update(null, ttlSeconds, now);
                } else {
                    entries.put(typeCode, new TimedValue(null, ttlSeconds, now));
                }
                // A fresh TimedValue with the same ttl and timestamp is written in its meta form,
                // so getOrFetch can later check freshness from preferences.
                PrefStore.getInstance().put(String.valueOf(typeCode), new TimedValue(null, ttlSeconds, now).toJsonMeta());
            }
            
            if (storageStrategy == 1) {
                storeEntry(typeCode, value, ttlSeconds, now);
                return;
            }
            
            if (storageStrategy != 2) {
                // 仅存入内存
                if (storageStrategy == 3 || storageStrategy == 4) {
                    putEntry(typeCode, value, ttlSeconds, now);
                    return;
                }
                storeEntry(typeCode, value, ttlSeconds, now);
                return;
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e, kotlin.collections.unsigned.a_2.s(typeCode, NPStringFog.decode(""),
                    NPStringFog.decode("")), NPStringFog.decode(""));
            // Returning here ensures that a failure during routing never queues a task.
            return;
        }
        
        // 异步存储
        try {
            // The task carries the same code, value, ttl and timestamp. If ThreadManager refuses
            // it, only a warning is logged and this method stores the value nowhere else.
            ReportTask task = new ReportTask((byte) 0);
            task.set(typeCode, value, ttlSeconds, now);
            if (!ThreadManager.getInstance().execute(task, TaskPriority.BACKGROUND)) {
                Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + typeCode);
            }
        } catch (Throwable e) {
            // Even the warning is guarded, so building the message cannot let an exception escape
            // save.
            try {
                Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + typeCode
                        + NPStringFog.decode("") + e.getMessage());
            } catch (Throwable e2) {
                ErrorLogger.logError(e2, kotlin.collections.unsigned.a_2.s(typeCode, NPStringFog.decode(""),
                        NPStringFog.decode("")), NPStringFog.decode(""));
            }
        }
    }
    
    /**
     * 存储条目
     *
     */
    private void storeEntry(int typeCode, Object value, long ttlSeconds, long now) {
        try {
            // Same update-or-insert as putEntry, followed by a preference write.
            TimedValue entry = entries.get(typeCode);
            if (entry != null) {
                // 更新
                entry.update(value, ttlSeconds, now);
            } else {
                // 添加
                entry = new TimedValue(value, ttlSeconds, now);
                entries.put(typeCode, entry);
            }
            
            // The whole entry is written as JSON under the key that loadEntry and restore read
            // back.
            PrefStore.getInstance().put(String.valueOf(typeCode), entry.toJson());
        } catch (Throwable e) {
            ErrorLogger.logError(e, kotlin.collections.unsigned.a_2.s(typeCode, NPStringFog.decode(""),
                    NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }
    
    /**
     * 从磁盘加载数据
     *
     */
    private Object loadFromDisk(int typeCode) {
        try {
            // 读取文件内容
            String fileName = FileStorage.buildIndexedName(typeCode);
            String value = FileStorage.readInternalFile(fileName);
            if (TextUtils.isEmpty(value)) {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + typeCode);
                return null;
            }
            
            // 获取内部缓存
            TimedValue timedValue = DataCache.loadEntry(String.valueOf(typeCode));
            // Missing or expired metadata deletes both the file and the preference key, so stale
            // data on disk is cleared on first access.
            if (timedValue == null || !timedValue.isValid()) {
                FileStorage.deleteInternalFile(fileName);
                PrefStore.getInstance().remove(String.valueOf(typeCode));
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + typeCode);
                return null;
            }
            
            // 更新
            TimedValue existValue = entries.get(typeCode);
            if (existValue != null) {
                // The memory entry takes the stored timeout and original timestamp rather than
                // now, so expiry keeps counting from the original save.
                existValue.update(value, timedValue.timeoutSeconds, timedValue.timestamp);
            } else {
                TimedValue newValue = new TimedValue(value, timedValue.timeoutSeconds, timedValue.timestamp);
                // 添加到缓存
                entries.put(typeCode, newValue);
            }
            
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + typeCode);
            // The file content is returned as read, as a String.
            return value;
        } catch (Throwable e) {
            ErrorLogger.logError(e, kotlin.collections.unsigned.a_2.s(typeCode, NPStringFog.decode(""),
                    NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return null;
    }
    
    /**
     * 从缓存恢复
     */
    public Object restore(int typeCode) {
        try {
            // 获取内部缓存
            TimedValue timedValue = DataCache.loadEntry(String.valueOf(typeCode));
            // An expired or unreadable preference entry is removed here. A valid entry with an
            // empty value returns null but stays stored.
            if (timedValue == null || !timedValue.isValid()) {
                PrefStore.getInstance().remove(String.valueOf(typeCode));
                return null;
            }
            Object value = timedValue.getValue();
            if (CompressUtils.isNotEmpty(value)) {
                // 更新
                entries.put(typeCode, timedValue);
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + typeCode + NPStringFog.decode(""));
                return value;
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e, kotlin.collections.unsigned.a_2.s(typeCode, NPStringFog.decode(""),
                    NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return null;
    }

    /**
     * 根据类型获取/取回缓存数据
     */
    public Object getOrFetch(int typeCode) {
        // Memory is not checked first. Each call re-reads preferences, and for codes other than
        // 1100/1110 it also reads the file.
        Object rValue = null;
        
        try {
            // 某一类型数据
            switch (typeCode) {
                case 1100:
                case 1110: {
                    // 获取内部缓存
                    TimedValue timedValue = DataCache.loadEntry(String.valueOf(typeCode));
                    // For 1100/1110 the preference entry decides freshness. When it is stale the
                    // collector's cache is reset and null is returned.
                    if (timedValue == null || !timedValue.isValid()) {
                        Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + typeCode);
                        PackageCollector.resetCache(String.valueOf(typeCode));
                        break;
                    }
                    
                    List<HostEntry> apps = PackageCollector.getCachedAppsByType(typeCode);
                    // A null or empty collector list returns null and leaves the memory entry
                    // unchanged.
                    if (apps == null || apps.isEmpty()) {
                        Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + typeCode
                                + NPStringFog.decode("")
                                + (apps == null ? NPStringFog.decode("") : NPStringFog.decode("")));
                    } else {
                        // 更新
                        TimedValue existValue = entries.get(typeCode);
                        if (existValue != null) {
                            // The memory marker is refreshed with a null value and the stored
                            // timeout and timestamp, so getValue will later serve the collector's
                            // list until that timeout passes.
                            existValue.update(null, timedValue.timeoutSeconds, timedValue.timestamp);
                        } else {
                            // 添加缓存
                            TimedValue newValue = new TimedValue(null, timedValue.timeoutSeconds, timedValue.timestamp);
                            entries.put(typeCode, newValue);
                        }
                        rValue = apps;
                        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + typeCode + NPStringFog.decode("") + apps.size());
                    }
                }
                break;
                default: {
                    // Any other code goes through loadFromDisk, which also fills the memory entry
                    // on success.
                    rValue = loadFromDisk(typeCode);
                }
                break;
            }
            
            // 打印
            if (rValue != null) {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + typeCode + NPStringFog.decode(""));
            } else {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + typeCode + NPStringFog.decode(""));
            }
            return rValue;
        } catch (Throwable e) {
            ErrorLogger.logError(e, kotlin.collections.unsigned.a_2.s(typeCode, NPStringFog.decode(""),
                    NPStringFog.decode("")), NPStringFog.decode(""));
        }
        
        return null;
    }

}
