/*
 * Reads and writes small app-private files, mostly text, and provides a few path helpers. Text
 * saved through saveStringToFile, saveToSubdirectory and saveJson passes through xorTransform and
 * goes to a temporary file, which is then renamed over the target, with a byte copy as fallback.
 * readFileContents, readInternalFile and readJsonFile apply the same transform when reading, so
 * the two sides must stay paired. writeInternalFile and writeBytesAtomically write their input
 * untransformed. Names passed to the internal helpers resolve against the files directory from
 * AppContext.
 */
package cn.jiguang.commons.report;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.file.Path;

import org.json.JSONObject;

public final class FileStorage {

    /**
     * Written once under the lock and read without it. Being volatile makes the value set inside
     * the lock visible to threads that take the fast path.
     */
    private static volatile String baseDir = null;
    private static final Object lock = new Object();

    public static String getBaseDir() {
        String result = baseDir;
        if (result != null) {
            return result;
        }
        synchronized (lock) {
            // An empty string from computeBaseDir is cached as well, so a failed lookup is not
            // retried.
            if (baseDir == null) {
                baseDir = computeBaseDir();
            }
            return baseDir;
        }
    }

    /**
     * Walks up from the file's parent until it reaches a directory with a fixed name and returns
     * that directory. Reaching the root, or any exception, gives null.
     */
    private static File findParentDir(File file) {
        if (file == null) {
            return null;
        }
        File parent;
        try {
            parent = file.getParentFile();
            if (parent == null) {
                return null;
            }
            while (!NPStringFog.decode("").equals(parent.getName())) {
                return findParentDir(parent);
            }
            return parent;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Appends two fixed path segments to the ancestor path. An empty path, or any exception, gives
     * an empty string.
     */
    private static String computeBaseDir() {
        try {
            String path = getExternalDirPath();
            if (!TextUtils.isEmpty(path)) {
                StringBuilder sb = new StringBuilder();
                sb.append(path);
                sb.append(File.separator);
                sb.append(NPStringFog.decode(""));
                sb.append(File.separator);
                sb.append(NPStringFog.decode(""));
                return sb.toString();
            }
        } catch (Throwable th) {
        }
        return "";
    }

    /**
     * Deletes children depth first and then the entry itself, because File.delete fails on a
     * non-empty directory. Returns false for a null or missing target, or as soon as one deletion
     * fails, which leaves later siblings untouched. When isNotTraversable is true, the children
     * are not listed and only the entry itself is deleted.
     */
    private static boolean deleteRecursively(File file) {
        File[] files;
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return false;
        }
        //通过遍历方式删除一个目录或文件：
        if (file.isDirectory() && !isNotTraversable(file)) {
            if ((files = file.listFiles()) != null) {
                for (File child : files) {
                    if (!deleteRecursively(child)) {
                        return false;
                    }
                }
            }
        }
        if (!file.delete()) {
            return false;
        }
        return true;
    }

    /**
     * Loads the whole file into memory in 8 KB reads and returns the lowercase first-algorithm hex
     * of its bytes. A missing, empty or unreadable file gives null, and the stream is closed on
     * every path.
     */
    public static String readFileDigest(String filePath) {
        FileInputStream inStream = null;
        if (!fileExistsNonEmpty(filePath)) {
            return null;
        }
        try {
            inStream = new FileInputStream(filePath);
            int length;
            byte[] buffer = new byte[8192];
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            while ((length = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, length);
            }
            return DigestUtils.firstDigestHex(outStream.toByteArray());
        } catch (Throwable th) {
            return null;
        } finally {
            IoUtils.closeQuietly(inStream);
        }
    }

    /**
     * Adds 4567 to the offset and places the sum between PathConstants.baseDir and a fixed suffix,
     * so offset 3 gives baseDir + "4570" + suffix.
     */
    public static String buildIndexedName(int offset) {
        return PathConstants.baseDir + (offset + 4567) + NPStringFog.decode("");
    }

    /**
     * Starts from a fixed default and replaces it with the absolute path of the matching ancestor
     * of the external files directory. A missing context, no external directory, no matching
     * ancestor or an exception all leave the default.
     */
    private static String getExternalDirPath() {
        String path = NPStringFog.decode("");
        try {
            Context context = AppContext.get();
            if (context == null) {
                return path;
            }
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir == null) {
                return path;
            }
            File parentDir = findParentDir(externalFilesDir);
            if (parentDir != null) {
                path = parentDir.getAbsolutePath();
            }
        } catch (Throwable th) {
        }
        return path;
    }

