package app.scan.model;

import app.media.ModeConverter;
import app.media.StatusConverter;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.H0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.I0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.M0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.d0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.r0_2;

public final class DetectorConfigProto extends H0_2
        implements c1_2 {
    // Field names are resolved reflectively by the message schema.
    private int zzd;
    private int zze;
    private MapEntryProto zzh;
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
    private byte memoizedIsInitialized = 2;
    private r0_2 zzf = r0_2.b;
    private String zzg = "";
    private N0_2 zzt;
    private M0_2 zzu;
    private String zzv;
    private N0_2 zzw;
    private boolean zzx;
    private r0_2 zzz;

    public DetectorConfigProto() {
        zzt = i1_2.d;
        zzu = I0_2.d;
        zzv = "";
        zzw = i1_2.d;
        zzx = true;
        zzz = zzf;
    }

    public static void setItem(DetectorConfigProto message, int index, DimensionsProto value) {
        N0_2 items = message.zzt;
        // Replace a list that may not be written with a larger writable copy first.
        if (!((h0_2) items).a) {
            int size = items.size();
            message.zzt = items.c(size == 0 ? 10 : size + size);
        }
        message.zzt.set(index, value);
    }

    public PairProto getPair() {
        PairProto pair = this.zzo;
        return (pair == null) ? PairProto.getDefaultInstance() : pair;
    }

    public ModelInfoProto getModelInfo() {
        ModelInfoProto modelInfo = this.zzn;
        return (modelInfo == null) ? ModelInfoProto.getDefaultInstance() : modelInfo;
    }

    public r0_2 getKind() {
        return zzf;
    }

    public String getLabel() {
        return zzg;
    }

    public N0_2 getItems() {
        return zzt;
    }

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

    public int getMode() {
        int comp = ModeConverter.fromValue(zze);
        return comp == 0 ? 1 : comp;
    }

    @SuppressWarnings("unused")
    @Override
    public final Object q(int i, H0_2 obj) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf(memoizedIsInitialized);
            case 1:
            default:
                if (obj == null) {
                    i = 0;
                } else {
                    i = 1;
                }
                memoizedIsInitialized = (byte) i;
                return null;
            case 2:
                return new j1_2(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{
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
                return new DetectorConfigBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public int getStatus() {
        int comp = StatusConverter.fromValue(zzi);
        return comp == 0 ? 1 : comp;
    }

    public int getItemCount() {
        return zzt.size();
    }

    public d0_2 getThresholds() {
        d0_2 thresholds = this.zzl;
        return (thresholds == null) ? d0_2.r() : thresholds;
    }

    public GeoPoint getGeoPoint() {
        GeoPoint geoPoint = this.zzq;
        return (geoPoint == null) ? GeoPoint.t() : geoPoint;
    }

    public TextItems getTextItems() {
        TextItems textItems = this.zzj;
        return (textItems == null) ? TextItems.s() : textItems;
    }

    public TypedField getSecondaryConfig() {
        TypedField secondaryConfig = this.zzr;
        return (secondaryConfig == null) ? TypedField.r() : secondaryConfig;
    }

    public ContactInfo getContactInfo() {
        ContactInfo contactInfo = this.zzk;
        return (contactInfo == null) ? ContactInfo.r() : contactInfo;
    }

    public Barcode getBarcode() {
        Barcode barcode = this.zzp;
        return (barcode == null) ? Barcode.t() : barcode;
    }

    public LabelProto getLabelProto() {
        LabelProto labelProto = this.zzm;
        return (labelProto == null) ? LabelProto.getDefaultInstance() : labelProto;
    }

    private static final DetectorConfigProto DEFAULT_INSTANCE = new DetectorConfigProto();
    static {
        H0_2.l(DetectorConfigProto.class, DEFAULT_INSTANCE);
    }
}
