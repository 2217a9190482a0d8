/*
 * Defines a protobuf-lite message with two strings (title in zze, description in zzg), an int code
 * in zzf, a boolean zzh and the zzd mask. getType turns the raw code into a value from 1 to 5,
 * while the other getters return the stored strings. DetectorConfigProto.getModelInfo falls back
 * to getDefaultInstance when its field is unset.
 */
package app.scan.model;

import proto.MessageBuilder;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ModelInfoProto extends GeneratedMessageLite
        implements MessageLiteOrBuilder {
    // Field names are resolved reflectively by the message schema.
    private int zzd;
    private boolean zzh;
    /**
     * 2 means the initialization result is not yet cached.
     */
    private byte initialized = 2;
    private int zzf;
    private String zze = "";
    private String zzg = "";

    public static ModelInfoProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public String getDescription() {
        return this.zzg;
    }

    public String getTitle() {
        return this.zze;
    }

    /**
     * Maps codes 0 to 4 to code + 1 and anything else to 1, so code 0 and unknown codes share the
     * result 1; for example, zzf = 3 gives 4 and zzf = 9 gives 1.
     */
    public int getType() {
        int mapToModelInfo;
        int i = this.zzf;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i == 3) {
                        mapToModelInfo = 4;
                    } else if (i != 4) {
                        mapToModelInfo = 0;
                    } else {
                        mapToModelInfo = 5;
                    }
                } else {
                    mapToModelInfo = 3;
                }
            } else {
                mapToModelInfo = 2;
            }
        } else {
            mapToModelInfo = 1;
        }
        // The fallback 0 becomes 1, so the result always lies between 1 and 5.
        if (mapToModelInfo == 0) {
            return 1;
        }
        return mapToModelInfo;
    }

    @SuppressWarnings("unused")
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object unused) {
        int i = method.ordinal() + 1;
        switch (i - 1) {
            case 0:
                return initialized;
            case 1:
            default:
                // null records 0 and any other argument records 1.
                initialized = (byte) ((obj == null) ? 0 : 1);
                return null;
            case 2:
                // ValueChecks.MODEL_INFO is one of the positional entries, whose order must follow
                // the field layout.
                return newMessageInfo(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), ValueChecks.MODEL_INFO, NPStringFog.decode(""), NPStringFog.decode("")});
            case 3:
                return new ModelInfoProto();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    private static final ModelInfoProto DEFAULT_INSTANCE = new ModelInfoProto();

    static {
        registerDefaultInstance(ModelInfoProto.class, DEFAULT_INSTANCE);
    }
}
