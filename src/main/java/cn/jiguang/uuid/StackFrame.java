package cn.jiguang.uuid;

// One frame of a reported stack: written by crash.StackTraceConverter, read by crash.ReportBuilder.
public final class StackFrame {
    private String fileName;
    private String function;
    private String module;
    private Integer lineNumber;
    private Boolean inApp;
    private Boolean nativeFrame;
    private String instructionAddress;
    private String packageName;
    private String absolutePath;
    private Integer columnNumber;
    private String contextLine;
    private String platform;
    private String imageAddress;
    private String symbolAddress;
    private String rawFunction;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public Integer getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(Integer lineNumber) {
        this.lineNumber = lineNumber;
    }

    // true for frames of the SDK's own classes
    public Boolean getInApp() {
        return inApp;
    }

    public void setInApp(Boolean inApp) {
        this.inApp = inApp;
    }

    public Boolean getNative() {
        return nativeFrame;
    }

    public void setNative(Boolean nativeFrame) {
        this.nativeFrame = nativeFrame;
    }

    public String getInstructionAddress() {
        return instructionAddress;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public Integer getColumnNumber() {
        return columnNumber;
    }

    public String getContextLine() {
        return contextLine;
    }

    public String getPlatform() {
        return platform;
    }

    public String getImageAddress() {
        return imageAddress;
    }

    public String getSymbolAddress() {
        return symbolAddress;
    }

    public String getRawFunction() {
        return rawFunction;
    }
}
