/*
 * Encodes a SingleFieldMessage by adding its one value to an ObjectEncoderContext under a
 * descriptor tagged 1, which the static initializer builds once from a ProtoIntBuilder.
 */
package app.codec2;

import app.di.MessageFormatter;
import com.solretra.zfdcegdky.np.NPStringFog;
import app.net.model.NamedAnnotations;
import app.net.model.ObjectEncoder;
import app.net.model.ObjectEncoderContext;
import app.media.StringUtils;

import java.io.IOException;

public final class SingleFieldEncoder implements ObjectEncoder {
    public static final SingleFieldEncoder instance = new SingleFieldEncoder();
    public static final NamedAnnotations fieldOne;

    static {
        ProtoIntBuilder builderOne = new ProtoIntBuilder();
        builderOne.tag = 1;
        fieldOne = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.field(ProtoAnnotation.class, builderOne.build())));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Any other message type fails this cast with ClassCastException, as does a context of the
        // wrong type on the next line.
        SingleFieldMessage singleFieldMessage = (SingleFieldMessage) obj;
        ((ObjectEncoderContext) obj2).add(fieldOne, singleFieldMessage.one);
    }
}
