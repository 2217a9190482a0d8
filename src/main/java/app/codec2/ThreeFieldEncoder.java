/*
 * Writes a ThreeFieldMessage's three values into an ObjectEncoderContext under descriptors tagged
 * 1 to 3. The static initializer builds each descriptor once: a ProtoIntBuilder gets a tag, its
 * annotation goes through MessageFormatter.field and StringUtils.toMap, and the result is wrapped
 * in a NamedAnnotations. encode casts its arguments and adds the values in tag order.
 */
package app.codec2;

import app.di.MessageFormatter;
import com.solretra.zfdcegdky.np.NPStringFog;
import app.net.model.NamedAnnotations;
import app.net.model.ObjectEncoder;
import app.net.model.ObjectEncoderContext;
import app.media.StringUtils;

import java.io.IOException;

public final class ThreeFieldEncoder implements ObjectEncoder {
    /**
     * No per-call state is kept, so one shared instance is enough.
     */
    public static final ThreeFieldEncoder instance = new ThreeFieldEncoder();
    public static final NamedAnnotations fieldOne;
    public static final NamedAnnotations fieldTwo;
    public static final NamedAnnotations fieldThree;

    static {
        // A fresh builder per descriptor keeps each tag separate; only the tag differs.
        ProtoIntBuilder builderOne = new ProtoIntBuilder();
        builderOne.tag = 1;
        fieldOne = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.field(ProtoAnnotation.class, builderOne.build())));
        ProtoIntBuilder builderTwo = new ProtoIntBuilder();
        builderTwo.tag = 2;
        fieldTwo = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.field(ProtoAnnotation.class, builderTwo.build())));
        ProtoIntBuilder builderThree = new ProtoIntBuilder();
        builderThree.tag = 3;
        fieldThree = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.field(ProtoAnnotation.class, builderThree.build())));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Another message type fails this cast with ClassCastException before anything is written.
        ThreeFieldMessage threeFieldMessage = (ThreeFieldMessage) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        // Values one, two and three map directly onto tags 1, 2 and 3.
        objectEncoderContext.add(fieldOne, threeFieldMessage.one);
        objectEncoderContext.add(fieldTwo, threeFieldMessage.two);
        objectEncoderContext.add(fieldThree, threeFieldMessage.three);
    }
}
