package cn.jiguang.uuid;

// One exception of a cause chain as it is reported.
public final class ExceptionData {
    private String type;
    private String value;
    private String module;
    private Long threadId;
    private StackFrameList frameList;
    private ErrorInfo errorInfo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public Long getThreadId() {
        return threadId;
    }

    public void setThreadId(Long threadId) {
        this.threadId = threadId;
    }

    public StackFrameList getFrameList() {
        return frameList;
    }

    public void setFrameList(StackFrameList frameList) {
        this.frameList = frameList;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }
}