    /**
     * Reads through readFileContents, so the stored text is reverse-transformed before parsing. An
     * empty name or empty content gives null. A read or JSON parse error is logged with the file
     * name and also gives null.
     */
    public static JSONObject readJsonFile(String file) {
        try {
            if (TextUtils.isEmpty(file)) {
                return null;
            }
            String readInternalFile = readFileContents(getInternalFile(file));
            if (TextUtils.isEmpty(readInternalFile)) {
                return null;
            }
            return new JSONObject(readInternalFile.trim());
        } catch (Throwable th) {
            StringBuilder messages = ErrorLogger.buildMessage(NPStringFog.decode(""), file, NPStringFog.decode(""));
            messages.append(th.getMessage());
            Logger2.debug(NPStringFog.decode(""), messages.toString());
            return null;
        }
    }

    //检查非空文件
    public static boolean fileExistsNonEmpty(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.length() > 0;
    }

    // Reflective static check on the file's Path; a true result stops recursion into the directory
    private static boolean isNotTraversable(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        try {
            return (Boolean) Class.forName(NPStringFog.decode("")).getMethod(NPStringFog.decode(""),
                    Path.class).invoke(null, new Object[]{file.getClass().getMethod(NPStringFog.decode(""), new Class[0]).invoke(file, new Object[0])
            });
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Returns null for a null, missing or directory file and for read errors, and an empty string
     * for a zero-length file. Otherwise the bytes are decoded with a fixed charset and passed
     * through xorTransform, which undoes the transform applied by writeStringAtomically.
     */
    public static String readFileContents(File fileName) {
        String value = "";
        RandomAccessFile f = null;
        if (fileName == null) {
            return null;
        }
        if (!fileName.exists() || fileName.isDirectory()) {
            return null;
        }
        try {
            //读文件
            f = new RandomAccessFile(fileName, NPStringFog.decode(""));
            long length = f.length();
            if (length == 0) {
                return value;
            }
            String charsetName = NPStringFog.decode("");
            // Files up to 655360 bytes are collected as bytes and decoded once. Larger files are
            // decoded in 4096-byte chunks.
            if (length <= 655360) {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                // The buffer is a quarter of the file length clamped to 4096..65536: 8000 bytes
                // gives 4096, 100000 gives 25000, and 600000 gives 65536.
                int bufSize = (int) Math.min(Math.max(4096, f.length() / 4), 65536);
                byte[] buffer = new byte[bufSize];
                int bytesRead;
                while ((bytesRead = f.read(buffer, 0, bufSize)) != -1) {
                    byteStream.write(buffer, 0, bytesRead);
                }
                value = new String(byteStream.toByteArray(), charsetName);
                return xorTransform(value);
            }
            StringBuilder sb = new StringBuilder();
            byte[] chunk = new byte[4096];
            int bytesRead2;
            while ((bytesRead2 = f.read(chunk)) != -1) {
                sb.append(new String(chunk, 0, bytesRead2, charsetName));
            }
            value = sb.toString();
            return xorTransform(value);
        } catch (Throwable th) {
            Logger2.warn(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode(""))
                    .append(th.getMessage()).toString());
            return null;
        } finally {
            IoUtils.closeQuietly(f);
        }
    }

    public static String readInternalFile(String fileName) {
        return readFileContents(getInternalFile(fileName));
    }

    /**
     * The boolean from deleteRecursively is discarded, so callers cannot tell whether the delete
     * succeeded.
     */
    public static void deleteInternalFile(String filePath) {
        File file = getInternalFile(filePath);
        deleteRecursively(file);
    }

    /**
     * Copies only when the source exists. The target is created first and then overwritten in 4 KB
     * blocks. Any failure is swallowed and the method returns normally.
     */
    public static void copyInternalFile(String oldPath, String newPath) {
        try {
            File oldFile = getInternalFile(oldPath);
            if (!oldFile.exists()) {
                return;
            }
            File newFile = getInternalFile(newPath);
            ensureFileExists(newFile);
            FileInputStream stream = null;
            FileOutputStream stream2 = null;
            try {
                //复制一个文件
                stream = new FileInputStream(oldFile);
                stream2 = new FileOutputStream(newFile);
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = stream.read(buffer)) != -1) {
                    stream2.write(buffer, 0, bytesRead);
                }
            } finally {
                IoUtils.closeQuietly(stream2);
                IoUtils.closeQuietly(stream);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Copies through FileChannel.transferTo after making sure the destination's parent exists.
     * Returns false when the source is missing, the parent cannot be created, or any step throws,
     * and every failure except the last is logged as a warning. All four handles are closed on
     * every path.
     */
    private static boolean copyFile(File src, File dest) {
        FileChannel oldChannel = null, newChannel = null;
        FileInputStream oldFile = null;
        FileOutputStream newFile = null;
        String tag = NPStringFog.decode("");
        try {
            if (!src.exists()) {
                Logger2.warn(tag, new StringBuilder(NPStringFog.decode("")).append(src.getAbsolutePath()).toString());
                return false;
            }
            File destParent = dest.getParentFile();
            // Proceeds when there is no parent, the parent already exists, or mkdirs creates it.
            // Otherwise the code falls through to the warning below.
            if (destParent == null || destParent.exists() || destParent.mkdirs()) {
                try {
                    oldFile = new FileInputStream(src);
                    newFile = new FileOutputStream(dest);
                    oldChannel = oldFile.getChannel();
                    newChannel = newFile.getChannel();
                    oldChannel.transferTo(0, oldChannel.size(), newChannel);
                    return true;
                } catch (Throwable th) {
                    return false;
                } finally {
                    IoUtils.closeQuietly(newChannel);
                    IoUtils.closeQuietly(oldChannel);
                    IoUtils.closeQuietly(newFile);
                    IoUtils.closeQuietly(oldFile);
                }
            }
            StringBuilder sb = new StringBuilder(NPStringFog.decode(""));
            sb.append(destParent.getAbsolutePath());
            Logger2.warn(tag, sb.toString());
            return false;
        } catch (Throwable th) {
            ErrorLogger.logError(th, new StringBuilder(NPStringFog.decode("")).append(src.getAbsolutePath())
                            .append(NPStringFog.decode("")).append(dest.getAbsolutePath()).append(NPStringFog.decode("")),
                    tag);
            return false;
        }
    }

    /**
     * Creates missing parent directories and an empty file. Failures of mkdirs or createNewFile
     * are ignored, so callers must not assume the file exists afterwards.
     */
    private static void ensureFileExists(File targetFile) {
        if (targetFile == null) {
            return;
        }
        if (targetFile.exists()) {
            return;
        }
        File p = targetFile.getParentFile();
        if (p != null && !p.exists()) {
            p.mkdirs();
        }
        try {
            targetFile.createNewFile();
        } catch (IOException e) {
        }
    }

    /**
     * 这里写到私有目录
     */
    public static void writeInternalFile(String fileName, String content) {
        // A fixed suffix is appended to the name, and MODE_PRIVATE replaces any existing content.
        // The text is written in the platform default charset without xorTransform, and any error
        // is ignored.
        fileName = LogHelper.LogBuilder.concat(fileName, NPStringFog.decode(""));
        FileOutputStream outStream = null;
        try {
            outStream = AppContext.get().openFileOutput(fileName, Context.MODE_PRIVATE);
            outStream.write(content.getBytes());
        } catch (Throwable ignored) {
        } finally {
            IoUtils.closeQuietly(outStream);
        }
    }

    /**
     * Empty or null content means deletion: the target is removed and that result is returned.
     * Otherwise the transformed text goes to a sibling temporary file, which is renamed over the
     * target, and copyFile is tried if the rename fails.
     */
    private static boolean writeStringAtomically(File targetFile, String content) {
        String deleteFailedPrefix = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        if (TextUtils.isEmpty(content)) {
            return deleteRecursively(targetFile);
        }
        ensureFileExists(targetFile);
        // The thread id and current time keep concurrent writers of the same target from sharing a
        // temporary name.
        String tempFilename = targetFile.getName() + NPStringFog.decode("") + Thread.currentThread().getId()
                + NPStringFog.decode("") + System.currentTimeMillis();
        File tempFile = new File(targetFile.getParent(), tempFilename);
        boolean success = false;
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(tempFile));
            String encodedContent = xorTransform(content);
            int chunkSize = 65536;
            int len = encodedContent.length();
            // Writes in 65536-char slices. Content of 150000 chars is sent as slices starting at
            // 0, 65536 and 131072, the last being 18928 chars long.
            for (int i = 0; i < len; i = i + chunkSize) {
                out.write(encodedContent.substring(i, Math.min(encodedContent.length(), i + chunkSize)).getBytes(NPStringFog.decode("")));
                out.flush();
            }
            out.flush();
            success = tempFile.renameTo(targetFile);
            if (!success) {
                Logger2.debug(tag, new StringBuilder(NPStringFog.decode(""))
                        .append(tempFile.getAbsolutePath()).append(NPStringFog.decode(""))
                        .append(targetFile.getAbsolutePath()).toString());
                success = copyFile(tempFile, targetFile);
            }
        } catch (Throwable th) {
            success = false;
            Logger2.warn(tag, new StringBuilder(NPStringFog.decode(""))
                    .append(targetFile.getAbsolutePath()).append(NPStringFog.decode(""))
                    .append(th.getMessage()).toString());
        } finally {
            IoUtils.closeQuietly(out);
            // After a successful rename the temporary file is gone. After a failed rename followed
            // by a copy, it is still present and is removed here.
            if (tempFile.exists()) {
                boolean deleted = tempFile.delete();
                if (!deleted) {
                    Logger2.debug(tag, new StringBuilder(deleteFailedPrefix).append(tempFile.getAbsolutePath()).toString());
                }
            }
        }
        return success;
    }

