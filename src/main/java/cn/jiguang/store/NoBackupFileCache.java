/*
 * Reads one length-prefixed, CRC32-checked record from a file in the app's no-backup directory and
 * returns its payload. It returns null when the file is missing, too short or too long, truncated,
 * unreadable, or fails a header, length or checksum check. read() takes the instance lock and runs
 * readFromFile, which loads the whole file and hands it to decodeRecord; both store any failure in
 * lastError. loadWithFallback tries read twice and passes the stored error to the listener only
 * when the second try also fails. Nothing here writes the file.
 */
package cn.jiguang.store;

import android.content.Context;
import android.system.ErrnoException;
import android.system.Os;

import cn.jiguang.crypto.DataUtils;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.util.zip.CRC32;

/**
 * 只读的文件缓存，文件位于 no-backup 目录，记录带 CRC32 校验。
 */
public final class NoBackupFileCache {

    /**
     * Receives failure reports; exceptions thrown by an implementation are caught and logged in
     * notifyListener, so they never escape a read.
     */
    public interface FailureListener {
        void report(String type, String reason, long fileSize, String detail);
    }

    /**
     * Describes the latest read failure: type names the failing check, size is the file length or
     * -1 when an exception was thrown, and detail may be null.
     */
    public static final class ReadError {
        final String type;
        final long size;
        final String detail;

        public ReadError(String type, long size, String detail) {
            this.type = type;
            this.size = size;
            this.detail = detail;
        }
    }

    private static final int FILE_MAGIC = 1245925958;
    /**
     * Magic (4 bytes), format version (2) and data length (4); the payload starts right after, at
     * offset 10.
     */
    private static final int HEADER_MIN_SIZE = 10;
    /**
     * Header plus the trailing 4-byte CRC32, so a valid file needs at least 15 bytes: 14 of
     * framing and one of data.
     */
    private static final int HEADER_AND_CHECKSUM_SIZE = HEADER_MIN_SIZE + 4;
    private static final int FORMAT_VERSION = 1;
    private static final int MAX_FILE_SIZE = 65536;

    private final File file;
    private final FailureListener listener;
    private final Object lock = new Object();

    /**
     * Written by readFromFile and decodeRecord under the lock but read by loadWithFallback outside
     * it, hence volatile.
     */
    private volatile ReadError lastError;

    /**
     * The size comes from fstat on the open descriptor, so it describes the same file the stream
     * is reading.
     */
    private long sizeOf(FileInputStream fis) throws ErrnoException, IOException {
        return Os.fstat(fis.getFD()).st_size;
    }

    /**
     * Only builds the path; the file need not exist.
     */
    public static File getNoBackupFile(Context context, String name) {
        File dir = context.getNoBackupFilesDir();
        return new File(dir, name);
    }

    public NoBackupFileCache(File dir, String fileName, FailureListener listener) {
        this.file = new File(dir, fileName);
        this.listener = listener;
    }

    /**
     * 读取数据。CRC32 校验失败、文件不存在、版本不匹配时返回 null。
     */
    public byte[] read() {
        synchronized (lock) {
            return readFromFile();
        }
    }

    /**
     * A first null triggers one retry, and only the retry's error is reported, with its type
     * passed as the reason. A missing file leaves lastError null, so that case is never reported.
     */
    public byte[] loadWithFallback() {
        byte[] data = read();
        if (data != null) {
            return data;
        }
        byte[] retry = read();
        if (retry == null) {
            ReadError err = lastError;
            if (err != null) {
                notifyListener(NPStringFog.decode(""),
                        err.type, err.size, err.detail);
            }
        }
        return retry;
    }

    public boolean exists() {
        return file.exists();
    }

    // ------------------------------------------------------------------
    // Internals
    // ------------------------------------------------------------------

