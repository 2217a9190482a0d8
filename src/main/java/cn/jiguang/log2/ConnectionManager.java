/*
 * Appends formatted log entries to a file under the app's files directory, and starts that file
 * over once it grows past 10 MB. writeLog builds the entry on the caller's thread: each message
 * line gets a header, and an optional stack trace follows. appendToLogFile then submits the text
 * to TaskExecutor. While holding fileLock, that task creates the directory and file, checks the
 * size and appends. The path is rebuilt from dirName and fileName on every write. clearDirectory
 * removes the whole directory, but only once the JsonFormatter counter reads zero.
 */
package cn.jiguang.log2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.task.TaskExecutor;
import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.crypto.FileStore;
import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes log lines to a file in the app's files directory and rotates it by size.
 */
public final class ConnectionManager {

    public static String dirName = "";
    public static String fileName = "";

    private static final SimpleDateFormat dateFormat;
    /**
     * Shared by the writer task and by rotation. rotateIfTooLarge takes it again from inside the
     * task's synchronized block, which works because Java monitors are reentrant.
     */
    private static final Object fileLock = new Object();

    static {
        dateFormat = new SimpleDateFormat(NPStringFog.decode(""), Locale.ENGLISH);
    }
    public static void clearDirectory() {
        String TAG = NPStringFog.decode("");
        try {
            Context ctx = ContextProvider.getContext(null);
            // A nonzero counter keeps the directory and its file in place.
            if (ctx != null && !JsonFormatter.isCounterZero(ctx)) {
                Logger2.debug(TAG, NPStringFog.decode(""));
                return;
            }
            String basePath = ctx.getFilesDir() + File.separator + dirName + File.separator;
            FileStore.deleteByName(basePath);
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), TAG);
        }
    }

    public static Object getLock() {
        return fileLock;
    }

    /**
     * When the file is larger than 10485760 bytes it is deleted and recreated empty, so all
     * earlier entries are lost; a file of exactly 10485760 bytes is kept. The size is tested once
     * without the lock and again inside it. A thread that waited while another rotated therefore
     * sees the new small file and leaves it alone.
     */
    private static void rotateIfTooLarge(File target) {
        try {
            // 10 MB
            long max = 10485760L;
            if (target.exists() && target.length() > max) {
                synchronized (fileLock) {
                    if (target.exists() && target.length() > max) {
                        FileStore.deleteRecursive(target);
                        target.createNewFile();
                        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                    }
                }
            }
        } catch (Exception e) {
            Log.w(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
        }
    }

    public static void checkSize(File file) {
        rotateIfTooLarge(file);
    }

    /**
     * Returns as soon as the task is submitted, so entries reach the file later, in the order
     * TaskExecutor runs them.
     */
    private static void appendToLogFile(final String content) {
        try {
            TaskExecutor.submit(NPStringFog.decode(""), new Runnable() {
                @Override
                public void run() {
                    String TAG = NPStringFog.decode("");
                    try {
                        // Holding the lock across creation, rotation and append stops one task
                        // from deleting the file while another writes to it.
                        synchronized (getLock()) {
                            Context context = ContextProvider.getContext(null);
                            if (context != null) {
                                String dir = context.getFilesDir() + File.separator + dirName + File.separator;
                                File logFile = new File(dir + fileName);

                                File parent = logFile.getParentFile();
                                if (!parent.exists()) {
                                    parent.mkdirs();
                                }
                                if (!logFile.exists()) {
                                    logFile.createNewFile();
                                    // While FieldConfig.isSuspended is set, this log call is
                                    // itself copied to the file, which queues a new task rather
                                    // than recursing.
                                    Logger2.verbose(NPStringFog.decode(""), TAG + logFile.getName());
                                }
                                // Size is checked before appending, so the file can end up past
                                // the limit by the latest entry and is reset only on the next
                                // write.
                                rotateIfTooLarge(logFile);

                                String finalLine = content + NPStringFog.decode("");
                                FileStore.appendToFile(logFile, finalLine);
                            }
                        }
                    } catch (Throwable e) {
                        String errTag = NPStringFog.decode("");
                        ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), errTag);
                    }
                }
            });
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }

    }

    public static void writeLog(String priority, String tag, String logTag, String msg, Throwable throwable) {
        String newline = NPStringFog.decode("");
        String delimiter = NPStringFog.decode("");
        String defaultTag = NPStringFog.decode("");
        String finalTag = logTag;
        if (logTag == null || logTag.trim().equals("")) {
            finalTag = defaultTag;
        }
        try {
            if (msg != null) {
                StringBuilder sb = new StringBuilder();
                // Timestamp, process name, pid and thread id are read once, so every line of a
                // multi-line message shares one header.
                String ts = dateFormat.format(new Date());
                String procName = cn.jiguang.util.DeviceInfo.getProcessName(ContextProvider.getContext());
                int pid = android.os.Process.myPid();
                long tid = Thread.currentThread().getId();

                String[] lines = msg.split(newline);
                boolean firstLine = true;
                // Each piece of the split message gets its own header; three pieces give three
                // headed lines.
                for (String line : lines) {
                    if (!firstLine) sb.append(newline);
                    sb.append(ts).append(delimiter)
                            .append(pid).append(NPStringFog.decode("")).append(tid).append(delimiter)
                            .append(procName).append(delimiter)
                            .append(tag).append(delimiter)
                            .append(priority).append(delimiter)
                            .append(NPStringFog.decode(""))
                            .append(finalTag).append(NPStringFog.decode(""))
                            .append(line);
                    firstLine = false;
                }
                // The stack trace goes after all the headed lines, once, with no header of its
                // own.
                if (throwable != null) {
                    StringWriter sw = new StringWriter();
                    try (PrintWriter pw = new PrintWriter(sw)) {
                        throwable.printStackTrace(pw);
                    }
                    String tb = sw.toString();
                    sb.append(newline).append(tb);
                }
                if (!TextUtils.isEmpty(sb)) {
                    appendToLogFile(sb.toString().trim());
                }
            }
        } catch (Throwable t) {
            Log.w(defaultTag, NPStringFog.decode("") + t.getMessage());
        }
    }

}
