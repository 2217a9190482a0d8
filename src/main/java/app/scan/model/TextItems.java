package app.scan.model;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.H0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j1_2;

public final class TextItems extends H0_2 implements c1_2 {
    private static final TextItems DEFAULT_INSTANCE;
    private int bitField0;
    private String text = "";
    private N0_2 items;

    static {
        TextItems defaultInstance = new TextItems();
        DEFAULT_INSTANCE = defaultInstance;
        H0_2.l(TextItems.class, defaultInstance);
    }

    public TextItems() {
        this.items = i1_2.d;
    }

    // Operation chosen by i - 1: 0 initialization state, 2 field layout, 3 new instance, 4 builder, 5 default instance.
    @Override
    public final Object q(int i, H0_2 subject) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return new j1_2(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), PostalAddress.class});
            case 3:
                return new TextItems();
            case 4:
                return new proto.MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
