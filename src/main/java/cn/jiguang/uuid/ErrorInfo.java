package cn.jiguang.uuid;

// How an error was caught: its kind, a description and whether it was handled.
public final class ErrorInfo {
    private String type;
    private String description;
    private Boolean anr;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAnr(boolean anr) {
        this.anr = anr;
    }
}
