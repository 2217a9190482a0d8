/*
 * Flattens a throwable and its cause chain into a list of ExceptionData, deepest cause first,
 * using StackTraceConverter for the frames. AnrThrowable wrappers are unwrapped, so their thread,
 * error info and ANR flag go onto the entry of the exception they wrap. An exception is dropped
 * when it has frames but neither its thread name nor any of its frames matches the SDK markers.
 */
package cn.jiguang.crash;

import cn.jiguang.uuid.ErrorInfo;
import cn.jiguang.uuid.ExceptionData;
import cn.jiguang.uuid.StackFrame;
import cn.jiguang.uuid.StackFrameList;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ThrowableReporter {
    private final StackTraceConverter stackConverter;

    public ThrowableReporter(StackTraceConverter stackConverter) {
        this.stackConverter = stackConverter;
    }

    public List<ExceptionData> convert(Throwable ex) {
        Deque<ExceptionData> queue = unwrapChain(ex);
        // Copies the deque into a list in the same order, with the deepest cause at index 0.
        return toList(queue);
    }

    private List<ExceptionData> toList(Deque<ExceptionData> queue) {
        return new ArrayList<ExceptionData>(queue);
    }

    public Deque<ExceptionData> unwrapChain(Throwable ex) {
        Deque<ExceptionData> queue = new ArrayDeque<ExceptionData>();
        Throwable current = ex;
        // the set stops the walk on cyclic cause chains
        Set<Throwable> loop = new HashSet<Throwable>();
        // loop.add returns false for a throwable already seen, which ends the walk. Example: E1
        // caused by E2 yields queue [E2, E1].
        while (current != null && loop.add(current)) {
            // Causes that are not inside a wrapper are attributed to the calling thread and get no
            // error info.
            Thread thread = Thread.currentThread();
            ErrorInfo errorInfo = null;
            boolean anr = false;
            if (current instanceof AnrThrowable) {
                AnrThrowable anrThrowable = (AnrThrowable)current;
                errorInfo = anrThrowable.getErrorInfo();
                // Only the wrapper goes into the seen set; the entry is built for the wrapped
                // exception, and the walk continues from that exception's cause.
                current = ((AnrThrowable) current).getThrowable();
                thread = anrThrowable.getThread();
                anr = anrThrowable.isAnr();
            }
            ExceptionData error = buildException(current, errorInfo, thread, anr);
            if (error != null) {
                queue.addFirst(error);
            }
            current = current.getCause();
        }
        return queue;
    }

    private ExceptionData buildException(Throwable ex, ErrorInfo errorInfo, Thread thread, boolean anr) {
        Package errorPackage = ex.getClass().getPackage();
        String errorName = ex.getClass().getName();
        ExceptionData error = new ExceptionData();
        String message = ex.getMessage();
        String packageName = null;
        if (errorPackage != null) {
            packageName = errorPackage.getName();
            // Removes the package name followed by the decoded suffix from the class name; the
            // package itself is kept separately as the module.
            errorName = errorName.replace(errorPackage.getName() + NPStringFog.decode(""), "");
        }
        List<StackFrame> frames = stackConverter.convert(ex.getStackTrace());
        if (frames != null && !frames.isEmpty()) {
            // Only exceptions with frames can be filtered out; one with no stack trace is always
            // kept. Example: a frame list with no in-app frame, on a thread whose name lacks the
            // marker, returns null and is left out of the chain.
            if (!isSdkThread(thread) && !hasSdkFrame(frames)) {
                return null;
            }
            StackFrameList stackFrameList = new StackFrameList(frames);
            if (anr) {
                stackFrameList.setAnr(true);
            }
            error.setFrameList(stackFrameList);
        }
        if (thread != null) {
            error.setThreadId(thread.getId());
        }
        error.setType(errorName);
        error.setErrorInfo(errorInfo);
        error.setModule(packageName);
        error.setValue(message);
        return error;
    }

    public boolean isSdkThread(Thread thread) {
        if (thread.getName() != null) {
            return thread.getName().contains(NPStringFog.decode(""));
        }
        return false;
    }

    public boolean hasSdkFrame(List<StackFrame> frames) {
        boolean hasSdkFrame = false;
        for (StackFrame stackFrame : frames) {
            // Boolean.TRUE.equals treats a null inApp as false, and the loop stops at the first
            // in-app frame.
            if (hasSdkFrame || Boolean.TRUE.equals(stackFrame.getInApp())) {
                hasSdkFrame = true;
            }
            if (hasSdkFrame) {
                break;
            }
        }
        return hasSdkFrame;
    }
}
