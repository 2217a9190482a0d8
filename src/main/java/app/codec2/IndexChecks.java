/*
 * Range checks that throw IndexOutOfBoundsException with text from MessageFormatter.format, or
 * IllegalArgumentException when the size itself is negative. checkIndex tests one index against
 * the half-open range from 0 to size, while checkFromToIndex tests a start and end pair within 0
 * to size and uses outOfBoundsMessage to describe whichever bound failed.
 */
package app.codec2;

import com.solretra.zfdcegdky.np.NPStringFog;

public abstract class IndexChecks {
    /**
     * Valid only when 0 <= index < size, so index 5 with size 5 fails.
     */
    public static void checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            String desc = NPStringFog.decode("");
            // a negative size is a caller error, not an index error
            if (index >= 0 && size < 0) {
                throw new IllegalArgumentException(NPStringFog.decode("") + size);
            }
            // A negative index gets a message with just the index; an index at or past size also
            // shows the size.
            String message = index < 0 ? MessageFormatter.format(NPStringFog.decode(""), new Object[]{desc, Integer.valueOf(index)}) : MessageFormatter.format(NPStringFog.decode(""), new Object[]{desc, Integer.valueOf(index), Integer.valueOf(size)});
            throw new IndexOutOfBoundsException(message);
        }
    }

    public static void checkFromToIndex(int start, int end, int size) {
        String message;
        // Valid when 0 <= start <= end <= size; end may equal size, so (2, 5, 5) passes.
        if (start < 0 || end < start || end > size) {
            // The start bound is reported first; if both bounds are within range, the failure must
            // be end < start, as with (4, 2, 5).
            if (start < 0 || start > size) {
                message = outOfBoundsMessage(start, size, NPStringFog.decode(""));
            } else if (end < 0 || end > size) {
                message = outOfBoundsMessage(end, size, NPStringFog.decode(""));
            } else {
                message = MessageFormatter.format(NPStringFog.decode(""), new Object[]{Integer.valueOf(end), Integer.valueOf(start)});
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    public static String outOfBoundsMessage(int index, int size, String desc) {
        if (index < 0) {
            return MessageFormatter.format(NPStringFog.decode(""), new Object[]{desc, Integer.valueOf(index)});
        }
        if (size < 0) {
            throw new IllegalArgumentException(NPStringFog.decode("") + size);
        }
        return MessageFormatter.format(NPStringFog.decode(""), new Object[]{desc, Integer.valueOf(index), Integer.valueOf(size)});
    }
}
