/*
 * Keeps report JSON files on disk under a per-process, per-device directory and uploads them in
 * background passes. scheduleUpload submits at most one pass at a time, guarded by started; the
 * pass goes start, then sendAll, then processDir for each event subdirectory, which merges message
 * files, merges log files, sends files newest first and then trims the directory. markedFiles is
 * shared state: a file put there by markFile is skipped by merging and sending until unmarkFile
 * removes it. The stopped flag ends a pass between directories, and started is cleared when
 * sendAll finishes or when submitting fails.
 */
package cn.jiguang.cache4;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.store.PreferenceFlag;
import cn.jiguang.task.BaseTask;
import cn.jiguang.task.TaskExecutor;
import cn.jiguang.store.SdkPrefs;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.log2.Logger2;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.crypto.FileStore;
import cn.jiguang.crypto.JsonUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ReportCacheManager {

    /**
     * Process name with the package prefix removed: empty for the main process, and null until
     * resolved or when the name can't be read. It is computed once in getBaseDir.
     */
    private static String processSuffix;
    /**
     * Absolute base cache path, cached only once FileStore.getFile returns a file; until then
     * getBaseDir recomputes it on each call.
     */
    private static String cacheDirPath;
    /**
     * Files claimed by a write or an upload. markFile only ever stores TRUE, and lookups compare
     * against TRUE, so a missing key counts as unmarked.
     */
    private static ConcurrentHashMap<File, Boolean> markedFiles = new ConcurrentHashMap<>();
    /**
     * Set by scheduleUpload when a pass is submitted and cleared by sendAll, so a second call
     * can't queue a parallel pass.
     */
    private static final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Volatile so a stop request from another thread is seen by the loop in sendAll.
     */
    private static volatile boolean stopped = false;

    /**
     * Uploads the top-level files of one event directory. Returns -2 when getUid gives a
     * non-positive value, the first status from ReportUploader.report other than 0 or 1, or 0
     * otherwise.
     */
    private static int sendFiles(Context context, File file) {
        long totalMemory = cn.jiguang.d.CoreHelpers.getUid(context);
        String tag = NPStringFog.decode("");
        // Returning here comes before any listing, so no file is read, marked or deleted.
        if (totalMemory <= 0L) {
            Logger2.debug(tag, NPStringFog.decode(""));
            return -2;
        }
        File[] listFiles = FileStore.listFiles(file, FileStore.PathFilter.FILES_ONLY);
        if (listFiles != null) {
            if (listFiles.length != 0) {
                LinkedList<File> linkedList = new LinkedList<>();
                for (File file2 : listFiles) {
                    // A marked file is being written or uploaded elsewhere and is left out of this
                    // pass.
                    if (!Boolean.TRUE.equals(markedFiles.get(file2))) {
                        linkedList.add(file2);
                    }
                }
                if (!linkedList.isEmpty()) {
                    Logger2.debug(tag, NPStringFog.decode("") + getFileLabel(file) + NPStringFog.decode("") + linkedList.size() + NPStringFog.decode(""));
                    // newest files first
                    Collections.sort(linkedList, new Comparator<File>() {
                        @Override
                        public int compare(File file, File file2) {
                            // The later file sorts first: modified at 2000 against 1000 gives diff
                            // 1000, which returns -1.
                            long diff = file.lastModified() - file2.lastModified();
                            if (diff < 0) {
                                return 1;
                            }
                            if (diff == 0) {
                                return 0;
                            }
                            return -1;
                        }
                    });
                    for (File file2 : linkedList) {
                        try {
                            JSONObject readJson = JsonFileCache.readJson(file2);
                            if (readJson != null) {
                                // The file is marked before reporting so a merge or another send
                                // skips it; this method never unmarks it.
                                markFile(file2);
                                Set tagSet = ReportUploader.getTagSet(readJson);
                                Logger2.debug(tag, NPStringFog.decode("") + tagSet);
                                int status = ReportUploader.report(context, tagSet, readJson, file2, null);
                                // Statuses 0 and 1 go on to the next file. Any other status stops
                                // this directory and is passed up to sendAll, which then stops the
                                // whole pass.
                                if (status != 0 && status != 1) {
                                    return status;
                                }
                            } else {
                                // A file whose JSON can't be read is deleted so it is not retried
                                // on every pass.
                                FileStore.deleteRecursive(file2);
                            }
                        } catch (Throwable th) {
                            // A failure on one file is logged and the loop goes on with the next.
                            ErrorLogger.logException(NPStringFog.decode(""), tag, th);
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * A call while a pass is pending or running only logs and returns.
     */
    public static void scheduleUpload(final Context context) {
        String tag = NPStringFog.decode("");
        if (started.compareAndSet(false, true)) {
            // Clears any earlier stop request so the new pass isn't ended at once.
            setStopped(false);
            try {
                boolean empty = TextUtils.isEmpty(SdkPrefs.getRegistrationId(context));
                String taskName = NPStringFog.decode("");
                String str;
                BaseTask task;
                // The branch depends on whether a registration id exists and the process name
                // equals the package name. Both tasks run start, so only the queue name passed to
                // TaskExecutor.submit differs.
                if (!empty && context.getPackageName().equals(cn.jiguang.aw.AndroidUtils.getProcessName(context))) {
                    str = NPStringFog.decode("");
                    task = new BaseTask(taskName) {
                        @Override
                        public void execute() {
                            ReportCacheManager.start(context);
                        }
                    };
                } else {
                    str = NPStringFog.decode("");
                    task = new BaseTask(taskName) {
                        @Override
                        public void execute() {
                            ReportCacheManager.start(context);
                        }
                    };
                }
                TaskExecutor.submit(str, task);
                return;
            } catch (Throwable th) {
                // Without this reset, a failed submit would leave started true, sendAll would
                // never run to clear it, and every later call would be ignored.
                started.set(false);
                ErrorLogger.logWithPrefix(th, new StringBuilder(NPStringFog.decode("")), tag);
                return;
            }
        }
        Logger2.debug(tag, NPStringFog.decode(""));
    }

    /**
     * Order matters: both merges write combined files into the directory before sendFiles lists
     * it, and trimFiles runs last so it sees the merged output and whatever sending left.
     */
    private static int processDir(Context context, File file) {
        String message = new StringBuilder(NPStringFog.decode("")).append(getFileLabel(file)).toString();
        Logger2.debug(NPStringFog.decode(""), message);
        mergeMessages(context, file);
        mergeLogs(file);
        int status = sendFiles(context, file);
        trimFiles(file);
        return status;
    }

    private static String getBaseDir(Context context) {
        String fallbackPrefix = NPStringFog.decode("");
        String dirPrefix = NPStringFog.decode("");
        // Locking on the class keeps concurrent callers from resolving processSuffix and
        // cacheDirPath twice.
        synchronized (ReportCacheManager.class) {
            if (TextUtils.isEmpty(cacheDirPath)) {
                if (processSuffix == null) {
                    String processName = cn.jiguang.aw.AndroidUtils.getProcessName(context);
                    if (!TextUtils.isEmpty(processName)) {
                        // The main process gets an empty suffix. Any other process keeps what
                        // remains after the package name and the following separator string are
                        // removed from the start of its name.
                        processSuffix = processName.equals(context.getPackageName()) ? "" : processName.replaceFirst(context.getPackageName() + NPStringFog.decode(""), NPStringFog.decode(""));
                    }
                }
                // A null suffix, meaning the process name was unavailable, selects a fixed
                // directory name instead of the prefixed one.
                File file = FileStore.getFile(processSuffix != null ? new StringBuilder(dirPrefix).append(processSuffix).toString()
                        : NPStringFog.decode(""));
                if (file != null) {
                    return cacheDirPath = file.getAbsolutePath();
                }
                // When no file comes back, a path string is still returned but not cached, so the
                // next call tries again.
                return new StringBuilder(fallbackPrefix).append(processSuffix).toString();
            }
            return cacheDirPath;
        }
    }

    /**
     * The device directory is named by the registration id, or by a fixed name when there is none.
     * Files cached before and after registration therefore land in different directories.
     */
    private static String getDeviceDir(Context context) {
        String deviceTag = cn.jiguang.d.CoreHelpers.getRegistrationId(context);
        String dirName = TextUtils.isEmpty(deviceTag) ? NPStringFog.decode("") : deviceTag;
        return kotlin.collections.unsigned.a_2.p(new StringBuilder().append(getBaseDir(context)), File.separator, dirName);
    }

    /**
     * Builds the keys passed to loadFiltered in mergeLogs: five fixed key strings plus every key
     * that wrapSdkVersionInfo writes into an empty JSONObject.
     */
    private static Set<String> getCommonKeys() {
        HashSet<String> hashSet = new HashSet<>();
        hashSet.add(NPStringFog.decode(""));
        hashSet.add(NPStringFog.decode(""));
        hashSet.add(NPStringFog.decode(""));
        hashSet.add(NPStringFog.decode(""));
        hashSet.add(NPStringFog.decode(""));
        JSONObject jSONObject = new JSONObject();
        ActionManager.getInstance().wrapSdkVersionInfo(jSONObject);
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            hashSet.add(keys.next());
        }
        return hashSet;
    }

    /**
     * Folds the unmarked files of one subdirectory into files in the event directory. Files are
     * grouped by the string form of their extra value, and each loaded file is offered to the
     * group head for the same value.
     */
    private static void mergeLogs(File file) {
        String str = NPStringFog.decode("");
        try {
            File[] listFiles = FileStore.listFiles(new File(file, NPStringFog.decode("")), FileStore.PathFilter.FILES_ONLY);
            if (listFiles != null) {
                if (listFiles.length != 0) {
                    LinkedList<File> linkedList = new LinkedList<>();
                    for (File file2 : listFiles) {
                        if (!Boolean.TRUE.equals(markedFiles.get(file2))) {
                            linkedList.add(file2);
                        }
                    }
                    if (!linkedList.isEmpty()) {
                        Logger2.debug(str, NPStringFog.decode("") + getFileLabel(file) + NPStringFog.decode("") + linkedList.size() + NPStringFog.decode(""));
                        Set<String> keys = getCommonKeys();
                        HashMap<String, JsonFileCache> hashMap = new HashMap<>();
                        // The newest existing top-level file of the event directory seeds the map
                        // under its own extra value, so log files with the same value are offered
                        // to it first.
                        JsonFileCache newest = JsonFileCache.loadFiltered(FileStore.newestFile(FileStore.listFiles(file, FileStore.PathFilter.FILES_ONLY)), keys);
                        if (newest != null) {
                            hashMap.put(String.valueOf(newest.extra), newest);
                        }
                        for (File loadFiltered : linkedList) {
                            JsonFileCache loaded = JsonFileCache.loadFiltered(loadFiltered, keys);
                            if (loaded == null) {
                                continue;
                            }
                            // String.valueOf turns a null extra into "null", so all files without
                            // an extra share one group.
                            String valueOf = String.valueOf(loaded.extra);
                            JsonFileCache jsonFileCache = hashMap.get(valueOf);
                            // When no group exists yet or mergeAndWrite returns false, the loaded
                            // file becomes the group's new head. A true result means it was taken
                            // into the existing head.
                            if (jsonFileCache == null || !jsonFileCache.mergeAndWrite(loaded, file)) {
                                hashMap.put(valueOf, loaded);
                            }
                        }
                        for (JsonFileCache jsonFileCache : hashMap.values()) {
                            // After every file has been offered, each remaining head is called
                            // once with null.
                            jsonFileCache.mergeAndWrite(null, file);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // Any failure ends the whole merge and is logged. Files not yet handled stay on disk
            // for a later pass.
            ErrorLogger.logException(NPStringFog.decode(""), str, th);
        }
    }

    /**
     * Runs a pass on the calling thread, which is what the scheduled task does. sendAll clears
     * started at the end even when start is called directly.
     */
    public static void start(Context context) {
        sendAll(context);
    }

    private static void trimFiles(final File file) {
        File[] listFiles = FileStore.listFiles(file, FileStore.PathFilter.FILES_ONLY);
        // A directory with a single file is never trimmed.
        if (listFiles != null && listFiles.length > 1) {
            int totalSize = 0;
            List<File> asList = Arrays.asList(listFiles);
            Collections.sort(asList, new Comparator<File>() {
                @Override
                public int compare(File file, File file2) {
                    long diff = file.lastModified() - file2.lastModified();
                    if (diff < 0) {
                        return 1;
                    }
                    if (diff == 0) {
                        return 0;
                    }
                    return -1;
                }
            });
            // keep the newest files up to 1 MB in total, delete the rest
            for (File file2 : asList) {
                // The running total counts files newest first and includes files already deleted.
                // For sizes of 600 KB, 500 KB and 100 KB, the totals are 614400, 1126400 and
                // 1228800. Both older files are removed, so every file after the limit is first
                // crossed goes, however small.
                totalSize = (int) (file2.length() + totalSize);
                if (totalSize > 1048576) {
                    FileStore.deleteRecursive(file2);
                }
            }
            if (asList.size() < listFiles.length) {
                String str = new StringBuilder(NPStringFog.decode(""))
                        .append(getFileLabel(file)).append(NPStringFog.decode("")).append(listFiles.length)
                        .append(NPStringFog.decode("")).append(asList.size()).toString();
                Logger2.debug(NPStringFog.decode(""), str);
            }
        }
    }

    /**
     * Short log label made of grandparent, parent and name: a path ending base/device/event gives
     * "base/device/event".
     */
    private static String getFileLabel(File file) {
        try {
            File parentFile = file.getParentFile();
            String name = parentFile.getParentFile().getName();
            return name + File.separator + parentFile.getName() + File.separator + file.getName();
        } catch (Throwable th) {
            // A path with fewer than two ancestors makes getParentFile return null, and the
            // resulting exception falls back to the full path.
            return file.getAbsolutePath();
        }
    }

    /**
     * Folds the files of one subdirectory into a file inside the event directory, loading each
     * with the header from ReportUploader.buildHeader. Nothing happens when that header is empty.
     */
    private static void mergeMessages(Context context, File file) {
        String str = NPStringFog.decode("");
        String prefix = NPStringFog.decode("");
        try {
            JSONObject buildHeader = ReportUploader.buildHeader(context);
            if (!JsonUtils.isEmpty(buildHeader)) {
                File file2 = new File(file, NPStringFog.decode(""));
                File[] listFiles = FileStore.listFiles(file2, FileStore.PathFilter.FILES_ONLY);
                if (listFiles != null) {
                    if (listFiles.length != 0) {
                        String sb2 = new StringBuilder(prefix).append(getFileLabel(file)).append(NPStringFog.decode(""))
                                .append(listFiles.length).append(NPStringFog.decode("")).toString();
                        Logger2.debug(str, sb2);
                        File file3 = new File(file, NPStringFog.decode(""));
                        // The chain starts at the first listed file and follows the listing order,
                        // not modification time. A file that loads as null is skipped, and a file
                        // that mergeAndWrite does not absorb becomes the new head.
                        JsonFileCache jsonFileCache = JsonFileCache.loadWithExtra(listFiles[0], buildHeader);
                        for (int i = 1; i < listFiles.length; i++) {
                            JsonFileCache jsonFileCache2 = JsonFileCache.loadWithExtra(listFiles[i], buildHeader);
                            if (jsonFileCache2 != null && (jsonFileCache == null || !jsonFileCache.mergeAndWrite(jsonFileCache2, file3))) {
                                jsonFileCache = jsonFileCache2;
                            }
                        }
                        if (jsonFileCache != null) {
                            // The last head gets one final call with null.
                            jsonFileCache.mergeAndWrite(null, file3);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.logException(NPStringFog.decode(""), str, th);
        }
    }

    /**
     * Returns the path deviceDir/event/UUID. Nothing is created on disk here, and the random UUID
     * keeps concurrent writers from sharing a name.
     */
    public static File createCacheFile(Context context, String event) {
        StringBuilder sb = new StringBuilder();
        sb.append(getDeviceDir(context));
        sb.append(File.separator);
        sb.append(event);
        sb.append(File.separator);
        sb.append(UUID.randomUUID().toString());
        return new File(sb.toString());
    }

    public static File writeCacheFile(Context context, String event, JSONObject jSONObject, boolean mark) {
        File createCacheFile = createCacheFile(context, event);
        // Marking before writeText keeps merges and sends off a half-written file. The file stays
        // out of every pass until unmarkFile is called for it.
        if (mark) {
            markFile(createCacheFile);
        }
        FileStore.writeText(createCacheFile, jSONObject.toString());
        return createCacheFile;
    }

    public static FileFilter getFileNameFilter() {
        return new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Rejects names of exactly 24 characters and one fixed name, and accepts
                // everything else.
                return (file.getName().length() == 24 || file.getName().equals(NPStringFog.decode(""))) ? false : true;
            }
        };
    }

    /**
     * Deletes one fixed child of each matching entry in the app files directory, then renames the
     * entry into a sibling directory named by the registration id, creating that directory first.
     */
    public static void moveOldCacheFiles(Context context) {
        FileStore.PathFilter userDirFilter = new FileStore.PathFilter(false, true, NPStringFog.decode(""), 1);
        String deviceTag = cn.jiguang.d.CoreHelpers.getRegistrationId(context);
        File[] listFiles = FileStore.listFiles(context.getFilesDir(), userDirFilter, getFileNameFilter());
        if (listFiles != null) {
            for (File file : listFiles) {
                try {
                    FileStore.deleteRecursive(new File(file, NPStringFog.decode("")));
                    File file2 = new File(file.getParent() + File.separator + deviceTag + File.separator + file.getName());
                    if (!file2.getParentFile().exists()) {
                        file2.getParentFile().mkdirs();
                    }
                    file.renameTo(file2);
                } catch (Throwable th) {
                    // A failure on one entry is logged and the remaining entries are still moved.
                    String sb2 = new StringBuilder(NPStringFog.decode("")).append(th).toString();
                    Logger2.debug(NPStringFog.decode(""), sb2);
                }
            }
        }
    }

    public static void clearCacheFiles(Context context, String... paths) {
        FileFilter[] fileFilterArr;
        int i = 0;
        int i2;
        // Slot 0 always holds the base directory filter and slots 1 to n hold one name filter per
        // path: two paths give an array of three. With no paths, only the base filter is passed.
        if (paths == null || paths.length == 0) {
            fileFilterArr = new FileFilter[1];
        } else {
            fileFilterArr = new FileFilter[(paths.length + 1)];
            i2 = 0;
            while (i2 < paths.length) {
                fileFilterArr[i2 + 1] = FileStore.PathFilter.ofName(paths[i2]);
                i2++;
            }
        }
        fileFilterArr[0] = new FileStore.PathFilter(false, true, NPStringFog.decode(""), 1);
        File[] listFiles = FileStore.listFiles(context.getFilesDir(), fileFilterArr);
        if (listFiles != null) {
            int length = listFiles.length;
            while (i < length) {
                // Each entry returned by the filters is deleted with all its contents.
                FileStore.deleteRecursive(listFiles[i]);
                i++;
            }
        }
    }

    /**
     * After removal, merges and sends pick the file up again on the next pass.
     */
    public static void unmarkFile(File file) {
        if (file != null) {
            markedFiles.remove(file);
        }
    }

    private static void markFile(File file) {
        if (file != null) {
            markedFiles.put(file, Boolean.TRUE);
        }
    }

    /**
     * True ends sendAll before its next directory, while the current directory still finishes.
     * scheduleUpload sets it back to false.
     */
    public static void setStopped(boolean stop) {
        stopped = stop;
    }

    private static boolean isStopped() {
        return stopped;
    }

    private static void sendAll(Context context) {
        String tag = NPStringFog.decode("");
        try {
            String str2;
            // While this preference flag is enabled, the pass only logs and processes no
            // directory.
            if (PreferenceFlag.isEnabled(context)) {
                str2 = NPStringFog.decode("");
            } else {
                // Each subdirectory of the device directory is treated as one event directory.
                File[] listFiles = FileStore.listFilesByPath(getDeviceDir(context), FileStore.PathFilter.DIRS_ONLY);
                if (listFiles != null) {
                    for (File file : listFiles) {
                        // Checked before each directory, so a stop takes effect between
                        // directories and never inside one.
                        if (isStopped()) {
                            str2 = NPStringFog.decode("");
                            Logger2.debug(tag, str2);
                            return;
                        }
                        int status = processDir(context, file);
                        // A status other than 0 or 1, such as -2 from sendFiles, skips all
                        // remaining directories.
                        if (!(status == 0 || status == 1)) {
                            break;
                        }
                    }
                    return;
                }
                str2 = NPStringFog.decode("");
            }
            Logger2.debug(tag, str2);
        } catch (Throwable th) {
            Logger2.warn(tag, NPStringFog.decode("") + th);
        } finally {
            // Runs on every exit, including exceptions and early returns, so the next
            // scheduleUpload can submit a pass.
            started.set(false);
        }
    }
}
