package cn.jiguang.dns;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A set of answer records of one name, type and class. */
public class ByteCodec {

    private final List<SrvRecord> records = new ArrayList<>();

    ByteCodec(SrvRecord first) {
        records.add(first);
    }

    void add(SrvRecord record) {
        records.add(record);
    }

    public DeviceInfo getQName() {
        return records.get(0).getQName();
    }

    public int getQType() {
        return records.get(0).getQType();
    }

    /** The records' class. */
    public int getId() {
        return records.get(0).getId();
    }

    public Iterator<SrvRecord> records() {
        return records.iterator();
    }
}
