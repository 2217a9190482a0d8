/*
 * Rejects every object it is asked to encode by throwing EncodingException, whose message ends
 * with the object's canonical class name.
 */
package app.codec2;

import com.solretra.zfdcegdky.np.NPStringFog;
import app.net.model.EncodingException;
import app.net.model.ObjectEncoder;

public final class UnsupportedTypeEncoder implements ObjectEncoder {
    @Override
    public final void encode(Object obj, Object obj2) {
        UnsupportedTypeEncoder unsupportedTypeEncoder = EncoderDefaults.unsupportedTypeEncoder;
        // A null obj throws NullPointerException instead, and for a class with no canonical name,
        // such as an anonymous class, the message ends in the text null.
        throw new EncodingException(NPStringFog.decode("").concat(String.valueOf(obj.getClass().getCanonicalName())));
    }
}