    /**
     * Returns false for null data, for a missing parent that cannot be created, and for any write
     * or rename failure. The temporary file is deleted in finally when it is still present.
     */
    public static boolean writeBytesAtomically(File targetFile, byte[] data) {
        if (data == null) {
            return false;
        }
        File parent = targetFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        boolean success = false;
        File tempFile = null;
        FileOutputStream out = null;
        try {
            String tempName = NPStringFog.decode("") + android.os.Process.myPid() + NPStringFog.decode("") + Thread.currentThread().getId();
            tempFile = new File(parent, tempName);
            out = new FileOutputStream(tempFile);
            out.write(data);
            out.flush();
            // sync() forces the bytes to storage before the rename makes them visible under the
            // target name.
            out.getFD().sync();
            // The stream is closed and cleared before renaming, so the finally block has nothing
            // left to close.
            IoUtils.closeQuietly(out);
            out = null;
            success = tempFile.renameTo(targetFile);
            return success;
        } catch (Throwable th) {
            return false;
        } finally {
            IoUtils.closeQuietly(out);
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

    /**
     * Resolves the name under the internal files directory and writes it with the transform and
     * temp-file rename of writeStringAtomically.
     */
    public static boolean saveStringToFile(String filePath, String content) {
        File file = getInternalFile(filePath);
        return writeStringAtomically(file, content);
    }

    //存储到私有目录
    public static boolean saveToSubdirectory(String fileName, String subDir, String content) {
        boolean result = false;
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        try {
            // Locks on the name string object, so only callers that pass the same String instance
            // are serialised.
            synchronized (fileName) {
                File dir = new File(AppContext.get().getFilesDir(), subDir);
                if (!dir.exists()) {
                    // mkdir creates one level only. If the parent of subDir is missing, the
                    // directory is not created, createNewFile then throws, and the method returns
                    // false.
                    dir.mkdir();
                }
                File file = new File(dir, fileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                result = writeStringAtomically(file, content);
            }
            return result;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * A null JSONObject becomes null content, which writeStringAtomically treats as a request to
     * delete the file.
     */
    public static boolean saveJson(String fileName, JSONObject jsonObject) {
        String content = null;
        if (jsonObject != null) {
            content = jsonObject.toString();
        }
        return saveStringToFile(fileName, content);
    }

    /**
     * Returns null when the files directory is unavailable.
     */
    private static File getInternalFile(String fileName) {
        File filesDir = AppContext.get()
                .getFilesDir();
        if (filesDir != null) {
            return new File(filesDir, fileName);
        }
        return null;
    }

    // XORs every char with a fixed value; applying it twice restores the input
    private static String xorTransform(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // 'A' (65) XOR 2000 gives char 1937, and 1937 XOR 2000 gives 65 again. Null and empty
            // input are returned unchanged.
            chars[i] = (char) (chars[i] ^ 2000);
        }
        return new String(chars);
    }
}