    private byte[] readFromFile() {
        // Cleared first so an error from an earlier read is never mistaken for this one's.
        lastError = null;
        if (!file.exists()) return null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            long fileSize = sizeOf(fis);
            // The 65536 upper bound caps the buffer and keeps the int cast below exact; for
            // example, a 14-byte file is rejected here before any decoding.
            if (fileSize < HEADER_AND_CHECKSUM_SIZE + 1 || fileSize > MAX_FILE_SIZE) {
                Logger2.warn(NPStringFog.decode(""),
                        NPStringFog.decode("") + fileSize);
                lastError = new ReadError(
                        NPStringFog.decode(""),
                        fileSize, null);
                return null;
            }
            int totalSize = (int) fileSize;
            byte[] raw = new byte[totalSize];
            int offset = 0;
            // read may return fewer bytes than asked, so this loops until the buffer is full; -1
            // before then means the stream ended short of the size fstat reported.
            while (offset < totalSize) {
                int n = fis.read(raw, offset, totalSize - offset);
                if (n < 0) {
                    Logger2.warn(NPStringFog.decode(""),
                            NPStringFog.decode("") + offset);
                    lastError = new ReadError(
                            NPStringFog.decode(""),
                            fileSize,
                            NPStringFog.decode("") + offset);
                    return null;
                }
                offset += n;
            }
            return decodeRecord(raw);
        } catch (Throwable e) {
            Logger2.warn(NPStringFog.decode(""),
                    NPStringFog.decode("") + e.getMessage());
            lastError = new ReadError(
                    isInterrupt(e) ? NPStringFog.decode("") : NPStringFog.decode(""),
                    -1,
                    e.toString());
            return null;
        } finally {
            DataUtils.closeQuietly((Closeable) fis);
        }
    }

    private byte[] decodeRecord(byte[] raw) {
        // ByteBuffer is big-endian by default, so every field is read in that byte order.
        ByteBuffer buf = ByteBuffer.wrap(raw);
        int magic = buf.getInt();
        if (magic != FILE_MAGIC) {
            Logger2.warn(NPStringFog.decode(""),
                    NPStringFog.decode(""));
            lastError = new ReadError(
                    NPStringFog.decode(""), raw.length, null);
            return null;
        }
        short formatVer = buf.getShort();
        if (formatVer != FORMAT_VERSION) {
            Logger2.warn(NPStringFog.decode(""),
                    NPStringFog.decode("") + formatVer);
            lastError = new ReadError(
                    NPStringFog.decode(""), raw.length,
                    kotlin.collections.unsigned.a_2.l(formatVer, NPStringFog.decode("")));
            return null;
        }
        int dataLen = buf.getInt();
        // Bytes left after the 14 framing bytes and the data are padding and must number 0 to 9. A
        // 30-byte file with dataLen 12 gives padLen 4, while dataLen 20 gives -4 and is rejected.
        int padLen = raw.length - HEADER_AND_CHECKSUM_SIZE - dataLen;
        if (dataLen <= 0 || padLen < 0 || padLen > 9) {
            Logger2.warn(NPStringFog.decode(""),
                    kotlin.collections.unsigned.a_2.s(dataLen,
                            NPStringFog.decode(""),
                            NPStringFog.decode("")).append(raw.length).toString());
            lastError = new ReadError(
                    NPStringFog.decode(""), raw.length,
                    kotlin.collections.unsigned.a_2.l(dataLen, NPStringFog.decode("")));
            return null;
        }
        // The CRC covers every byte except the last four, padding included; getInt(contentEnd) is
        // an absolute read and does not move the buffer position.
        int contentEnd = raw.length - 4;
        CRC32 crc = new CRC32();
        crc.update(raw, 0, contentEnd);
        int storedCrc = buf.getInt(contentEnd);
        if ((int) crc.getValue() != storedCrc) {
            Logger2.warn(NPStringFog.decode(""),
                    NPStringFog.decode("")
                            + raw.length + NPStringFog.decode("") + padLen);
            lastError = new ReadError(
                    NPStringFog.decode(""), raw.length,
                    kotlin.collections.unsigned.a_2.l(padLen, NPStringFog.decode("")));
            return null;
        }
        byte[] result = new byte[dataLen];
        // Copies exactly dataLen bytes from offset 10, dropping the padding and the checksum.
        System.arraycopy(raw, HEADER_MIN_SIZE, result, 0, dataLen);
        return result;
    }

    private void notifyListener(String type, String reason,
                                long fileSize, String detail) {
        if (listener != null) {
            try {
                listener.report(type, reason, fileSize, detail);
            } catch (Throwable t) {
                ErrorLogger.log(t,
                        new StringBuilder(NPStringFog.decode("")),
                        NPStringFog.decode(""));
            }
        }
    }

    /**
     * Walks the cause chain looking for an interrupt-type exception; the self-cause check ends the
     * walk for a throwable that names itself as its cause.
     */
    private static boolean isInterrupt(Throwable t) {
        while (t != null) {
            if (t instanceof ClosedByInterruptException
                    || t instanceof java.io.InterruptedIOException
                    || t instanceof InterruptedException) {
                return true;
            }
            if (t.getCause() == t) return false;
            t = t.getCause();
        }
        return false;
    }
}
