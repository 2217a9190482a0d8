/*
 * Stores one byte array in a file as a framed record with a CRC32 checksum and reads it back,
 * rejecting anything malformed. save checks the size, then under the instance lock writeAtomically
 * pads and encodes the record, writes it through AtomicFile to a side file and renames that over
 * the target. read, under the same lock, loads the whole file, and decodeRecord checks the magic,
 * version, length, padding and checksum. Both share writeCount, which sets the next record's
 * padding, and lastError, which holds the latest read failure; failures reach the optional
 * listener through notifyListener.
 */
package cn.jiguang.store;

import android.content.Context;
import android.system.ErrnoException;
import android.system.Os;
import android.util.AtomicFile;

import app.media.StringUtils;

import cn.jiguang.crypto.DataUtils;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * File-backed byte store with CRC32 integrity verification.
 * Writes go through an AtomicFile on a side file, which is then renamed
 * over the target file. Within a single instance, save() and read()
 * are mutually exclusive.
 *
 * <p>File format:
 * <pre>
 *   [Header Magic : 4B 0x4A435246]
 *   [Format Ver   : 2B]
 *   [Data Length  : 4B]
 *   [Data         : NB]
 *   [Padding      : 0~9B of 0x50]
 *
 *   [Checksum     : 4B] ← CRC32 of preceding bytes
 * </pre>
 * </p>
 */
public final class SafeFileCache {

    public interface FailureListener {
        /**
         * @param type     event category
         * @param reason   failure reason
         * @param fileSize size in bytes; -1 if unavailable
         * @param detail   exception toString() or invalid field value; may be null
         */
        void report(String type,
                String reason, long fileSize, String detail);
    }

