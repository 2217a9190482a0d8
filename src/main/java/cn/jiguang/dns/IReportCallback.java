package cn.jiguang.dns;

import java.io.IOException;

/** A DNS resource record: subclasses read, write and describe their type-specific data. */
public abstract class IReportCallback {

    public abstract void readFrom(ConnectionKey in) throws IOException;

    public abstract void writeTo(FieldConfig out, ListenerHolder c, boolean compression);

    public abstract String describe();
}
