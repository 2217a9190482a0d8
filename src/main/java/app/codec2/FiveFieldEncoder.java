/*
 * Writes a FiveFieldMessage's five values into an ObjectEncoderContext, each under its own field
 * descriptor tagged 1 to 5. The static initializer builds the descriptors once: a ProtoIntBuilder
 * gets a tag, its built annotation is passed through MessageFormatter.field and StringUtils.toMap,
 * and the result is paired with a name in a NamedAnnotations. encode casts its two untyped
 * arguments and adds the fields in tag order.
 */
package app.codec2;

import app.di.MessageFormatter;
import com.solretra.zfdcegdky.np.NPStringFog;
import app.net.model.NamedAnnotations;
import app.net.model.ObjectEncoder;
import app.net.model.ObjectEncoderContext;
import app.media.StringUtils;

import java.io.IOException;

public final class FiveFieldEncoder implements ObjectEncoder {
    /**
     * The class keeps no per-call state, so this single instance can be reused for every message.
     */
    public static final FiveFieldEncoder instance = new FiveFieldEncoder();
    public static final NamedAnnotations fieldOne;
    public static final NamedAnnotations fieldTwo;
    public static final NamedAnnotations fieldThree;
    public static final NamedAnnotations fieldFour;
    public static final NamedAnnotations fieldFive;

    static {
        // Each descriptor gets a fresh builder whose tag is the only value that differs between
        // the five descriptors.
        ProtoIntBuilder builderOne = new ProtoIntBuilder();
        builderOne.tag = 1;
        fieldOne = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.field(ProtoAnnotation.class, builderOne.build())));
        ProtoIntBuilder builderTwo = new ProtoIntBuilder();
        builderTwo.tag = 2;
        fieldTwo = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.field(ProtoAnnotation.class, builderTwo.build())));
        ProtoIntBuilder builderThree = new ProtoIntBuilder();
        builderThree.tag = 3;
        fieldThree = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.field(ProtoAnnotation.class, builderThree.build())));
        ProtoIntBuilder builderFour = new ProtoIntBuilder();
        builderFour.tag = 4;
        fieldFour = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.field(ProtoAnnotation.class, builderFour.build())));
        ProtoIntBuilder builderFive = new ProtoIntBuilder();
        builderFive.tag = 5;
        fieldFive = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.field(ProtoAnnotation.class, builderFive.build())));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // A different message or context type fails these casts with ClassCastException before
        // anything is written.
        FiveFieldMessage fiveFieldMessage = (FiveFieldMessage) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        // Message values one to five map directly onto tags 1 to 5, added in that order.
        objectEncoderContext.add(fieldOne, fiveFieldMessage.one);
        objectEncoderContext.add(fieldTwo, fiveFieldMessage.two);
        objectEncoderContext.add(fieldThree, fiveFieldMessage.three);
        objectEncoderContext.add(fieldFour, fiveFieldMessage.four);
        objectEncoderContext.add(fieldFive, fiveFieldMessage.five);
    }
}
