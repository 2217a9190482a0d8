/*
 * Encodes a MetricRecord by writing its five values, in order, under five static field
 * descriptors, each pairing a name with an annotation map that carries tag numbers 1 to 5. The
 * descriptors are built once in the static initializer. The shared INSTANCE keeps no per-call
 * state, so one encoder serves every record.
 */
package app.codec2;

import app.di.MessageFormatter;
import app.media.StringUtils;
import app.net.model.NamedAnnotations;
import app.net.model.ObjectEncoder;
import app.net.model.ObjectEncoderContext;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.IOException;
import java.util.Map;

public final class EventEncoder implements ObjectEncoder {
    public static final EventEncoder INSTANCE = new EventEncoder();

    /**
     * Each descriptor pairs a decoded name with an annotation map; only the tag number differs
     * between them.
     */
    public static final NamedAnnotations fieldOne;
    public static final NamedAnnotations fieldTwo;
    public static final NamedAnnotations fieldThree;
    public static final NamedAnnotations fieldFour;
    public static final NamedAnnotations fieldFive;

    static {
        // Every descriptor follows the same steps: build a ProtoIntBuilder with its tag, wrap the
        // built value as a ProtoAnnotation field, turn that into a map and attach the decoded
        // name. Tags run from 1 to 5 in declaration order.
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
    }

    @Override // ObjectEncoder
    public final void encode(Object value, Object encoderContext) throws IOException {
        // The casts limit this encoder to MetricRecord values with an ObjectEncoderContext. Any
        // other type fails with ClassCastException before anything is added.
        MetricRecord metricRecord = (MetricRecord) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) encoderContext;
        // Fields are added in tag order, first to fifth, with each value passed exactly as the
        // record holds it.
        objectEncoderContext.add(fieldOne, metricRecord.first);
        objectEncoderContext.add(fieldTwo, metricRecord.second);
        objectEncoderContext.add(fieldThree, metricRecord.third);
        objectEncoderContext.add(fieldFour, metricRecord.fourth);
        objectEncoderContext.add(fieldFive, metricRecord.fifth);
    }
}
