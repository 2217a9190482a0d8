/*
 * Writes a SevenFieldMessage into an ObjectEncoderContext under seven field descriptors tagged 1
 * to 7. The static initializer builds every descriptor once in the same way: a ProtoIntBuilder
 * gets a tag, its built annotation goes through MessageFormatter.field and StringUtils.toMap, and
 * the result is wrapped in a NamedAnnotations. encode casts its untyped arguments and adds all
 * seven descriptors in tag order, filling them from the message's five values and two nulls.
 */
package app.codec2;

import app.di.MessageFormatter;
import com.solretra.zfdcegdky.np.NPStringFog;
import app.net.model.NamedAnnotations;
import app.net.model.ObjectEncoder;
import app.net.model.ObjectEncoderContext;
import app.media.StringUtils;

import java.io.IOException;

public final class SevenFieldEncoder implements ObjectEncoder {
    /**
     * No per-call state is held, so this single instance serves every encode call.
     */
    public static final SevenFieldEncoder instance = new SevenFieldEncoder();
    public static final NamedAnnotations fieldOne;
    public static final NamedAnnotations fieldTwo;
    public static final NamedAnnotations fieldThree;
    public static final NamedAnnotations fieldFour;
    public static final NamedAnnotations fieldFive;
    public static final NamedAnnotations fieldSix;
    public static final NamedAnnotations fieldSeven;

    static {
        // Each descriptor gets its own builder, and the tag is the only value that differs between
        // them.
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
        ProtoIntBuilder builderSix = new ProtoIntBuilder();
        builderSix.tag = 6;
        fieldSix = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.field(ProtoAnnotation.class, builderSix.build())));
        ProtoIntBuilder builderSeven = new ProtoIntBuilder();
        builderSeven.tag = 7;
        fieldSeven = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.field(ProtoAnnotation.class, builderSeven.build())));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Any other message type fails this cast with ClassCastException before anything is added
        // to the context.
        SevenFieldMessage sevenFieldMessage = (SevenFieldMessage) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        // fields two and four are always written as null
        objectEncoderContext.add(fieldOne, sevenFieldMessage.one);
        objectEncoderContext.add(fieldTwo, null);
        // The message's value two goes under tag 3, so the remaining values land on shifted tags:
        // three on 5, four on 6 and five on 7.
        objectEncoderContext.add(fieldThree, sevenFieldMessage.two);
        objectEncoderContext.add(fieldFour, null);
        objectEncoderContext.add(fieldFive, sevenFieldMessage.three);
        objectEncoderContext.add(fieldSix, sevenFieldMessage.four);
        // Every call adds all seven descriptors, including the two null ones, so the context sees
        // the full set of tags each time.
        objectEncoderContext.add(fieldSeven, sevenFieldMessage.five);
    }
}
