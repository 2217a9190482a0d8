package cn.jiguang.crypto;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import android.content.Context;

// Stream, list, time and archive helpers.
public class DataUtils {

    // Closes the stream, channel or connection if there is one; a failure to close is ignored.
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }

    // Whether the time lies more than window milliseconds away from now.
    public static boolean isOutsideWindow(long time, long window) {
        return Math.abs(System.currentTimeMillis() - time) > window;
    }

    // The items in a random order; an empty list when there is none.
    public static <T> LinkedList<T> shuffleToList(Collection<T> items) {
        LinkedList<T> list = items == null ? new LinkedList<T>() : new LinkedList<T>(items);
        Collections.shuffle(list);
        return list;
    }

    // The endpoints in a random order, as a set again (each caller tries them in turn).
    public static java.util.LinkedHashSet<String> reorderStrings(Context context, java.util.LinkedHashSet<String> items) {
        return new java.util.LinkedHashSet<String>(shuffleToList(items));
    }

    // The addresses with the IPv6 ones first, each family in its given order.
    public static LinkedList<InetAddress> preferIpv6First(Context context, LinkedList<InetAddress> addresses) {
        LinkedList<InetAddress> ipv6 = new LinkedList<>();
        LinkedList<InetAddress> others = new LinkedList<>();
        for (InetAddress address : addresses) {
            (address instanceof Inet6Address ? ipv6 : others).add(address);
        }
        ipv6.addAll(others);
        return ipv6;
    }

    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(data);
        } finally {
            gzip.close();
        }
        return out.toByteArray();
    }

    // Whether two times (milliseconds) fall on the same local day.
    public static boolean isSameDay(long first, long second) {
        return startOfDay(first) == startOfDay(second);
    }

    // The start of today, local time, in milliseconds.
    public static long startOfDayMillis() {
        return startOfDay(System.currentTimeMillis());
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // Zips the file, or the files under the folder, at source into a zip file at target.
    public static void zipPath(String source, String target) throws IOException {
        File root = new File(source);
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(target));
        try {
            addToZip(zip, root, root.getName());
        } finally {
            zip.close();
        }
    }

    private static void addToZip(ZipOutputStream zip, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addToZip(zip, child, name + File.separator + child.getName());
                }
            }
            return;
        }
        if (!file.isFile()) {
            return;
        }
        zip.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                zip.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        zip.closeEntry();
    }
}
