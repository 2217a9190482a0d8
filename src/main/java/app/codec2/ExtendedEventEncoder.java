/*
 * Encodes a SessionRecord through ten static field descriptors, each pairing a name with an
 * annotation map that carries tag numbers 1 to 10. Only the first five take values from the
 * record; the other five are always added with null. The descriptors are fixed when the class
 * loads, and the shared INSTANCE keeps no state between calls.
 */
package app.codec2;

import app.net.model.NamedAnnotations;
import app.net.model.ObjectEncoder;
import app.net.model.ObjectEncoderContext;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.IOException;
import java.util.Map;

import app.di.MessageFormatter;
import app.media.StringUtils;

public final class ExtendedEventEncoder implements ObjectEncoder {
    /**
     * A single shared instance is enough because encode reads only the static descriptors and its
     * own arguments.
     */
    public static final ExtendedEventEncoder INSTANCE = new ExtendedEventEncoder();

    /**
     * Descriptors one to ten map in order to tags 1 to 10. Their names come from decoded strings
     * and are not checked for uniqueness here.
     */
    public static final NamedAnnotations fieldOne;
    public static final NamedAnnotations fieldTwo;
    public static final NamedAnnotations fieldThree;
    public static final NamedAnnotations fieldFour;
    public static final NamedAnnotations fieldFive;
    public static final NamedAnnotations fieldSix;
    public static final NamedAnnotations fieldSeven;
    public static final NamedAnnotations fieldEight;
    public static final NamedAnnotations fieldNine;
    public static final NamedAnnotations fieldTen;

    static {
        // Each of the ten blocks repeats one pattern with a new builder per field, so no builder
        // state carries from one tag to the next. Adding a field means a new constant, a new block
        // with the next tag, and a matching add call in encode.
        ProtoIntBuilder builderOne = new ProtoIntBuilder();
        builderOne.tag = 1;
        Map mapOne = StringUtils.toMap(MessageFormatter.field(ProtoAnnotation.class, builderOne.build()));
        String nameOne = NPStringFog.decode("");
        fieldOne = new NamedAnnotations(nameOne, mapOne);
        ProtoIntBuilder builderTwo = new ProtoIntBuilder();
        builderTwo.tag = 2;
        Map mapTwo = StringUtils.toMap(MessageFormatter.field(ProtoAnnotation.class, builderTwo.build()));
        String nameTwo = NPStringFog.decode("");
        fieldTwo = new NamedAnnotations(nameTwo, mapTwo);
        ProtoIntBuilder builderThree = new ProtoIntBuilder();
        builderThree.tag = 3;
        Map mapThree = StringUtils.toMap(MessageFormatter.field(ProtoAnnotation.class, builderThree.build()));
        String nameThree = NPStringFog.decode("");
        fieldThree = new NamedAnnotations(nameThree, mapThree);
        ProtoIntBuilder builderFour = new ProtoIntBuilder();
        builderFour.tag = 4;
        Map mapFour = StringUtils.toMap(MessageFormatter.field(ProtoAnnotation.class, builderFour.build()));
        String nameFour = NPStringFog.decode("");
        fieldFour = new NamedAnnotations(nameFour, mapFour);
        ProtoIntBuilder builderFive = new ProtoIntBuilder();
        builderFive.tag = 5;
        Map mapFive = StringUtils.toMap(MessageFormatter.field(ProtoAnnotation.class, builderFive.build()));
        String nameFive = NPStringFog.decode("");
        fieldFive = new NamedAnnotations(nameFive, mapFive);
        // Tags 6 to 10 are built exactly like tags 1 to 5, even though encode never supplies a
        // value for them.
        ProtoIntBuilder builderSix = new ProtoIntBuilder();
        builderSix.tag = 6;
        Map mapSix = StringUtils.toMap(MessageFormatter.field(ProtoAnnotation.class, builderSix.build()));
        String nameSix = NPStringFog.decode("");
        fieldSix = new NamedAnnotations(nameSix, mapSix);
        ProtoIntBuilder builderSeven = new ProtoIntBuilder();
        builderSeven.tag = 7;
        Map mapSeven = StringUtils.toMap(MessageFormatter.field(ProtoAnnotation.class, builderSeven.build()));
        String nameSeven = NPStringFog.decode("");
        fieldSeven = new NamedAnnotations(nameSeven, mapSeven);
        ProtoIntBuilder builderEight = new ProtoIntBuilder();
        builderEight.tag = 8;
        Map mapEight = StringUtils.toMap(MessageFormatter.field(ProtoAnnotation.class, builderEight.build()));
        String nameEight = NPStringFog.decode("");
        fieldEight = new NamedAnnotations(nameEight, mapEight);
        ProtoIntBuilder builderNine = new ProtoIntBuilder();
        builderNine.tag = 9;
        Map mapNine = StringUtils.toMap(MessageFormatter.field(ProtoAnnotation.class, builderNine.build()));
        String nameNine = NPStringFog.decode("");
        fieldNine = new NamedAnnotations(nameNine, mapNine);
        ProtoIntBuilder builderTen = new ProtoIntBuilder();
        builderTen.tag = 10;
        Map mapTen = StringUtils.toMap(MessageFormatter.field(ProtoAnnotation.class, builderTen.build()));
        String nameTen = NPStringFog.decode("");
        fieldTen = new NamedAnnotations(nameTen, mapTen);
    }

    @Override // ObjectEncoder
    public final void encode(Object value, Object encoderContext) throws IOException {
        // A value that is not a SessionRecord, or a context that is not an ObjectEncoderContext,
        // fails the cast with ClassCastException before the first field is added.
        SessionRecord sessionRecord = (SessionRecord) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) encoderContext;
        // The record's five values go out under tags 1 to 5, in tag order.
        objectEncoderContext.add(fieldOne, sessionRecord.first);
        objectEncoderContext.add(fieldTwo, sessionRecord.second);
        objectEncoderContext.add(fieldThree, sessionRecord.third);
        objectEncoderContext.add(fieldFour, sessionRecord.fourth);
        objectEncoderContext.add(fieldFive, sessionRecord.fifth);
        // Tags 6 to 10 are always passed null, so all ten descriptors reach the context on every
        // call whatever the record holds. How a null entry is written depends on the context.
        objectEncoderContext.add(fieldSix, null);
        objectEncoderContext.add(fieldSeven, null);
        objectEncoderContext.add(fieldEight, null);
        objectEncoderContext.add(fieldNine, null);
        objectEncoderContext.add(fieldTen, null);
    }
}
