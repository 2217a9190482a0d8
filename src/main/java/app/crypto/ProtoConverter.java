/*
 * Builds a Tink KeysetInfo summary from a Keyset. It copies the primary key id and then, for each
 * key in list order, the type URL, status, output prefix type and key id. No key material is
 * copied into the summary.
 */
package app.crypto;

import com.solretra.zfdcegdky.np.NPStringFog;

import com.google.crypto.tink.proto.KeyStatusType;
import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.proto.KeysetInfo;
import com.google.crypto.tink.proto.OutputPrefixType;

import java.nio.charset.Charset;

public abstract class ProtoConverter {
    public static final int FLAGS = 0;

    static {
        // Looks up a charset once, when the class loads, and discards the result. Its only effect
        // is that an illegal or unsupported name makes class initialization fail.
        Charset.forName(NPStringFog.decode(""));
    }

    /**
     * Walks the key list once, so the result holds exactly one KeyInfo per key. An empty key list
     * still yields a summary carrying the primary key id.
     */
    public static KeysetInfo buildProto(Keyset message) {
        KeysetInfo.Builder protobuf = KeysetInfo.newBuilder();
        int id = message.getPrimaryKeyId();
        protobuf.setPrimaryKeyId(id);
        for (Keyset.Key entry : (Iterable<Keyset.Key>) message.getKeyList()) {
            KeysetInfo.KeyInfo.Builder protobuf2 = KeysetInfo.KeyInfo.newBuilder();
            String name = entry.getKeyData().getTypeUrl();
            protobuf2.setTypeUrl(name);
            KeyStatusType status = entry.getStatus();
            protobuf2.setStatus(status);
            OutputPrefixType type = entry.getOutputPrefixType();
            protobuf2.setOutputPrefixType(type);
            int entryId = entry.getKeyId();
            protobuf2.setKeyId(entryId);
            KeysetInfo.KeyInfo summaryEntry = (KeysetInfo.KeyInfo) protobuf2.build();
            protobuf.addKeyInfo(summaryEntry);
        }
        return (KeysetInfo) protobuf.build();
    }
}
