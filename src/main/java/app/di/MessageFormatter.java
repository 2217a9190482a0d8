package app.di;

import app.codec2.ProtoAnnotation;
import app.codec2.ProtoIntBuilder;
import app.media.StringUtils;
import app.net.model.NamedAnnotations;

import java.util.HashMap;
import java.util.Map;

/** String-building and field-descriptor helpers. */
public abstract class MessageFormatter {
    public static String appendAndClose(StringBuilder sb, String text, char close) {
        sb.append(text);
        sb.append(close);
        return sb.toString();
    }

    /** A property map holding {@code property} under its type. */
    public static Map annotation(Class type, Object property) {
        HashMap map = new HashMap();
        map.put(type, property);
        return map;
    }

    public static Map annotationOf(Class type, Object property) {
        return annotation(type, property);
    }

    public static Map field(Class type, Object property) {
        return annotation(type, property);
    }

    /** {@code descriptor} with the protobuf field number {@code tag}. */
    public static NamedAnnotations withTag(int tag, NamedAnnotations descriptor) {
        ProtoIntBuilder builder = new ProtoIntBuilder();
        builder.tag = tag;
        return new NamedAnnotations(descriptor.name, StringUtils.toMap(annotation(ProtoAnnotation.class, builder.build())));
    }

    /** {@code prefix + value + suffix}. */
    public static String format(String prefix, String value, String suffix) {
        return prefix + value + suffix;
    }
}
