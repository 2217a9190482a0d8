/*
 * Encodes a RecordModel as a seven-field message. The static block builds one descriptor per
 * field, tagged 1 through 7 through a Protobuf annotation, and writeRecord hands each record field
 * to the context under its descriptor in tag order. encode is the ObjectEncoder entry point and
 * only casts before delegating.
 */
package app.media;

import app.net.model.NamedAnnotations;
import app.net.model.ObjectEncoder;
import app.net.model.ObjectEncoderContext;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.IOException;
import java.util.Map;

public final class RecordEncoder implements ObjectEncoder {
   /**
    * Holds no per-record state, so one shared instance serves every encode call.
    */
   public static final RecordEncoder INSTANCE = new RecordEncoder();
   public static final NamedAnnotations FIELD_1;
   public static final NamedAnnotations FIELD_2;
   public static final NamedAnnotations FIELD_3;
   public static final NamedAnnotations FIELD_4;
   public static final NamedAnnotations FIELD_5;
   public static final NamedAnnotations FIELD_6;
   public static final NamedAnnotations FIELD_7;

   static {
      // All seven annotation configurations are prepared before any descriptor is built; each
      // descriptor pairs a field name with the map holding its Protobuf annotation, the form
      // ProtoWriter.getTag reads.
      ProtobufFieldBuilder config1 = new ProtobufFieldBuilder();
      config1.tag = 1;
      ProtobufFieldBuilder config2 = new ProtobufFieldBuilder();
      config2.tag = 2;
      ProtobufFieldBuilder config3 = new ProtobufFieldBuilder();
      config3.tag = 3;
      ProtobufFieldBuilder config4 = new ProtobufFieldBuilder();
      config4.tag = 4;
      ProtobufFieldBuilder config5 = new ProtobufFieldBuilder();
      config5.tag = 5;
      ProtobufFieldBuilder config6 = new ProtobufFieldBuilder();
      config6.tag = 6;
      ProtobufFieldBuilder config7 = new ProtobufFieldBuilder();
      config7.tag = 7;
      String name = NPStringFog.decode("");
      Map annotations = StringUtils.toMap(app.di.MessageFormatter.annotation(Protobuf.class, config1.build()));
      NamedAnnotations descriptor = new NamedAnnotations(name, annotations);
      FIELD_1 = descriptor;
      name = NPStringFog.decode("");
      annotations = StringUtils.toMap(app.di.MessageFormatter.annotation(Protobuf.class, config2.build()));
      descriptor = new NamedAnnotations(name, annotations);
      FIELD_2 = descriptor;
      name = NPStringFog.decode("");
      annotations = StringUtils.toMap(app.di.MessageFormatter.annotation(Protobuf.class, config3.build()));
      descriptor = new NamedAnnotations(name, annotations);
      FIELD_3 = descriptor;
      name = NPStringFog.decode("");
      annotations = StringUtils.toMap(app.di.MessageFormatter.annotation(Protobuf.class, config4.build()));
      descriptor = new NamedAnnotations(name, annotations);
      FIELD_4 = descriptor;
      name = NPStringFog.decode("");
      annotations = StringUtils.toMap(app.di.MessageFormatter.annotation(Protobuf.class, config5.build()));
      descriptor = new NamedAnnotations(name, annotations);
      FIELD_5 = descriptor;
      name = NPStringFog.decode("");
      annotations = StringUtils.toMap(app.di.MessageFormatter.annotation(Protobuf.class, config6.build()));
      descriptor = new NamedAnnotations(name, annotations);
      FIELD_6 = descriptor;
      name = NPStringFog.decode("");
      annotations = StringUtils.toMap(app.di.MessageFormatter.annotation(Protobuf.class, config7.build()));
      descriptor = new NamedAnnotations(name, annotations);
      FIELD_7 = descriptor;
   }

   /**
    * Fields go out in ascending tag order; when the context is a ProtoWriter, add skips null and
    * default values, so an all-default record encodes to zero bytes and writeNested may then drop
    * it.
    */
   private static void writeRecord(RecordModel record, ObjectEncoderContext context) throws IOException {
      context.add(FIELD_1, record.field1);
      context.add(FIELD_2, record.field2);
      context.add(FIELD_3, record.field3);
      context.add(FIELD_4, record.field4);
      context.add(FIELD_5, record.field5);
      context.add(FIELD_6, record.field6);
      context.add(FIELD_7, record.field7);
   }

   @Override
   public final void encode(final Object value, final Object context) throws IOException {
      // A value that is not a RecordModel fails the cast with ClassCastException, as does a
      // context that is not an ObjectEncoderContext.
      writeRecord((RecordModel) value, (ObjectEncoderContext) context);
   }
}
