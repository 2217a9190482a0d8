package cn.jiguang.commons.report;

final class QueueEvent {
    final String value;
    final String name;

    QueueEvent(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
