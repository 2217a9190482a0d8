/*
 * Pulls out the text that lies between a start marker and an end marker inside a byte array. The
 * public entry encodes the two marker strings with one charset and hands them to the
 * three-argument helper. That helper finds the start marker from offset zero, then looks for the
 * end marker only after it, and decodes the bytes between them. Every step turns a thrown error
 * into null.
 */
package cn.jiguang.commons.a;

import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class ex {
    public static final String a = app.auth.XorDecoder.xorDecode(new byte[]{});
    public static final String b = app.auth.XorDecoder.xorDecode(new byte[]{});

    /**
     * Scans left to right from each start between fromIndex and source.length - searchItem.length,
     * and returns the first full match. An empty pattern matches at fromIndex itself, and a
     * fromIndex past the last start gives -1. For example, {3,4} in {1,3,4,3,4} is found at 1 from
     * 0, and at 3 from 2.
     */
    private static int a(byte[] source, byte[] searchItem, int fromIndex) {
        try {
            if (source == null || searchItem == null) {
                return -1;
            }
            if (searchItem.length == 0) {
                return fromIndex;
            }
            if (fromIndex < 0) {
                return -1;
            }
            if (source.length < searchItem.length) {
                return -1;
            }
            for (int start = fromIndex; start <= source.length - searchItem.length; start++) {
                boolean match = true;
                for (int j = 0; j < searchItem.length; j++) {
                    if (source[start + j] != searchItem[j]) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    return start;
                }
            }
            return -1;
        } catch (Throwable t) {
            return -1;
        }
    }

    // Returns the trimmed text between the start and end markers, or null.
    public static String a(byte[] data) {
        String str = NPStringFog.decode("");
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return a(data, a.getBytes(str), b.getBytes(str));
        } catch (Throwable t) {
            return null;
        }
    }

    private static String a(byte[] source, byte[] marker, byte[] otherMarker) {
        try {
            int markerIndex = a(source, marker, 0);
            if (markerIndex == -1) {
                return null;
            }
            // The end search starts just past the start marker, so the two markers cannot overlap.
            // For example, a 3-byte marker at 2 and an end at 9 give content at bytes 5..8, length
            // 4.
            int endIndex = a(source, otherMarker, marker.length + markerIndex);
            if (endIndex == -1) {
                return null;
            }
            int contentStart = markerIndex + marker.length;
            int contentLength = endIndex - contentStart;
            if (contentLength < 0) {
                return null;
            }
            if (contentLength == 0) {
                // Adjacent markers give an empty string here, while content that decodes to empty
                // text below gives null.
                return "";
            }
            // Guard against reading past the end of the source
            if (contentStart + contentLength > source.length) {
                return null;
            }
            byte[] content = new byte[contentLength];
            System.arraycopy(source, contentStart, content, 0, contentLength);
            String str = new String(content, NPStringFog.decode(""));
            // The emptiness check runs before trimming, so content made only of whitespace comes
            // back as "" rather than null.
            return TextUtils.isEmpty(str) ? null : str.trim();
        } catch (Throwable t) {
            return null;
        }
    }
}
