/*
 * Converts a Java stack trace into StackFrame objects ordered from outermost call to innermost,
 * marking frames whose class name matches either SDK marker.
 */
package cn.jiguang.crash;

import cn.jiguang.uuid.StackFrame;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*package*/ final class StackTraceConverter {

    public StackTraceConverter() {}

    public List<StackFrame> convert(StackTraceElement[] stackTrace) {
        // Returns null, not an empty list, for a null or empty trace; callers must check for null.
        if (stackTrace == null || stackTrace.length <= 0) {
            return null;
        }
        List<StackFrame> frames = new ArrayList<StackFrame>();
        // iterate the stackTrace, the first record is the one currently running
        for (StackTraceElement ste : stackTrace) {
            if (ste != null) {
                String className = ste.getClassName();
                StackFrame frame = new StackFrame();
                frame.setInApp(isSdkClass(className));
                frame.setModule(className);
                frame.setFunction(ste.getMethodName());
                frame.setFileName(ste.getFileName());
                // Negative values mean the line is unknown or the method is native, so the frame's
                // line number is then left unset.
                if (ste.getLineNumber() >= 0) {
                    frame.setLineNumber(ste.getLineNumber());
                }
                frame.setNative(ste.isNativeMethod());
                frames.add(frame);
            }
        }
        // reverse so the outermost call comes first
        Collections.reverse(frames);
        // Example: a trace [inner, middle, outer] becomes frames [outer, middle, inner].
        return frames;
    }

    public boolean isSdkClass(String className) {
        // Null or empty names are never SDK classes; otherwise a match on either marker substring
        // is enough.
        if (className != null && !className.isEmpty()) {
            return className.contains(NPStringFog.decode("")) ||
                className.contains(NPStringFog.decode(""));
        }
        return false;
    }
}