    /**
     * Holds four counters with value equality. hashCode folds first's high 32 bits into its low
     * bits and XORs in the rest, so after the int cast second, third and fourth contribute only
     * their low 32 bits; equal instances still hash equally.
     */
    public static final class Counters {
        public long first;
        public long second;
        public long third;
        public long fourth;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Counters)) return false;
            Counters c = (Counters) o;
            return first == c.first
                    && second == c.second
                    && third == c.third
                    && fourth == c.fourth;
        }

        @Override
        public int hashCode() {
            long r = first;
            r ^= (r >>> 32);
            r ^= second;
            r ^= third;
            r ^= fourth;
            return (int) r;
        }
    }

    private static final int FILE_MAGIC = 1245925958;
    /**
     * A 4-byte magic, 2-byte version and 4-byte length make the 10-byte header, and the 4-byte
     * CRC32 brings framing to 14.
     */
    private static final int HEADER_AND_CHECKSUM_SIZE = 14;
    private static final int HEADER_MIN_SIZE = HEADER_AND_CHECKSUM_SIZE - 4;
    private static final int MAX_FILE_SIZE = 65536;
    /**
     * 65536 minus 14 framing bytes minus the 9-byte worst-case padding, so any payload save
     * accepts still passes the size check on read.
     */
    private static final int MAX_DATA_SIZE = 65513;
    private static final byte PADDING_BYTE = 0x50;
    private static final short FORMAT_VERSION_READ = 1;
    private static final short FORMAT_VERSION_WRITE = 1;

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

    /**
     * Written under the lock by readFromFile and decodeRecord, but read without it by
     * loadWithFallback and isSameAsStored.
     */
    private volatile ReadError lastError;

    private long sizeOf(FileInputStream fis) throws ErrnoException, IOException {
        return Os.fstat(fis.getFD()).st_size;
    }

    /**
     * Wraps the side file, not the target: AtomicFile commits the side file as a whole, and
     * commitTempFile then renames it over the target.
     */
    private final AtomicFile atomicFile2;
    private final File tempFile;

    private final File atomicFile;
    private final FailureListener listener;
    private final Object lock = new Object();
    /**
     * The remainder, 0 to 9, that the next file size must have modulo 10; it is read and changed
     * only inside read() and save() while the lock is held.
     */
    private int writeCount = 0;



    /**
     * Throws rather than returning a path when the files directory is unavailable.
     */
    public static File getFile(Context context, String name) {
        File dir = context.getFilesDir();
        if (dir == null) {
            throw new IllegalStateException(
                    NPStringFog.decode(""));
        }
        return new File(dir, name);
    }

    public SafeFileCache(File dir, String fileName, FailureListener listener) {
        this.atomicFile = new File(dir, fileName);
        // The side file sits in the same directory as the target, named by appending a suffix, so
        // the commit is a rename within one directory.
        this.tempFile = new File(dir, StringUtils.concat(fileName, NPStringFog.decode("")));

        this.atomicFile2 = new AtomicFile(tempFile);
        this.listener = listener;
    }

    /**
     * renameTo reports failure as false, and any thrown error is also turned into false.
     */
    private boolean commitTempFile() {
        try {
            return tempFile.renameTo(atomicFile);
        } catch (Throwable t) {
            return false;
        }
    }


    /**
     * Stores data atomically.
     * Returns false when the input is invalid or writing fails.
     */
    public boolean save(byte[] data) {
        // Checked before taking the lock: 0 bytes or more than 65513 are refused and reported,
        // with -1 as the length for null.
        if (data == null || data.length == 0 || data.length > MAX_DATA_SIZE) {
            Logger2.warn(NPStringFog.decode(""),
                    NPStringFog.decode("") + (data == null ? -1 : data.length));
            notifyFailure(NPStringFog.decode(""), NPStringFog.decode(""),
                    NPStringFog.decode("") + (data != null ? data.length : -1));
            return false;
        }
        synchronized (lock) {
            return writeAtomically(data);
        }
    }

    // ------------------------------------------------------------------
    // Read
    // ------------------------------------------------------------------

    /**
     * Reads the stored data under the same instance lock.
     * Malformed, corrupted, or unsupported records return null.
     */
    public byte[] read() {
        synchronized (lock) {
            return readFromFile();
        }
    }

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

    /**
     * Overwrites the stored file with provided, then reads it back, returning true only if both
     * steps succeed and the bytes match. A failed save returns false with no extra report, because
     * every failure path in save reports itself.
     */
    public boolean isSameAsStored(byte[] provided) {
        if (!save(provided)) return false;
        byte[] stored = read();
        boolean sameContent = stored != null && Arrays.equals(provided, stored);
        if (!sameContent) {
            Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
            ReadError err = stored == null ? lastError : null;
            // The detail covers three cases: the data read back but differed, the read failed with
            // a recorded error (type plus optional detail), or the read returned null with no
            // error, as when the file is missing.
            String detail = stored != null
                    ? NPStringFog.decode("")
                    : (err != null
                    ? NPStringFog.decode("") + err.type
                            + (err.detail == null ? "" : NPStringFog.decode("") + err.detail)
                    : NPStringFog.decode(""));
            notifyFailure(NPStringFog.decode(""), NPStringFog.decode(""), detail);
        }
        return sameContent;
    }

    public boolean exists() {
        return atomicFile.exists();
    }

    /**
     * Returns -1 when the file is absent or the check throws; notifyFailure passes this value on.
     */
    public long length() {
        try {
            return atomicFile.exists() ? atomicFile.length() : -1;
        } catch (Throwable t) {
            return -1;
        }
    }

    // ------------------------------------------------------------------
    // Internals
    // ------------------------------------------------------------------

    private byte[] readFromFile() {
        lastError = null;
        // A missing file returns null and leaves lastError null.
        if (!atomicFile.exists()) return null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(atomicFile);
            long fileSize = sizeOf(fis);
            // The lower bound of 15 is the framing plus one data byte; the upper bound keeps the
            // int cast exact.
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

            byte[] result = decodeRecord(raw);
            // Only a valid record resets writeCount; for example, a 37-byte file sets it to 8, so
            // the next record is padded to a size such as 38 or 48.
            if (result != null) {
                // the next write is padded to a size one greater modulo 10
                writeCount = (totalSize + 1) % 10;
            }
            return result;
        } catch (Throwable e) {
            Logger2.warn(NPStringFog.decode(""),
                    NPStringFog.decode("") + e.getMessage());
            // Any throwable ends the read with size -1; isInterrupt decides whether it is recorded
            // as an interruption.
            lastError = new ReadError(
                    isInterrupt(e)
                            ? NPStringFog.decode("")
                            : NPStringFog.decode(""),
                    -1,
                    e.toString());
            return null;
        } finally {
            DataUtils.closeQuietly((Closeable) fis);
        }
    }

    private boolean writeAtomically(byte[] data) {

        File parent = atomicFile.getParentFile();
        // Creates a missing parent directory; if that fails, nothing is written and writeCount is
        // unchanged.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Logger2.warn(NPStringFog.decode(""),
                    NPStringFog.decode(""));
            notifyFailure(NPStringFog.decode(""), NPStringFog.decode(""),
                    null);
            return false;
        }

        int expectedFileSize = data.length + HEADER_AND_CHECKSUM_SIZE;
        // pad so that the file size modulo 10 equals writeCount
        int padLen = (((writeCount - (expectedFileSize % 10)) % 10) + 10) % 10;
        byte[] record = encodeRecord(data, padLen);

        FileOutputStream fos = null;
        try {
            // startWrite may throw before fos is set, so failWrite runs only when a stream was
            // opened.
            fos = atomicFile2.startWrite();
            fos.write(record);
            atomicFile2.finishWrite(fos);
        } catch (Throwable e) {
            ErrorLogger.log(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            if (fos != null) atomicFile2.failWrite(fos);
            notifyFailure(NPStringFog.decode(""), NPStringFog.decode(""),
                    e.toString());
            return false;
        }

        // Reached only after finishWrite succeeded; a failed rename is reported and leaves
        // writeCount unchanged.
        if (!commitTempFile()) {
            Logger2.warn(NPStringFog.decode(""),
                    NPStringFog.decode(""));
            notifyFailure(NPStringFog.decode(""), NPStringFog.decode(""),
                    null);
            return false;
        }

        // Advanced only after a successful rename, so each committed size ends one higher, modulo
        // 10, than the last size written or validly read.
        writeCount = (writeCount + 1) % 10;
        return true;
    }

    private byte[] decodeRecord(byte[] raw) {
        ByteBuffer buf = ByteBuffer.wrap(raw);
        int magic = buf.getInt();
        if (magic != FILE_MAGIC) {
            Logger2.warn(NPStringFog.decode(""),
                    NPStringFog.decode(""));
            lastError = new ReadError(
                    NPStringFog.decode(""),
                    raw.length,
                    null);
            return null;
        }
        short formatVer = buf.getShort();
        if (formatVer != FORMAT_VERSION_READ) {
            Logger2.warn(NPStringFog.decode(""),
                    NPStringFog.decode("") + formatVer);
            lastError = new ReadError(
                    NPStringFog.decode(""),
                    raw.length,
                    kotlin.collections.unsigned.a_2.l(formatVer, NPStringFog.decode("")));
            return null;
        }
        int dataLen = buf.getInt();
        // Same padding rule the writer follows: after removing the 14 framing bytes and dataLen, 0
        // to 9 bytes must remain. For example, a 40-byte file with dataLen 20 leaves 6.
        int padLen = raw.length - HEADER_AND_CHECKSUM_SIZE - dataLen;
        if (dataLen <= 0 || padLen < 0 || padLen > 9) {
            Logger2.warn(NPStringFog.decode(""),
                    kotlin.collections.unsigned.a_2.s(dataLen,
                            NPStringFog.decode(""),
                            NPStringFog.decode("")).append(raw.length).toString());
            lastError = new ReadError(
                    NPStringFog.decode(""),
                    raw.length,
                    kotlin.collections.unsigned.a_2.l(dataLen, NPStringFog.decode("")));
            return null;
        }
        // Verify CRC32
        int contentEnd = raw.length - 4;
        CRC32 crc = new CRC32();
        crc.update(raw, 0, contentEnd);
        // Absolute getInt on the last four bytes; the buffer position stays just after the length
        // field.
        int storedCrc = buf.getInt(contentEnd);
        if ((int) crc.getValue() != storedCrc) {
            Logger2.warn(NPStringFog.decode(""),
                    NPStringFog.decode("")
                            + raw.length + NPStringFog.decode("") + padLen);
            lastError = new ReadError(
                    NPStringFog.decode(""),
                    raw.length,
                    kotlin.collections.unsigned.a_2.l(padLen, NPStringFog.decode("")));
            return null;
        }
        // Extract payload
        byte[] result = new byte[dataLen];
        System.arraycopy(raw, 10, result, 0, dataLen);
        return result;
    }

    private static byte[] encodeRecord(byte[] plaintext, int padLen) {
        // For example, 5 data bytes with padLen 3 make a 22-byte record whose CRC covers the first
        // 18 bytes.
        int payloadLen = plaintext.length + padLen;
        int totalLen = HEADER_MIN_SIZE + payloadLen + 4;
        ByteBuffer buf = ByteBuffer.allocate(totalLen);

        buf.putInt(FILE_MAGIC);
        buf.putShort(FORMAT_VERSION_WRITE);
        buf.putInt(plaintext.length);
        buf.put(plaintext);
        for (int i = 0; i < padLen; i++) {
            buf.put(PADDING_BYTE);
        }

        CRC32 crc = new CRC32();
        crc.update(buf.array(), 0, payloadLen + HEADER_MIN_SIZE);
        // The relative putInt fills the last four bytes, since the position now sits at totalLen -
        // 4.
        buf.putInt((int) crc.getValue());

        return buf.array();
    }

    private void notifyListener(String type, String reason,
                                long fileSize, String detail) {
        if (listener != null) {
            try {
                listener.report(type, reason, fileSize, detail);
            } catch (Throwable t) {
                ErrorLogger.log(t, new StringBuilder(NPStringFog.decode("")),
                        NPStringFog.decode(""));
            }
        }
    }

    /**
     * The reported size is the current target length, or -1 if the target is absent, not the size
     * of the data being written.
     */
    private void notifyFailure(String type, String reason, String detail) {
        notifyListener(type, reason, length(), detail);
    }

    /**
     * Stops at the first interrupt-type exception in the cause chain; a throwable that is its own
     * cause ends the walk.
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
