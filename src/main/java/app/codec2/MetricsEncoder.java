/*
 * Serializes a ClientMetrics object field by field through an ObjectEncoderContext, using one
 * shared encoder instance. Class loading builds fourteen named descriptors, each carrying a
 * ProtoAnnotation whose tag is a field number from 1 to 14. encode then pairs each descriptor with
 * a value in tag order, so the descriptors and the add calls must stay in step.
 */
package app.codec2;

import app.media.StringUtils;
import app.net.model.ObjectEncoderContext;
import app.net.model.NamedAnnotations;
import app.net.model.ObjectEncoder;
import app.di.MessageFormatter;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.IOException;

public final class MetricsEncoder implements ObjectEncoder {
    /**
     * Each descriptor pairs a field name with its tag annotation; the tag, not the Java field name
     * or its place in this list, fixes the field number, so tags are assigned in the static block.
     */
    public static final NamedAnnotations appInfo;
    public static final NamedAnnotations clientInfo;
    public static final NamedAnnotations component;
    public static final NamedAnnotations deviceInfo;
    public static final NamedAnnotations errorCode;
    public static final NamedAnnotations eventCode;
    public static final NamedAnnotations eventName;
    public static final NamedAnnotations hostInfo;
    /**
     * Has no instance fields, so encode keeps nothing between calls and the one instance can be
     * shared.
     */
    public static final MetricsEncoder instance = new MetricsEncoder();
    public static final NamedAnnotations logSource;
    public static final NamedAnnotations metadata;
    public static final NamedAnnotations networkInfo;
    public static final NamedAnnotations osInfo;
    public static final NamedAnnotations sessionInfo;
    public static final NamedAnnotations timeInfo;

    static {
        // Each group of three lines builds one descriptor: a fresh ProtoIntBuilder gets its tag,
        // the built value is passed with ProtoAnnotation.class to MessageFormatter.annotation, and
        // the result, through StringUtils.toMap, becomes the descriptor's annotation map.
        ProtoIntBuilder protoIntBuilder = new ProtoIntBuilder();
        protoIntBuilder.tag = 1;
        // Tag 1; each builder is used for one descriptor only, so every descriptor gets its own
        // built value.
        clientInfo = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.annotation(ProtoAnnotation.class, protoIntBuilder.build())));
        ProtoIntBuilder protoIntBuilder2 = new ProtoIntBuilder();
        protoIntBuilder2.tag = 2;
        // Tag 2 and each following group repeat the same pattern with the next number.
        sessionInfo = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.annotation(ProtoAnnotation.class, protoIntBuilder2.build())));
        ProtoIntBuilder protoIntBuilder3 = new ProtoIntBuilder();
        protoIntBuilder3.tag = 3;
        deviceInfo = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.annotation(ProtoAnnotation.class, protoIntBuilder3.build())));
        ProtoIntBuilder protoIntBuilder4 = new ProtoIntBuilder();
        protoIntBuilder4.tag = 4;
        osInfo = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.annotation(ProtoAnnotation.class, protoIntBuilder4.build())));
        ProtoIntBuilder protoIntBuilder5 = new ProtoIntBuilder();
        protoIntBuilder5.tag = 5;
        logSource = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.annotation(ProtoAnnotation.class, protoIntBuilder5.build())));
        ProtoIntBuilder protoIntBuilder6 = new ProtoIntBuilder();
        protoIntBuilder6.tag = 6;
        networkInfo = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.annotation(ProtoAnnotation.class, protoIntBuilder6.build())));
        ProtoIntBuilder protoIntBuilder7 = new ProtoIntBuilder();
        protoIntBuilder7.tag = 7;
        appInfo = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.annotation(ProtoAnnotation.class, protoIntBuilder7.build())));
        ProtoIntBuilder protoIntBuilder8 = new ProtoIntBuilder();
        protoIntBuilder8.tag = 8;
        timeInfo = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.annotation(ProtoAnnotation.class, protoIntBuilder8.build())));
        ProtoIntBuilder protoIntBuilder9 = new ProtoIntBuilder();
        protoIntBuilder9.tag = 9;
        eventName = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.annotation(ProtoAnnotation.class, protoIntBuilder9.build())));
        ProtoIntBuilder protoIntBuilder10 = new ProtoIntBuilder();
        protoIntBuilder10.tag = 10;
        eventCode = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.annotation(ProtoAnnotation.class, protoIntBuilder10.build())));
        ProtoIntBuilder protoIntBuilder11 = new ProtoIntBuilder();
        protoIntBuilder11.tag = 11;
        errorCode = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.annotation(ProtoAnnotation.class, protoIntBuilder11.build())));
        ProtoIntBuilder protoIntBuilder12 = new ProtoIntBuilder();
        protoIntBuilder12.tag = 12;
        component = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.annotation(ProtoAnnotation.class, protoIntBuilder12.build())));
        ProtoIntBuilder protoIntBuilder13 = new ProtoIntBuilder();
        protoIntBuilder13.tag = 13;
        hostInfo = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.annotation(ProtoAnnotation.class, protoIntBuilder13.build())));
        ProtoIntBuilder protoIntBuilder14 = new ProtoIntBuilder();
        protoIntBuilder14.tag = 14;
        // Tag 14 is the last; a new field needs its own tag here and a matching add call in
        // encode.
        metadata = new NamedAnnotations(NPStringFog.decode(""), StringUtils.toMap(MessageFormatter.annotation(ProtoAnnotation.class, protoIntBuilder14.build())));
    }

    /**
     * Both arguments arrive untyped: obj must be a ClientMetrics and obj2 an ObjectEncoderContext,
     * or the casts throw ClassCastException.
     */
    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ClientMetrics clientMetrics = (ClientMetrics) obj;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) obj2;
        // Fields are added in ascending tag order, matching the static block.
        encoderContext.add(clientInfo, clientMetrics.clientInfo);
        encoderContext.add(sessionInfo, clientMetrics.sessionInfo);
        // Tags 3, 6 and 7 are always given null instead of a value from clientMetrics.
        encoderContext.add(deviceInfo, null);
        encoderContext.add(osInfo, clientMetrics.osInfo);
        encoderContext.add(logSource, clientMetrics.logSource);
        encoderContext.add(networkInfo, null);
        encoderContext.add(appInfo, null);
        encoderContext.add(timeInfo, clientMetrics.timeInfo);
        encoderContext.add(eventName, clientMetrics.eventName);
        encoderContext.add(eventCode, clientMetrics.eventCode);
        encoderContext.add(errorCode, clientMetrics.errorCode);
        encoderContext.add(component, clientMetrics.component);
        encoderContext.add(hostInfo, clientMetrics.hostInfo);
        // An IOException from any add stops encoding and propagates to the caller, with the
        // earlier fields already added.
        encoderContext.add(metadata, clientMetrics.metadata);
    }
}
