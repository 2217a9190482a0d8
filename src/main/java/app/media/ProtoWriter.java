/*
 * Serializes objects into protocol buffer wire format on an OutputStream. writeValue dispatches on
 * the runtime type: strings, byte arrays, numbers, booleans and enums become tagged fields,
 * collections repeated fields, maps repeated key/value entries, and other objects go through a
 * registered object or value encoder or the fallback encoder. Field numbers and integer encodings
 * come from the Protobuf annotation on each NamedAnnotations descriptor. Nested messages are
 * encoded twice, first into a counting stream for their length and then into the real stream, so
 * every encoder must produce the same bytes both times.
 */
package app.media;

import app.net.model.EncodingException;
import app.net.model.NamedAnnotations;
import app.net.model.ObjectEncoder;
import app.net.model.ObjectEncoderContext;
import app.net.model.ValueEncoder;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ProtoWriter implements ObjectEncoderContext {
   public static final Charset CHARSET;
   public static final NamedAnnotations ENTRY_KEY;
   public static final NamedAnnotations ENTRY_VALUE;
   public static final MapEntryWriter ENTRY_ENCODER;
   /**
    * Not final because writeNested points it at a counting stream during the measuring pass.
    */
   public OutputStream out;
   /**
    * One shared context reused for every value-encoder call; writeValue resets its fields before
    * each use.
    */
   public final ValueEncoderContext lengthBuffer;
   /**
    * Looked up by the exact runtime class, so a subclass does not match its parent's encoder.
    */
   public final HashMap objectEncoders;
   public final HashMap valueEncoders;
   public final ObjectEncoder fallbackEncoder;

   static {
      CHARSET = Charset.forName(NPStringFog.decode(""));
      // Descriptors for map entries: field 1 carries the key and field 2 the value, both used by
      // MapEntryWriter.
      ProtobufFieldBuilder config1 = new ProtobufFieldBuilder();
      config1.tag = 1;
      String name = NPStringFog.decode("");
      Map annotations = StringUtils.toMap(app.di.MessageFormatter.annotation(Protobuf.class, config1.build()));
      NamedAnnotations descriptor = new NamedAnnotations(name, annotations);
      ENTRY_KEY = descriptor;
      ProtobufFieldBuilder config2 = new ProtobufFieldBuilder();
      config2.tag = 2;
      name = NPStringFog.decode("");
      annotations = StringUtils.toMap(app.di.MessageFormatter.annotation(Protobuf.class, config2.build()));
      descriptor = new NamedAnnotations(name, annotations);
      ENTRY_VALUE = descriptor;
      ENTRY_ENCODER = MapEntryWriter.ENTRY_INSTANCE;
   }

   public ProtoWriter(ByteArrayOutputStream outputStream, HashMap objectEncoders, HashMap valueEncoders, ObjectEncoder fallbackEncoder) {
      this.lengthBuffer = new ValueEncoderContext(this, 0);
      this.out = outputStream;
      this.objectEncoders = objectEncoders;
      this.valueEncoders = valueEncoders;
      this.fallbackEncoder = fallbackEncoder;
   }

   /**
    * Throws EncodingException when the descriptor carries no Protobuf annotation, so each field
    * written through here needs one.
    */
   public static int getTag(final NamedAnnotations namedAnnotations) {
      Protobuf field = (Protobuf) namedAnnotations.getAnnotation(Protobuf.class);
      if (field != null) {
         return ((ProtobufField)field).tag;
      } else {
         throw new EncodingException(NPStringFog.decode(""));
      }
   }

   @Override
   public final ObjectEncoderContext add(final NamedAnnotations namedAnnotations, final Object value) throws IOException {
      // Passes skipDefault true, so empty strings, zero numbers, false and empty arrays add
      // nothing at top level; null is skipped in every case.
      this.writeValue(namedAnnotations, value, true);
      return this;
   }

   public final void writeValue(final NamedAnnotations namedAnnotations, final Object value, final boolean skipDefault) throws IOException {
      if (value == null) {
         return;
      }
      if (value instanceof CharSequence) {
         CharSequence sequence = (CharSequence) value;
         if (!skipDefault || sequence.length() != 0) {
            // The key is the field number shifted left 3 with wire type 2 in the low bits, so
            // field 1 gives 0x0A; then come the byte count and the bytes in CHARSET.
            this.writeVarint32(getTag(namedAnnotations) << 3 | 2);
            byte[] bytes = sequence.toString().getBytes(CHARSET);
            this.writeVarint32(bytes.length);
            this.out.write(bytes);
         }
      } else if (value instanceof Collection) {
         // Elements use skipDefault false so zeros and empty strings inside a repeated field keep
         // their place.
         for (Object element : (Collection) value) {
            this.writeValue(namedAnnotations, element, false);
         }
      } else if (value instanceof Map) {
         // Each entry becomes its own length-delimited message under this field's tag.
         for (Map.Entry entry : (Set<Map.Entry>) ((Map) value).entrySet()) {
            this.writeNested(ENTRY_ENCODER, namedAnnotations, entry, false);
         }
      } else if (value instanceof Double) {
         double doubleValue = (Double) value;
         if (!skipDefault || doubleValue != 0.0) {
            this.writeVarint32(getTag(namedAnnotations) << 3 | 1);
            this.out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(doubleValue).array());
         }
      } else if (value instanceof Float) {
         float floatValue = (Float) value;
         if (!skipDefault || floatValue != 0.0F) {
            this.writeVarint32(getTag(namedAnnotations) << 3 | 5);
            this.out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
         }
      } else if (value instanceof Number) {
         this.writeLongField(namedAnnotations, ((Number) value).longValue(), skipDefault);
      } else if (value instanceof Boolean) {
         this.writeIntField(namedAnnotations, ((Boolean) value).booleanValue() ? 1 : 0, skipDefault);
      } else if (value instanceof byte[]) {
         byte[] bytes = (byte[]) value;
         if (!skipDefault || bytes.length != 0) {
            this.writeVarint32(getTag(namedAnnotations) << 3 | 2);
            this.writeVarint32(bytes.length);
            this.out.write(bytes);
         }
      } else {
         // After the built-in types the order is object encoders, value encoders, NumberedEnum
         // numbers, enum ordinals, then the fallback encoder.
         ObjectEncoder objectEncoder = (ObjectEncoder) this.objectEncoders.get(value.getClass());
         if (objectEncoder != null) {
            this.writeNested(objectEncoder, namedAnnotations, value, skipDefault);
            return;
         }
         ValueEncoder valueEncoder = (ValueEncoder) this.valueEncoders.get(value.getClass());
         if (valueEncoder != null) {
            ValueEncoderContext context = this.lengthBuffer;
            context.encoded = false;
            context.field = namedAnnotations;
            context.skipDefault = skipDefault;
            valueEncoder.encode(value, context);
            return;
         }
         if (value instanceof NumberedEnum) {
            // Enums always skip a zero value here, whatever skipDefault the caller passed.
            this.writeIntField(namedAnnotations, ((NumberedEnum) value).getNumber(), true);
            return;
         }
         if (value instanceof Enum) {
            this.writeIntField(namedAnnotations, ((Enum) value).ordinal(), true);
            return;
         }
         this.writeNested(this.fallbackEncoder, namedAnnotations, value, skipDefault);
      }
   }

   @Override
   public final ObjectEncoderContext writeInt32(final NamedAnnotations namedAnnotations, final int arg) throws IOException {
      this.writeIntField(namedAnnotations, arg, true);
      return this;
   }

   @Override
   public final ObjectEncoderContext writeInt64(final NamedAnnotations namedAnnotations, final long l) throws IOException {
      this.writeLongField(namedAnnotations, l, true);
      return this;
   }

   public final void writeIntField(final NamedAnnotations namedAnnotations, final int value, final boolean skipDefault) throws IOException {
      if (!skipDefault || value != 0) {
         Protobuf field = (Protobuf) namedAnnotations.getAnnotation(Protobuf.class);
         if (field == null) {
            throw new EncodingException(NPStringFog.decode(""));
         }
         ProtobufField key = (ProtobufField) field;
         int tag = key.tag;
         // The encoding's ordinal picks the form: 0 writes a plain varint, 1 a zigzag varint and 2
         // four little-endian bytes with wire type 5; any other ordinal writes nothing.
         int ordinal = key.encoding.ordinal();
         if (ordinal == 0) {
            this.writeVarint32(tag << 3);
            this.writeVarint32(value);
         } else if (ordinal == 1) {
            // zigzag encoding
            this.writeVarint32(tag << 3);
            // Zigzag: (v + v) ^ (v >> 31) maps 0, -1, 1, -2 to 0, 1, 2, 3; for -3, -6 ^ -1 is 5.
            this.writeVarint32(value + value ^ value >> 31);
         } else if (ordinal == 2) {
            this.writeVarint32(tag << 3 | 5);
            this.out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
         }
      }
   }

   public final void writeLongField(final NamedAnnotations namedAnnotations, final long value, final boolean skipDefault) throws IOException {
      if (!skipDefault || value != 0L) {
         Protobuf field = (Protobuf) namedAnnotations.getAnnotation(Protobuf.class);
         if (field == null) {
            throw new EncodingException(NPStringFog.decode(""));
         }
         ProtobufField key = (ProtobufField) field;
         int tag = key.tag;
         int ordinal = key.encoding.ordinal();
         if (ordinal == 0) {
            this.writeVarint32(tag << 3);
            this.writeVarint64(value);
         } else if (ordinal == 1) {
            // zigzag encoding
            this.writeVarint32(tag << 3);
            // Same zigzag on 64 bits: for -1, -1 ^ -2 is 1.
            this.writeVarint64(value >> 63 ^ value + value);
         } else if (ordinal == 2) {
            this.writeVarint32(tag << 3 | 1);
            this.out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array());
         }
      }
   }

   public final void writeNested(final ObjectEncoder objectEncoder, final NamedAnnotations namedAnnotations, final Object value, final boolean skipDefault) throws IOException {
      long length;
      // first pass only measures the encoded length
      try (LengthCountingStream counter = new LengthCountingStream(0)) {
         counter.count = 0L;
         OutputStream original = this.out;
         this.out = counter;
         try {
            objectEncoder.encode(value, this);
         } finally {
            // Restored in finally so a throwing encoder does not leave later writes going to the
            // counter.
            this.out = original;
         }
         length = counter.count;
      }
      // With skipDefault an empty nested message is dropped entirely, tag included.
      if (skipDefault && length == 0L) {
         return;
      }
      this.writeVarint32(getTag(namedAnnotations) << 3 | 2);
      this.writeVarint64(length);
      objectEncoder.encode(value, this);
   }

   public final void writeVarint32(int value) throws IOException {
      // Emits 7 bits per byte, low group first, setting the top bit on all but the last; 300
      // becomes 0xAC 0x02. The unsigned shift lets a negative int end after five bytes.
      while ((value & ~0x7f) != 0L) {
         this.out.write(value & 0x7f | 0x80);
         value >>>= 7;
      }
      this.out.write(value & 0x7f);
   }

   public final void writeVarint64(long value) throws IOException {
      // Same scheme for longs; a negative value takes ten bytes.
      while ((~0x7fL & value) != 0L) {
         this.out.write((int) value & 0x7f | 0x80);
         value >>>= 7;
      }
      this.out.write((int) value & 0x7f);
   }
}
