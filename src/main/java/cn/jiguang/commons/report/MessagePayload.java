package cn.jiguang.commons.report;

// What HeartbeatTimer hands to its main handler: a listener event name and its text.
final class MessagePayload {
    final String action;
    final String payload;

    MessagePayload(String action) {
        this(action, null);
    }

    MessagePayload(String action, long time) {
        this(action, String.valueOf(time));
    }

    MessagePayload(String action, String payload) {
        this.action = action;
        this.payload = payload;
    }
}
