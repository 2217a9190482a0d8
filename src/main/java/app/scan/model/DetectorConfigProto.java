/*
 * Defines a protobuf-lite message whose fields the protobuf runtime fills through the schema that
 * dynamicMethod builds, and which it exposes through read-only getters. Getters for optional
 * sub-messages fall back to each type's default instance. The enum-like ints go through
 * ModeConverter or StatusConverter, and the boolean flags are single bits of the zzd mask. The
 * only writer here is setItem, which edits the repeated zzt list of DimensionsProto values after
 * making that list writable. The static block registers the shared default instance, which the
 * runtime and the builder from dynamicMethod start from.
 */
package app.scan.model;

import app.media.ModeConverter;
import app.media.StatusConverter;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.d0_2;

public final class DetectorConfigProto extends GeneratedMessageLite
        implements MessageLiteOrBuilder {
    // Field names are resolved reflectively by the message schema.
    private int zzd;
    /**
     * Raw int for the mode, which getMode passes through ModeConverter rather than returning as
     * is.
     */
    private int zze;
    private MapEntryProto zzh;
    /**
     * Raw int for the status, which getStatus passes through StatusConverter.
     */
    private int zzi;
    private TextItems zzj;
    private ContactInfo zzk;
    private d0_2 zzl;
    private LabelProto zzm;
    private ModelInfoProto zzn;
    private PairProto zzo;
    private Barcode zzp;
    private GeoPoint zzq;
    private TypedField zzr;
    private DetailProto zzs;
    private double zzy;
    /**
     * 2 is neither the 0 nor the 1 that dynamicMethod stores, so it marks the initialization check
     * as not yet recorded.
     */
    private byte memoizedIsInitialized = 2;
    private ByteString zzf = ByteString.EMPTY;
    private String zzg = "";
    /**
     * Repeated list read by getItems and getItemCount and edited by setItem; it starts as the
     * shared empty list, which setItem replaces before any write.
     */
    private Internal.ProtobufList zzt;
    private Internal.IntList zzu;
    private String zzv;
    private Internal.ProtobufList zzw;
    private boolean zzx;
    private ByteString zzz;

    /**
     * Field initializers run before this body, so zzz starts as the same empty ByteString held by
     * zzf, and zzx starts as true rather than false.
     */
    public DetectorConfigProto() {
        zzt = emptyProtobufList();
        zzu = emptyIntList();
        zzv = "";
        zzw = emptyProtobufList();
        zzx = true;
        zzz = zzf;
    }

    /**
     * Replaces the element at index in message.zzt; index must name an existing element, because
     * set does not append and the growth step below raises only capacity, not size.
     */
    public static void setItem(DetectorConfigProto message, int index, DimensionsProto value) {
        Internal.ProtobufList items = message.zzt;
        // Replace a list that may not be written with a larger writable copy first.
        if (!items.isModifiable()) {
            int size = items.size();
            // The new capacity doubles the current size, or is 10 for an empty list; for example,
            // 4 items give a writable copy with room for 8 that still holds 4. Because the copy is
            // stored back in the message, a list fetched earlier through getItems no longer tracks
            // later writes.
            message.zzt = items.mutableCopyWithCapacity(size == 0 ? 10 : size + size);
        }
        message.zzt.set(index, value);
    }

    /**
     * Returns PairProto's default instance when the field is null, so callers get a message rather
     * than null; the other message getters below follow the same rule with their own types.
     */
    public PairProto getPair() {
        PairProto pair = this.zzo;
        return (pair == null) ? PairProto.getDefaultInstance() : pair;
    }

    public ModelInfoProto getModelInfo() {
        ModelInfoProto modelInfo = this.zzn;
        return (modelInfo == null) ? ModelInfoProto.getDefaultInstance() : modelInfo;
    }

    public ByteString getKind() {
        return zzf;
    }

    public String getLabel() {
        return zzg;
    }

    /**
     * Returns the live list, not a copy; it may be unmodifiable until setItem swaps in a writable
     * one.
     */
    public Internal.ProtobufList getItems() {
        return zzt;
    }

    /**
     * Each boolean accessor below tests one bit of the zzd mask; for example, zzd = 0x1020 makes
     * getSpecialMode and getLimit true and every other accessor false.
     */
    public boolean getSpecialMode() {
        return (zzd & 0x00001000) != 0;
    }

    public boolean getLimit() {
        return (zzd & 0x00000020) != 0;
    }

    public boolean hasOverride() {
        return (zzd & 0x00002000) != 0;
    }

    public boolean getThreshold() {
        return (zzd & 0x00000040) != 0;
    }

    public boolean hasRatio() {
        return (zzd & 0x00000800) != 0;
    }

    public boolean hasTimeout() {
        return (zzd & 0x00000080) != 0;
    }

    public boolean hasRetry() {
        return (zzd & 0x00000100) != 0;
    }

    public boolean hasDeadline() {
        return (zzd & 0x00000400) != 0;
    }

    public boolean hasScale() {
        return (zzd & 0x00000200) != 0;
    }

    /**
     * The converter's result is returned unless it is 0, which is mapped to 1, so this getter
     * never returns 0.
     */
    public int getMode() {
        int comp = ModeConverter.fromValue(zze);
        return comp == 0 ? 1 : comp;
    }

    @SuppressWarnings("unused")
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object unused) {
        // i holds the ordinal of the requested runtime operation; it is reused below to hold the
        // 0/1 initialization flag.
        int i = method.ordinal() + 1;
        switch (i - 1) {
            case 0:
                // Reports the cached initialization state, which stays 2 until the branch below
                // stores a value.
                return Byte.valueOf(memoizedIsInitialized);
            case 1:
            default:
                // A non-null argument records 1 (initialized) and null records 0.
                if (obj == null) {
                    i = 0;
                } else {
                    i = 1;
                }
                memoizedIsInitialized = (byte) i;
                return null;
            case 2:
                // Builds the schema from the default instance and an object array whose entries
                // are read by position, with ValueChecks.MODE, ValueChecks.STATUS and
                // DimensionsProto.class placed among them; any reordering must match the field
                // layout of the class.
                return newMessageInfo(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{
                        NPStringFog.decode(""), NPStringFog.decode(""), ValueChecks.MODE,
                        NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), ValueChecks.STATUS,
                        NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""),
                        NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), DimensionsProto.class,
                        NPStringFog.decode(""), NPStringFog.decode(""), DimensionsProto.class,
                        NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""),
                        NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""),
                        NPStringFog.decode("")});
            case 3:
                return new DetectorConfigProto();
            case 4:
                // The builder starts from the shared default instance.
                return new proto.MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    /**
     * Applies the same 0-to-1 rule as getMode, here to zzi through StatusConverter.
     */
    public int getStatus() {
        int comp = StatusConverter.fromValue(zzi);
        return comp == 0 ? 1 : comp;
    }

    /**
     * Counts the elements of zzt, the same list that setItem edits.
     */
    public int getItemCount() {
        return zzt.size();
    }

    public d0_2 getThresholds() {
        d0_2 thresholds = this.zzl;
        return (thresholds == null) ? d0_2.getDefaultInstance() : thresholds;
    }

    public GeoPoint getGeoPoint() {
        GeoPoint geoPoint = this.zzq;
        return (geoPoint == null) ? GeoPoint.getDefaultInstance() : geoPoint;
    }

    public TextItems getTextItems() {
        TextItems textItems = this.zzj;
        return (textItems == null) ? TextItems.getDefaultInstance() : textItems;
    }

    public TypedField getSecondaryConfig() {
        TypedField secondaryConfig = this.zzr;
        return (secondaryConfig == null) ? TypedField.getDefaultInstance() : secondaryConfig;
    }

    public ContactInfo getContactInfo() {
        ContactInfo contactInfo = this.zzk;
        return (contactInfo == null) ? ContactInfo.getDefaultInstance() : contactInfo;
    }

    public Barcode getBarcode() {
        Barcode barcode = this.zzp;
        return (barcode == null) ? Barcode.getDefaultInstance() : barcode;
    }

    public LabelProto getLabelProto() {
        LabelProto labelProto = this.zzm;
        return (labelProto == null) ? LabelProto.getDefaultInstance() : labelProto;
    }

    /**
     * Created before the static block runs, because static initializers execute in textual order
     * and registration needs a non-null instance.
     */
    private static final DetectorConfigProto DEFAULT_INSTANCE = new DetectorConfigProto();
    static {
        registerDefaultInstance(DetectorConfigProto.class, DEFAULT_INSTANCE);
    }
}
