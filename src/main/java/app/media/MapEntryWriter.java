/*
 * Encodes a Map.Entry as a two-field message, or refuses the object, depending on the kind chosen
 * at construction.
 */
package app.media;

import app.net.model.EncodingException;
import app.net.model.ObjectEncoder;
import app.net.model.ObjectEncoderContext;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.IOException;
import java.util.Map;

public final class MapEntryWriter implements ObjectEncoder {
   public static final MapEntryWriter ENTRY_INSTANCE = new MapEntryWriter(0);
   public static final MapEntryWriter FALLBACK_INSTANCE = new MapEntryWriter(1);
   public final int kind;

   public MapEntryWriter(int kind) {
      this.kind = kind;
   }

   @Override
   public final void encode(Object object, Object context) throws IOException {
      // Kind 0 writes the key under tag 1 and the value under tag 2; every other kind, including
      // FALLBACK_INSTANCE, throws an EncodingException naming the object's class.
      switch (this.kind) {
         case 0:
            Map.Entry value = (Map.Entry) object;
            ObjectEncoderContext ctx = (ObjectEncoderContext) context;
            ctx.add(ProtoWriter.ENTRY_KEY, value.getKey());
            ctx.add(ProtoWriter.ENTRY_VALUE, value.getValue());
            return;
      }
      // String.valueOf turns a null canonical name, as for anonymous classes, into text.
      String className = String.valueOf(object.getClass().getCanonicalName());
      throw new EncodingException(NPStringFog.decode("").concat(className));
   }
}
