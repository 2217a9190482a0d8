package app.crypto;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.crypto.tink.shaded.protobuf.E_2;

import app.versioning.SevenFieldMessage;
import app.versioning.ThreeFieldMessage;
import app.versioning.SummaryMessage;
import app.versioning.SummaryEntry;
import app.versioning.EntryType;
import app.versioning.EntryStatus;

import java.nio.charset.Charset;

public abstract class ProtoConverter {
    public static final int FLAGS = 0;

    static {
        Charset.forName(NPStringFog.decode((String) ""));
    }

    public static SummaryMessage buildProto(ThreeFieldMessage message) {
        E_2 protobuf = SummaryMessage.newBuilder();
        int id = message.getId();
        protobuf.g();
        SummaryMessage.setId((SummaryMessage) protobuf.b, id);
        for (SevenFieldMessage entry : (Iterable<SevenFieldMessage>) message.getEntries()) {
            E_2 protobuf2 = SummaryEntry.newBuilder();
            String name = entry.getData().getName();
            protobuf2.g();
            SummaryEntry.setName((SummaryEntry) protobuf2.b, name);
            EntryStatus status = entry.getStatus();
            protobuf2.g();
            SummaryEntry.setStatus((SummaryEntry) protobuf2.b, status);
            EntryType type = entry.getType();
            protobuf2.g();
            SummaryEntry.setType((SummaryEntry) protobuf2.b, type);
            int entryId = entry.getId();
            protobuf2.g();
            SummaryEntry.setId((SummaryEntry) protobuf2.b, entryId);
            SummaryEntry summaryEntry = (SummaryEntry) protobuf2.d();
            protobuf.g();
            SummaryMessage.addEntry((SummaryMessage) protobuf.b, summaryEntry);
        }
        return (SummaryMessage) protobuf.d();
    }
}
