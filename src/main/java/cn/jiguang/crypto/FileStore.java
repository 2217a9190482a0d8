/*
 * Stores text and JSON as files in the app's internal files directory, usually masked by flipping
 * each character with toggleMask and marking the file with a fixed header. Writers put the header
 * and masked text into a sibling temp file and move it over the target; readers strip the header
 * and unmask, or return unmarked content as is. updateText appends masked chunks when the header
 * is already there, and otherwise rebuilds the whole file. Each read and write on a path is
 * serialized by a per-path ReentrantLock kept in a reference-counted map, always taken through
 * acquireLock and given back in finally through releaseLock.
 */
package cn.jiguang.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileStore {
  /**
   * Maps an absolute path to its lock entry; guarded by synchronizing on the map itself, while the
   * lock inside each entry is taken outside that monitor.
   */
  private static final HashMap<String, LockEntry> lockMap = new HashMap<>();

  // Marker written at the start of files whose content is masked.
  private static final byte[] header;

  static {
    // Computed once at class load; readText, hasHeader and both writers compare against or write
    // exactly these bytes.
    header = toggleMask(NPStringFog.decode("")).getBytes(StandardCharsets.UTF_8);
  }

  /**
   * Filters by type first and then by name; with filesOnly and dirsOnly both true no path passes,
   * since nothing is both a file and a directory.
   */
  public static class PathFilter implements FileFilter {

    public static final int MODE_NONE = 0;
    public static final int MODE_STARTS_WITH = 1;

    public static final int MODE_ENDS_WITH = 2;

    public static final int MODE_EQUALS = 3;

    public static final int MODE_CONTAINS = 4;

    private final boolean filesOnly;
    private final boolean dirsOnly;
    private final String name;
    private final int matchMode;

    public static final PathFilter FILES_ONLY = new PathFilter(true, false);
    public static final PathFilter DIRS_ONLY = new PathFilter(false, true);

    public PathFilter(boolean filesOnly, boolean dirsOnly) {
      this.filesOnly = filesOnly;
      this.dirsOnly = dirsOnly;
      this.name = null;
      this.matchMode = MODE_NONE;
    }

    public PathFilter(boolean filesOnly, boolean dirsOnly, String name, int matchMode) {
      this.name = name;
      this.matchMode = matchMode;
      this.filesOnly = filesOnly;
      this.dirsOnly = dirsOnly;
    }

    /**
     * Accepts only directories whose name equals the given name exactly.
     */
    public static PathFilter ofName(String name) {
      return new PathFilter(false, true, name, MODE_EQUALS);
    }

    @Override
    public boolean accept(File pathname) {
      if (filesOnly && !pathname.isFile()) return false;
      if (dirsOnly && !pathname.isDirectory()) return false;
      // An empty or null name matches every path that passed the type checks, whatever the mode.
      if (TextUtils.isEmpty(name)) return true;

      switch (matchMode) {
        case MODE_STARTS_WITH:
          return pathname.getName().startsWith(name);
        case MODE_ENDS_WITH:
          return pathname.getName().endsWith(name);
        case MODE_EQUALS:
          return pathname.getName().equals(name);
        case MODE_CONTAINS:
          return pathname.getName().contains(name);
        // A non-empty name with MODE_NONE or an unknown mode rejects everything.
        case MODE_NONE:
        default:
          return false;
      }
    }
  }

  /**
   * Picks the file with the largest lastModified; because the comparison is strict, the earliest
   * of equal times wins, and files reporting 0 (such as missing ones) are never chosen, so the
   * result can be null even for a non-empty array.
   */
  public static File newestFile(File[] list) {
    long modifiedTime = 0;
    File newestFile = null;
    if (list == null || list.length == 0) {
      return null;
    }
    for (File tempFile : list) {
      if (newestFile != null) {
        modifiedTime = newestFile.lastModified();
      }
      if (tempFile.lastModified() > modifiedTime) {
        newestFile = tempFile;
      }
    }
    return newestFile;
  }

  /**
   * Returns null for an empty name, a missing or blank file, or content that does not parse; every
   * Throwable is logged, not thrown.
   */
  public static JSONArray readJsonArray(String name) {
    String TAG = NPStringFog.decode("");

    try {

      if (TextUtils.isEmpty(name)) {
        Logger2.warn(TAG, NPStringFog.decode(""));
        return null;
      }

      String content = readTextByName(name);
      if (!CommonUtils.isBlank(content)) {
        return new JSONArray(content.trim());
      }
    } catch (Throwable e) {
      Logger2.i(TAG, NPStringFog.decode("") + name + NPStringFog.decode("") + e);
    }
    return null;
  }

  /**
   * Resolves the name under the context's files directory; returns null when no context is
   * available or the directory cannot be obtained.
   */
  public static File getFile(String fileName) {

    String TAG = NPStringFog.decode("");

    Context ctx = ContextProvider.getContext();

    if (ctx == null) {
      Logger2.i(TAG, NPStringFog.decode("") + fileName + NPStringFog.decode(""));
      return null;
    }

    File file = ctx.getFilesDir();
    if (file != null) {
      return new File(file, fileName);
    } else {
      Logger2.i(TAG, NPStringFog.decode("") + fileName);
      return null;
    }
  }

  /**
   * Reports false for null or missing files and when the check itself throws.
   */
  private static boolean isSymbolicLink(final File file) {
    if (file == null || !file.exists()) return false;

    try {
      return Files.isSymbolicLink(file.toPath());
    } catch (Throwable e) {
    }

    return false;
  }

  public static String readTextByName(String fileName) {
    return readText(getFile(fileName));
  }

  public static JSONObject readJsonObject(String name) {
    String TAG = NPStringFog.decode("");
    try {
      if (TextUtils.isEmpty(name)) {
        Logger2.warn(TAG, NPStringFog.decode(""));
        return null;
      }
      String content = readTextByName(name);
      if (!CommonUtils.isBlank(content)) {

        return new JSONObject(content.trim());
      }
    } catch (Throwable e) {

      Logger2.i(TAG, NPStringFog.decode("") + name + NPStringFog.decode("") + e);
    }
    return null;
  }

  /**
   * Depth-first delete that stops at the first child it cannot remove and returns false, leaving
   * the rest in place; a symlinked directory is removed as a link without descending into its
   * target.
   */
  public static boolean deleteRecursive(File file) {
    if (file == null || !file.exists()) {
      return false;
    }
    if (file.isDirectory() && !isSymbolicLink(file)) {
      File[] fileList = file.listFiles();
      if (fileList != null) {
        for (File f : fileList) {
          if (!deleteRecursive(f)) return false;
        }
      }
    }

    if (!file.delete()) {
      return false;
    }
    return true;
  }

  /**
   * Returns null for missing paths, directories, files over 10 MiB, a lock wait past 10 seconds,
   * or any error; an empty string comes back when only the header, or nothing, is present.
   */
  public static String readText(File file) {
    String TAG = NPStringFog.decode("");

    if (isInvalidFile(file)) {
      return null;
    }
    if (file.length() > 10 * 1024 * 1024) {
      Logger2.i(
          TAG, NPStringFog.decode("") + file.getAbsolutePath() + NPStringFog.decode("") + file.length());
      return null;
    }

    ReentrantLock lock = acquireLock(file.getAbsolutePath());
    FileChannel channel = null;

    try {
      if (lock.tryLock(10, TimeUnit.SECONDS)) {
        channel = new FileInputStream(file).getChannel();
        long fileSize = channel.size();
        byte[] headerBytes = new byte[header.length];
        boolean hasHeader = false;
        long bytesToRead = fileSize;
        long startPosition = 0;

        // Files shorter than the header cannot carry it, so they are read whole and returned
        // unmasked.
        if (fileSize >= header.length) {
          ByteBuffer headerBuffer = ByteBuffer.allocate(header.length);
          channel.read(headerBuffer);
          headerBuffer.flip();
          headerBuffer.get(headerBytes);
          hasHeader = Arrays.equals(headerBytes, header);
          if (hasHeader) {
            startPosition = header.length;
            bytesToRead = fileSize - header.length;
          }
        }

        if (bytesToRead <= 0) {
          return "";
        }

        ByteBuffer byteBuffer = ByteBuffer.allocateDirect((int) bytesToRead);

        // Rewinds to the start for unmarked files, or skips past the header so its bytes never
        // reach the decoded text.
        channel.position(startPosition);
        channel.read(byteBuffer);
        byteBuffer.flip();

        byte[] remainingBytes = new byte[byteBuffer.remaining()];
        byteBuffer.get(remainingBytes);

        String content = new String(remainingBytes, StandardCharsets.UTF_8);

        return hasHeader ? toggleMask(content) : content;
      } else {
        Logger2.i(TAG, NPStringFog.decode(""));
      }

    } catch (OutOfMemoryError oom) {
      Logger2.i(TAG, NPStringFog.decode("") + file.getAbsolutePath());
    } catch (Throwable e) {
      Logger2.i(TAG, NPStringFog.decode("") + e.getMessage());
    } finally {
      if (channel != null) {
        try {
          channel.close();
        } catch (Throwable e) {
          Logger2.i(TAG, NPStringFog.decode("") + e.getMessage());
        }
      }
      // Runs on every path, including lock timeout, so the reference count taken by acquireLock is
      // always given back.
      releaseLock(file.getAbsolutePath());
    }
    return null;
  }

  /**
   * Builds a temp file of header, then the existing file's bytes masked, then the new text masked,
   * and moves it over the original; callers hold the path lock.
   */
  private static boolean writeFile(File file, String text) {
    File tmpFile = new File(file.getParent(), file.getName() + NPStringFog.decode(""));
    boolean success = false;

    try {
      try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tmpFile))) {

        bos.write(header);

        if (file.exists() && file.length() > 0) {
          try (FileInputStream fis = new FileInputStream(file)) {
            byte[] buffer = new byte[Math.min(64 * 1024, (int) file.length())];
            int bytesRead;
            while ((bytesRead = fis.read(buffer)) != -1) {
              String content =
                  toggleMask(new String(buffer, 0, bytesRead, StandardCharsets.UTF_8));
              bos.write(content.getBytes(StandardCharsets.UTF_8));
            }
          }
        }

        String processedText = toggleMask(text);
        bos.write(processedText.getBytes(StandardCharsets.UTF_8));
        bos.flush();
      }

      // Rename is tried first; when it fails the bytes are copied over the target instead, and
      // finally removes the temp file in either case.
      if (tmpFile.renameTo(file) || transferFile(tmpFile, file)) {
        success = true;
      }

      return success;
    } catch (Exception e) {
      Logger2.i(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
      return false;
    } finally {
      if (tmpFile.exists()) {
        tmpFile.delete();
      }
    }
  }

  public static boolean deleteByName(String fileName) {
    File file = getFile(fileName);
    return deleteRecursive(file);
  }

  /**
   * Creates missing parent directories and an empty file; does nothing when the file exists, and
   * creation errors are ignored.
   */
  public static void createFile(File file) {
    if (file == null || file.exists()) {
      return;
    }
    File dir = file.getParentFile();
    if (dir != null && !dir.exists()) {
      dir.mkdirs();
    }
    try {
      file.createNewFile();
    } catch (Throwable e) {
    }
  }

  public static boolean updateTextByName(String fileName, String content) {
    return updateText(getFile(fileName), content);
  }

  /**
   * Copies the whole source through channels; opening the target with FileOutputStream truncates
   * it first, and the source is left for the caller to delete.
   */
  private static boolean transferFile(File source, File target) {
    String TAG = NPStringFog.decode("");

    try (FileChannel sourceChannel = new FileInputStream(source).getChannel();
        FileChannel targetChannel = new FileOutputStream(target).getChannel()) {
      sourceChannel.transferTo(0, sourceChannel.size(), targetChannel);
      return true;

    } catch (IOException e) {
      Logger2.i(TAG, NPStringFog.decode("") + e.toString());
      return false;
    }
  }

  private static boolean isInvalidFile(File file) {
    return file == null || file.isDirectory() || !file.exists();
  }

  /**
   * Empty or null text deletes the file through writeText, so writeJsonArray and writeJsonObject
   * with null also delete.
   */
  public static boolean writeTextByName(String fileName, String text) {
    return writeText(getFile(fileName), text);
  }

  public static boolean writeJsonArray(String name, JSONArray arr) {
    return writeTextByName(name, arr != null ? arr.toString() : null);
  }

  public static boolean writeJsonObject(String name, JSONObject obj) {
    return writeTextByName(name, obj != null ? obj.toString() : null);
  }

  /**
   * Empty text returns false without touching the file; createFile runs first so hasHeader sees an
   * existing file, possibly of length zero.
   */
  public static boolean updateText(File file, String txt) {

    String TAG = NPStringFog.decode("");
    if (TextUtils.isEmpty(txt)) {
      return false;
    }

    if (file == null) return false;
    createFile(file);
    String abs = file.getAbsolutePath();
    ReentrantLock lock = acquireLock(abs);
    try {
      if (lock.tryLock(10, TimeUnit.SECONDS)) {
        try (RandomAccessFile raf = new RandomAccessFile(file, NPStringFog.decode(""))) {
          // A header means the file is already masked, so new masked text can simply be appended;
          // otherwise writeFile rewrites everything with the header and masks the old content as
          // well.
          if (hasHeader(raf)) {
            return appendChunks(raf, txt);
          } else {
            return writeFile(file, txt);
          }
        }
      } else {
        Logger2.i(TAG, NPStringFog.decode(""));
        return false;
      }
    } catch (Throwable e) {
      Logger2.i(TAG, NPStringFog.decode("") + e.getMessage());
      return false;
    } finally {
      releaseLock(abs);
    }
  }

  /**
   * Leaves the file pointer right after the header when it matches; appendChunks seeks to the end
   * itself.
   */
  private static boolean hasHeader(RandomAccessFile raf) throws IOException {
    if (raf.length() < header.length) {
      return false;
    }

    byte[] headerBuffer = new byte[header.length];
    raf.seek(0);
    raf.readFully(headerBuffer);

    return Arrays.equals(headerBuffer, header);
  }

  /**
   * Masks and writes up to 65536 chars per pass; since the mask works on each char alone, chunking
   * gives the same bytes as masking in one pass.
   */
  private static boolean appendChunks(RandomAccessFile raf, String txt) {
    try {
      raf.seek(raf.length());

      for (int i = 0; i < txt.length(); i += 64 * 1024) {
        String chunk =
            toggleMask(txt.substring(i, Math.min(txt.length(), i + 64 * 1024)));
        raf.write(chunk.getBytes(StandardCharsets.UTF_8));
      }

      return true;
    } catch (Exception e) {
      Logger2.i(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
      return false;
    }
  }

  /**
   * For example, 150000 chars are written as 65536, 65536 and 18928-char pieces; texts up to 65536
   * chars take the single-pass branch.
   */
  private static void writeChunks(BufferedOutputStream bos, String text) throws IOException {

    if (text.length() <= 64 * 1024) {

      String processedText = toggleMask(text);
      bos.write(processedText.getBytes(StandardCharsets.UTF_8));
    } else {

      for (int i = 0; i < text.length(); i += 64 * 1024) {
        String chunk = text.substring(i, Math.min(text.length(), i + 64 * 1024));
        String processedChunk = toggleMask(chunk);
        bos.write(processedChunk.getBytes(StandardCharsets.UTF_8));
      }
    }

    bos.flush();
  }

  /**
   * Writes the header and masked text to a temp file beside the target, then moves it into place
   * under the path lock; returns false on lock timeout, interruption or any error.
   */
  public static boolean writeText(File file, String text) {
    String TAG = NPStringFog.decode("");

    if (TextUtils.isEmpty(text)) {
      return deleteRecursive(file);
    }

    if (file == null) return false;
    createFile(file);
    ReentrantLock lock = acquireLock(file.getAbsolutePath());
    File tmpFile = null;

    try {
      if (lock.tryLock(10, TimeUnit.SECONDS)) {
        // The temp file sits in the same directory, so renameTo stays within one filesystem.
        tmpFile = new File(file.getParent(), file.getName() + NPStringFog.decode(""));

        try (BufferedOutputStream bos =
            new BufferedOutputStream(new FileOutputStream(tmpFile), 8192)) {

          bos.write(header);

          writeChunks(bos, text);

          if (tmpFile.renameTo(file) || transferFile(tmpFile, file)) {
            return true;
          }
        }
      } else {
        Logger2.i(TAG, NPStringFog.decode(""));
      }

    } catch (InterruptedException e) {
      Logger2.i(TAG, NPStringFog.decode(""));
    } catch (Throwable e) {
      Logger2.i(TAG, NPStringFog.decode("") + e.getMessage());
    } finally {
      if (tmpFile != null && tmpFile.exists()) {
        tmpFile.delete();
      }
      releaseLock(file.getAbsolutePath());
    }

    return false;
  }

  /**
   * Copies raw bytes, so a masked source stays masked in the copy; the destination is removed if
   * the copy throws an IOException, and other failures are only logged.
   */
  public static void copyFile(String srcFileName, String descFileName) {

    String TAG = NPStringFog.decode("");

    try {
      File srcFile = getFile(srcFileName);
      if (srcFile == null || !srcFile.exists()) {
        Logger2.i(TAG, NPStringFog.decode("") + srcFileName);
        return;
      }

      File descFile = getFile(descFileName);
      if (descFile == null) {
        Logger2.i(TAG, NPStringFog.decode("") + descFileName);
        return;
      }

      createFile(descFile);

      try (InputStream inputStream = new FileInputStream(srcFile);
          OutputStream outputStream = new FileOutputStream(descFile)) {
        // at least one byte, so that reading an empty file reaches the end
        byte[] buffer = new byte[Math.max(1, Math.min(64 * 1024, (int) srcFile.length()))];
        int length;
        while ((length = inputStream.read(buffer)) != -1) {
          outputStream.write(buffer, 0, length);
        }
        outputStream.flush();
      } catch (IOException e) {
        Logger2.i(TAG, NPStringFog.decode("") + e.getMessage());
        if (descFile.exists()) {
          descFile.delete();
        }
      }
    } catch (Throwable e) {
      ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), TAG);
    }
  }

  /**
   * Any exception while building the File or listing yields null.
   */
  public static File[] listFilesByPath(String path, FileFilter... filter) {
    try {
      File file = new File(path);
      return listFiles(file, filter);
    } catch (Throwable e) {
    }
    return null;
  }

  /**
   * Each filter is applied to one more depth level; for example (DIRS_ONLY, FILES_ONLY) returns
   * the files inside the parent's immediate subdirectories, and a null filter at a level accepts
   * every child.
   */
  public static File[] listFiles(File parent, FileFilter... filters) {
    if (parent == null || !parent.exists() || !parent.isDirectory()) {
      return null;
    }

    if (filters == null
        || filters.length == 0
        || (filters.length == 1 && filters[0] == null)) {
      return parent.listFiles();
    }

    if (filters.length == 1) {
      return parent.listFiles(filters[0]);
    }

    List<File> currentLevel = new LinkedList<>();
    currentLevel.add(parent);

    for (FileFilter filter : filters) {

      List<File> nextLevel = new LinkedList<>();

      for (File dir : currentLevel) {

        File[] children = (filter != null) ? dir.listFiles(filter) : dir.listFiles();

        if (children != null && children.length > 0) {

          Collections.addAll(nextLevel, children);
        }
      }

      currentLevel = nextLevel;

      // Returns null as soon as any level comes up empty, instead of an empty array.
      if (currentLevel.isEmpty()) {
        return null;
      }
    }
    return currentLevel.toArray(new File[0]);
  }

  /**
   * refCount counts callers that have acquired this entry and not yet released it, including those
   * still waiting on or timed out from tryLock.
   */
  public static final class LockEntry {
    final ReentrantLock lock = new ReentrantLock();
    int refCount = 0;

    private LockEntry() {}
  }

  /**
   * Increments the count before the caller tries to lock, so the entry cannot be removed while
   * another thread still waits on it.
   */
  private static ReentrantLock acquireLock(String key) {
    synchronized (lockMap) {
      LockEntry entry = lockMap.get(key);
      if (entry == null) {
        entry = new LockEntry();
        lockMap.put(key, entry);
      }
      entry.refCount++;
      return entry.lock;
    }
  }

  private static void releaseLock(String key) {
    final LockEntry entry;
    synchronized (lockMap) {
      entry = lockMap.get(key);
    }

    if (entry == null) {

      Logger2.i(NPStringFog.decode(""), NPStringFog.decode("") + key);
      return;
    }

    ReentrantLock lock = entry.lock;

    // Only the owning thread unlocks, and it drops every hold; a caller whose tryLock timed out
    // reaches here without holding the lock and only decrements.
    if (lock.isHeldByCurrentThread()) {
      while (lock.getHoldCount() > 0) {
        lock.unlock();
      }
    }

    // the entry is dropped once no caller references it anymore
    synchronized (lockMap) {
      // With two callers on one path the count goes 2, then 1 (entry kept), then 0, when the entry
      // is removed and the next acquire creates a new one.
      entry.refCount--;
      if (entry.refCount <= 0) {
        lockMap.remove(key);
      }
    }
  }

  /**
   * Appends the text as is with FileWriter's default charset, without header, mask or path lock;
   * returns false for a null or directory target, empty text, or an IOException.
   */
  public static boolean appendToFile(File file, String text) {

    String TAG = NPStringFog.decode("");
    if (file == null || file.isDirectory()) {
      Logger2.i(TAG, NPStringFog.decode(""));
      return false;
    }
    if (TextUtils.isEmpty(text)) {
      Logger2.i(TAG, NPStringFog.decode(""));
      return false;
    }

    try {

      createFile(file);

      try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, true))) {
        writer.write(text);
        writer.flush();
      }

      return true;

    } catch (IOException e) {

      Logger2.i(TAG, NPStringFog.decode("") + file.getAbsolutePath() + NPStringFog.decode("") + e.getMessage());
      return false;
    }
  }

  // XOR-masks every char; applying it twice gives back the original text.
  private static String toggleMask(String text) {
    // Empty and null input come back unchanged.
    if (TextUtils.isEmpty(text)) {
      return text;
    }
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] ^= 0x7d0;
    }
    return new String(chars);
  }
}
