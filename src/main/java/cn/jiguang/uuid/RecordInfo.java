package cn.jiguang.uuid;

import java.util.Date;

// One session of the app as the crash reports describe it: its id, when it started and was last updated, its state and
// how many errors it saw.
public final class RecordInfo {

    public enum Status {
        OK,
        CRASH
    }

    public enum RecordType {
        CRASH
    }

    private final UuidWrapper id = new UuidWrapper();
    private final Date startedAt = new Date();
    private Date timestamp = startedAt;
    private Status status = Status.OK;
    private String userId;
    private String release;
    private String environment;
    private int errorCount;

    public RecordInfo(String userId, String release, String environment) {
        this.userId = userId;
        this.release = release;
        this.environment = environment;
    }

    // Marks the session with {@code type}; {@code userAgent} replaces the user id when it is given; an error counts once.
    public synchronized void put(RecordType type, String userAgent, boolean addError) {
        if (type != null) {
            status = Status.valueOf(type.name());
        }
        if (userAgent != null && !userAgent.isEmpty()) {
            userId = userAgent;
        }
        if (addError) {
            errorCount++;
        }
        timestamp = new Date();
    }

    public UuidWrapper getId() {
        return id;
    }

    public String getRelease() {
        return release;
    }

    public synchronized Date getTimestamp() {
        return timestamp;
    }

    public synchronized Status getStatus() {
        return status;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized int getErrorCount() {
        return errorCount;
    }

    public String getEnvironment() {
        return environment;
    }

    public Date getStartedAt() {
        return startedAt;
    }
}
