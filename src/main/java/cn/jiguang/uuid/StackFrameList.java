package cn.jiguang.uuid;

import java.util.List;
import java.util.Map;

// The frames of one exception, outermost call first.
public final class StackFrameList {
    private final List<StackFrame> frames;
    private Map<String, String> registers;
    private boolean anr;

    public StackFrameList(List<StackFrame> frames) {
        this.frames = frames;
    }

    public List<StackFrame> getFrames() {
        return frames;
    }

    public Map<String, String> getRegisters() {
        return registers;
    }

    // marks a stack taken from a blocked (not responding) thread
    public void setAnr(boolean anr) {
        this.anr = anr;
    }
}
