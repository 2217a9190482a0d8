package cn.jiguang.dns;

import java.io.IOException;

/** A DNS resource record: subclasses read, write and describe their type-specific data. */
public abstract class IReportCallback {

    private DeviceInfo name;
    private int type;
    private int dclass;
    private long ttl;

    /** A question for {@code name} of the given type and class: a record without data. */
    public static IReportCallback question(DeviceInfo name, int type, int dclass) {
        IReportCallback record = new IReportCallback() {
            @Override
            public void readFrom(ConnectionKey in) {
            }

            @Override
            public void writeTo(FieldConfig out, ListenerHolder c, boolean compression) {
            }

            @Override
            public String describe() {
                return "";
            }
        };
        record.setHeader(name, type, dclass, 0);
        return record;
    }

    void setHeader(DeviceInfo name, int type, int dclass, long ttl) {
        this.name = name;
        this.type = type;
        this.dclass = dclass;
        this.ttl = ttl;
    }

    public DeviceInfo getQName() {
        return name;
    }

    public int getQType() {
        return type;
    }

    /** The record's class. */
    public int getId() {
        return dclass;
    }

    public abstract void readFrom(ConnectionKey in) throws IOException;

    public abstract void writeTo(FieldConfig out, ListenerHolder c, boolean compression);

    public abstract String describe();
}
