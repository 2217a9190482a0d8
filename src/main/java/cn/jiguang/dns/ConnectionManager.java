package cn.jiguang.dns;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** A DNS message: the header, the question and the answer records grouped by name, type and class. */
public class ConnectionManager {

    private static final Random random = new Random();

    private int id;
    private int flags;
    private IReportCallback question;
    private final List<ByteCodec> answers = new ArrayList<>();

    private ConnectionManager() {
    }

    /** Parses a message from wire format; answer records of a type without a record class here are skipped. */
    public ConnectionManager(byte[] data) throws IOException {
        ConnectionKey in = new ConnectionKey(data);
        id = in.readUnsignedShort();
        flags = in.readUnsignedShort();
        int[] counts = new int[4];
        for (int i = 0; i < 4; i++) {
            counts[i] = in.readUnsignedShort();
        }
        for (int i = 0; i < counts[0]; i++) {
            DeviceInfo name = new DeviceInfo(in);
            IReportCallback q = IReportCallback.question(name, in.readUnsignedShort(), in.readUnsignedShort());
            if (question == null) {
                question = q;
            }
        }
        for (int i = 0; i < counts[1]; i++) {
            DeviceInfo name = new DeviceInfo(in);
            int type = in.readUnsignedShort();
            int dclass = in.readUnsignedShort();
            long ttl = ((long) in.readUnsignedShort() << 16) + in.readUnsignedShort();
            int length = in.readUnsignedShort();
            if (type != 33) {
                in.readBytes(length);
                continue;
            }
            SrvRecord record = new SrvRecord();
            record.setHeader(name, type, dclass, ttl);
            record.readFrom(in);
            add(record);
        }
    }

    /** A recursive query with {@code question}. */
    public static ConnectionManager wrap(IReportCallback question) {
        ConnectionManager message = new ConnectionManager();
        message.id = random.nextInt(0x10000);
        message.flags = 0x0100;
        message.question = question;
        return message;
    }

    private void add(SrvRecord record) {
        for (ByteCodec set : answers) {
            if (set.getId() == record.getId() && set.getQType() == record.getQType()
                    && set.getQName().equals(record.getQName())) {
                set.add(record);
                return;
            }
        }
        answers.add(new ByteCodec(record));
    }

    /** The message's question. */
    public IReportCallback getHeader() {
        return question;
    }

    /** The record sets of a section; only the answer section (1) is kept. */
    public List<ByteCodec> getAnswers(int section) {
        return section == 1 ? answers : new ArrayList<ByteCodec>();
    }

    /** The message in wire format, the question only, as long as it fits in {@code maxLength}. */
    public byte[] toBytes(int maxLength) throws IOException {
        FieldConfig out = new FieldConfig();
        out.writeShort(id);
        out.writeShort(flags);
        out.writeShort(question == null ? 0 : 1);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        if (question != null) {
            question.getQName().writeTo(out, null, false);
            out.writeShort(question.getQType());
            out.writeShort(question.getId());
        }
        byte[] bytes = out.toByteArray();
        if (bytes.length > maxLength) {
            throw new IOException();
        }
        return bytes;
    }
}
