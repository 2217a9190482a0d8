package app.core;

import androidx.core.provider.FontsContractCompat.FontFamilyResult;

import java.util.List;

/** Result of a font family fetch (kind 3): its status and, when found, the fonts of each request. */
public final class ComponentFactory {
    public final int kind;
    public final int statusCode;
    public final List fonts;

    /** No provider passed the certificate check. */
    public ComponentFactory(int kind, byte unused) {
        this.kind = kind;
        this.statusCode = FontFamilyResult.STATUS_WRONG_CERTIFICATES;
        this.fonts = null;
    }

    public ComponentFactory(List fonts, int kind) {
        this.kind = kind;
        this.statusCode = FontFamilyResult.STATUS_OK;
        this.fonts = fonts;
    }
}
