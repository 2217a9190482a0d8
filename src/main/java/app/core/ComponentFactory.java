package app.core;

import androidx.core.provider.FontsContractCompat.FontFamilyResult;

import app.ads.AdCallback;
import app.ads.RequestManager;
import app.net.http.CryptoUtil;

import java.util.List;

/**
 * Result of a font family fetch (kind 3): its status and, when found, the fonts of each request; or the result
 * callback of a China Unicom request of a type (RequestManager.request), which ends the request and hands its result
 * on.
 */
public final class ComponentFactory {
    public final int kind;
    public final int statusCode;
    public final List fonts;
    public final AdCallback callback;

    /** No provider passed the certificate check. */
    public ComponentFactory(int kind, byte unused) {
        this.kind = kind;
        this.statusCode = FontFamilyResult.STATUS_WRONG_CERTIFICATES;
        this.fonts = null;
        this.callback = null;
    }

    public ComponentFactory(List fonts, int kind) {
        this.kind = kind;
        this.statusCode = FontFamilyResult.STATUS_OK;
        this.fonts = fonts;
        this.callback = null;
    }

    // The request's manager and time-out are passed by the caller and not read.
    public ComponentFactory(RequestManager manager, int kind, int timeout, AdCallback callback) {
        this.kind = kind;
        this.statusCode = 0;
        this.fonts = null;
        this.callback = callback;
    }

    /** The request is over (its busy flag cleared) and its JSON result goes to the caller. */
    public void onResult(String result) {
        CryptoUtil.stateFlags &= ~4;
        callback.onResult(result);
    }
}
