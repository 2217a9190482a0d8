/*
 * Serves several unrelated single-method interfaces from one class and picks the behaviour of
 * every method by the kind fixed at construction. Kind 0 builds extractors, 4 and 5 give fixed
 * read results, 8 to 15 create empty Gson collections, 2, 7 and 21 to 24 are value mappers, and 17
 * and 18 choose secure-storage key ciphers. Each method switches on kind on its own, and a kind it
 * does not handle falls into that method's default branch. The caller must therefore pair a kind
 * with the interface it actually calls. Instances hold no state besides kind, so one instance can
 * serve repeated calls.
 */
package app.core2;

import adapters.Creator;
import adapters.TimedValue;

import app.common.Pair;
import app.config2.SecureStore;
import app.container.ContainerExtractor;
import app.encode.Encoder;
import app.extract.Extractor;
import app.extract.ExtractorListFactory;
import app.function.ValueMapper;
import app.holder.EmptyHolder;
import app.media.Preconditions;
import app.media2.Continuation;
import app.media2.Task;
import app.messaging.MessageEvent;
import app.reader.TaskReader;
import app.result.ValueFunction;
import app.prefs.MigrationOptions;
import app.text.AnnotationSpan;
import app.text.Caption;
import app.text.CaptionBuilder;
import app.text.EmphasisSpan;
import app.text.PlainSpan;
import app.text.SpanBundles;
import app.text.VoiceSpan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ObjectConstructor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

public final class MultiAdapter implements ExtractorListFactory, TaskReader, Continuation, ValueFunction, ObjectConstructor, com.it_nomads.fluttersecurestorage.ciphers.KeyCipherFunction, com.it_nomads.fluttersecurestorage.ciphers.StorageCipherFunction, ValueMapper {
    /**
     * Selects the branch that every interface method takes. It is final, so an instance never
     * changes behaviour after construction.
     */
    public final int kind;

    public MultiAdapter(int kind) {
        this.kind = kind;
    }

    public MultiAdapter(Object obj, int kind) {
        this.kind = kind;
    }

    @Override // app.extract.ExtractorListFactory
    public final Extractor[] createExtractors() {
        // Kind 0 returns a single FlaggedExtractor built from 16 and Creator.DEFAULT. Every other
        // kind, not only the ones meant for this interface, returns a single new
        // ContainerExtractor. Each call allocates a fresh array and fresh extractors.
        switch (this.kind) {
            case 0:
                return new Extractor[]{new FlaggedExtractor(16, Creator.DEFAULT)};
            default:
                return new Extractor[]{new ContainerExtractor()};
        }
    }

    @Override // app.reader.TaskReader
    public final Object read(Task task) throws IOException {
        Object result;
        int mode = this.kind;
        // Kinds 4 and 5 return fixed values without looking at the task. Kind 4 gives the boxed
        // Integer 403 and kind 5 gives the autoboxed -1. Every other kind reads the task's cached
        // result below.
        if (mode != 4) {
            if (mode != 5) {
                // The cached result must be a Bundle or null. Any other type makes this cast throw
                // ClassCastException.
                Bundle bundle = (Bundle) task.getCachedResult();
                String msg = NPStringFog.decode("");
                // A null bundle fails at once with the generic message built above.
                if (bundle != null) {
                    result = bundle.getString(NPStringFog.decode(""));
                    // Two string keys are tried in order, and the first non-null value becomes the
                    // result. Error handling runs only when both keys are missing.
                    if (result == null && (result = bundle.getString(NPStringFog.decode(""))) == null) {
                        String error = bundle.getString(NPStringFog.decode(""));
                        // One specific error string is mapped to its own fixed message. Any other
                        // non-null error text is thrown unchanged as the IOException message.
                        if (NPStringFog.decode("").equals(error)) {
                            throw new IOException(NPStringFog.decode(""));
                        }
                        if (error != null) {
                            throw new IOException(error);
                        }
                        // With no result and no error, the whole bundle is logged as a warning. A
                        // fresh Throwable is attached for a stack trace, and the method then fails
                        // with the generic message.
                        String warning = new StringBuilder(NPStringFog.decode("")).append(bundle).toString();
                        Throwable throwable = new Throwable();
                        Log.w(NPStringFog.decode(""), warning, throwable);
                        throw new IOException(msg);
                    }
                } else {
                    throw new IOException(msg);
                }
            } else {
                result = -1;
            }
        } else {
            result = Integer.valueOf(403);
        }
        return result;
    }

    // Gson's default collections, in the order Gson declares them (its own constructors are private).
    @Override // com.google.gson.internal.ObjectConstructor
    public final Object construct() {
        // Kinds 8 to 15 map to fixed collection types. Any other kind, not only 16, returns a
        // ConcurrentSkipListMap. Every call returns a new, empty instance.
        switch (this.kind) {
            case 8:
                return new ArrayList();
            case 9:
                return new LinkedHashSet();
            case 10:
                return new TreeSet();
            case 11:
                return new ArrayDeque();
            case 12:
                return new LinkedTreeMap();
            case 13:
                return new LinkedHashMap();
            case 14:
                return new TreeMap();
            case 15:
                return new ConcurrentHashMap();
            default:
                return new ConcurrentSkipListMap();
        }
    }

    @Override // app.function.ValueMapper
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 2:
                // Kind 2 joins the pair's two parts with a decoded separator. String concatenation
                // turns a null part into the text "null" rather than throwing.
                return ((Pair) obj).first + NPStringFog.decode("") + ((Pair) obj).second;
            case 7:
                {
                    MessageEvent event = (MessageEvent) obj;
                    Encoder encoder = com.google.firebase.messaging.MessageEventEncoder.INSTANCE;
                    // The buffer is local to this call, so concurrent calls never share output.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    try {
                        encoder.encode(stream, event);
                    } catch (IOException e) {
                        // Encoding errors are ignored; whatever was written is returned.
                    }
                    return stream.toByteArray();
                }
            case 21:
                // Kind 21 returns the caption's z-index unchanged.
                return ((Caption) obj).zIndex;
            case 22:
                // Kind 22 rebuilds a Caption from a Bundle and is the inverse of kind 23. Every
                // key is optional, and a missing key leaves the builder's default for that field
                // in place.
                Bundle bundle = (Bundle) obj;
                String textKey = Caption.KEY_TEXT;
                CaptionBuilder builder = new CaptionBuilder();
                CharSequence text = bundle.getCharSequence(Caption.KEY_TEXT);
                // Text is set only when present, and setting it clears any bitmap, so text and
                // bitmap stay mutually exclusive in the builder.
                if (text != null) {
                    builder.text = text;
                    builder.bitmap = null;
                    // Without a span list, the plain CharSequence is kept as it is. With one, the
                    // text is copied into a Spannable and each stored span is applied again at its
                    // saved start, end and flags.
                    ArrayList spanBundles = bundle.getParcelableArrayList(Caption.KEY_SPANS);
                    if (spanBundles != null) {
                        Spannable spannable = SpannableString.valueOf(text);
                        int size = spanBundles.size();
                        for (int index = 0; index < size; index++) {
                            Bundle spanBundle = (Bundle) spanBundles.get(index);
                            int start = spanBundle.getInt(SpanBundles.KEY_START);
                            int end = spanBundle.getInt(SpanBundles.KEY_END);
                            int flags = spanBundle.getInt(SpanBundles.KEY_FLAGS);
                            // A missing type defaults to -1, so a span bundle without a type
                            // matches no branch and is dropped. Any type outside 1 to 4 is dropped
                            // the same way.
                            int type = spanBundle.getInt(SpanBundles.KEY_TYPE, -1);
                            Bundle params = spanBundle.getBundle(SpanBundles.KEY_PARAMS);
                            // The numbers mean 1 annotation, 2 emphasis, 3 plain and 4 voice,
                            // matching the values kind 23 writes.
                            if (type != 1) {
                                if (type != 2) {
                                    if (type != 3) {
                                        if (type == 4) {
                                            // params.getClass() works as a null check, so a span
                                            // bundle missing its params throws
                                            // NullPointerException here. The same check on
                                            // voiceName rejects a voice span without a name.
                                            params.getClass();
                                            String voiceName = params.getString(VoiceSpan.KEY_NAME);
                                            voiceName.getClass();
                                            spannable.setSpan(new VoiceSpan(voiceName), start, end, flags);
                                        }
                                    } else {
                                        spannable.setSpan(new PlainSpan(), start, end, flags);
                                    }
                                } else {
                                    params.getClass();
                                    // Emphasis needs a params bundle, but its three ints fall back
                                    // to 0 when their keys are missing.
                                    int markShape = params.getInt(EmphasisSpan.KEY_MARK_SHAPE);
                                    int markFill = params.getInt(EmphasisSpan.KEY_MARK_FILL);
                                    int position = params.getInt(EmphasisSpan.KEY_POSITION);
                                    spannable.setSpan(new EmphasisSpan(markShape, markFill, position), start, end, flags);
                                }
                            } else {
                                // An annotation span needs both a params bundle and a non-null
                                // text, or getClass() throws NullPointerException. The position
                                // falls back to 0 when missing.
                                params.getClass();
                                String annotationText = params.getString(AnnotationSpan.KEY_TEXT);
                                annotationText.getClass();
                                spannable.setSpan(new AnnotationSpan(annotationText, params.getInt(AnnotationSpan.KEY_POSITION)), start, end, flags);
                            }
                        }
                        // The spanned copy replaces the plain text set above, and the bitmap is
                        // cleared again to keep the two exclusive.
                        builder.text = spannable;
                        builder.bitmap = null;
                    }
                }
                // The alignments are read back as Serializable values. A missing or null alignment
                // leaves the builder's value untouched.
                Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(Caption.KEY_TEXT_ALIGNMENT);
                if (textAlignment != null) {
                    builder.textAlignment = textAlignment;
                }
                Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(Caption.KEY_MULTI_ROW_ALIGNMENT);
                if (multiRowAlignment != null) {
                    builder.multiRowAlignment = multiRowAlignment;
                }
                // A parcelled bitmap takes priority over stored bytes. Either form replaces the
                // text, so a bundle holding text and a bitmap ends up with only the bitmap.
                Bitmap bitmap = (Bitmap) bundle.getParcelable(Caption.KEY_BITMAP_PARCELABLE);
                if (bitmap != null) {
                    builder.bitmap = bitmap;
                    builder.text = null;
                } else {
                    byte[] byteArray = bundle.getByteArray(Caption.KEY_BITMAP_BYTES);
                    if (byteArray != null) {
                        // BitmapFactory returns null for bytes it cannot decode. In that case the
                        // caption is left with neither text nor bitmap.
                        builder.bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        builder.text = null;
                    }
                }
                String lineKey = Caption.KEY_LINE;
                // Line and line type are applied only together. A line stored without its type, or
                // a type without its line, is ignored.
                if (bundle.containsKey(lineKey)) {
                    String lineTypeKey = Caption.KEY_LINE_TYPE;
                    if (bundle.containsKey(lineTypeKey)) {
                        float line = bundle.getFloat(lineKey);
                        int lineType = bundle.getInt(lineTypeKey);
                        builder.line = line;
                        builder.lineType = lineType;
                    }
                }
                String lineAnchorKey = Caption.KEY_LINE_ANCHOR;
                if (bundle.containsKey(lineAnchorKey)) {
                    builder.lineAnchor = bundle.getInt(lineAnchorKey);
                }
                String positionKey = Caption.KEY_POSITION;
                if (bundle.containsKey(positionKey)) {
                    builder.position = bundle.getFloat(positionKey);
                }
                String positionAnchorKey = Caption.KEY_POSITION_ANCHOR;
                if (bundle.containsKey(positionAnchorKey)) {
                    builder.positionAnchor = bundle.getInt(positionAnchorKey);
                }
                String textSizeKey = Caption.KEY_TEXT_SIZE;
                // As with line, text size and its type are applied only as a pair. Either one
                // alone leaves both builder defaults in place.
                if (bundle.containsKey(textSizeKey)) {
                    String textSizeTypeKey = Caption.KEY_TEXT_SIZE_TYPE;
                    if (bundle.containsKey(textSizeTypeKey)) {
                        float textSize = bundle.getFloat(textSizeKey);
                        int textSizeType = bundle.getInt(textSizeTypeKey);
                        builder.textSize = textSize;
                        builder.textSizeType = textSizeType;
                    }
                }
                String sizeKey = Caption.KEY_SIZE;
                if (bundle.containsKey(sizeKey)) {
                    builder.size = bundle.getFloat(sizeKey);
                }
                String bitmapHeightKey = Caption.KEY_BITMAP_HEIGHT;
                if (bundle.containsKey(bitmapHeightKey)) {
                    builder.bitmapHeight = bundle.getFloat(bitmapHeightKey);
                }
                String windowColorKey = Caption.KEY_WINDOW_COLOR;
                // A stored window color switches the flag on, but the explicit flag read next can
                // switch it off again.
                if (bundle.containsKey(windowColorKey)) {
                    builder.windowColor = bundle.getInt(windowColorKey);
                    builder.windowColorSet = true;
                }
                // The color stays active only when the flag key is present and true. If the flag
                // is missing or false, windowColorSet is cleared even when a color was read. Kind
                // 23 always writes both keys, so on a round trip the original flag decides.
                if (!bundle.getBoolean(Caption.KEY_WINDOW_COLOR_SET, false)) {
                    builder.windowColorSet = false;
                }
                String verticalTypeKey = Caption.KEY_VERTICAL_TYPE;
                if (bundle.containsKey(verticalTypeKey)) {
                    builder.verticalType = bundle.getInt(verticalTypeKey);
                }
                String shearDegreesKey = Caption.KEY_SHEAR_DEGREES;
                if (bundle.containsKey(shearDegreesKey)) {
                    builder.shearDegrees = bundle.getFloat(shearDegreesKey);
                }
                String zIndexKey = Caption.KEY_Z_INDEX;
                if (bundle.containsKey(zIndexKey)) {
                    builder.zIndex = bundle.getInt(zIndexKey);
                }
                return builder.build();
            case 23:
                // Kind 23 flattens a Caption into a Bundle that kind 22 can read back.
                Caption caption = (Caption) obj;
                Bitmap captionBitmap = caption.bitmap;
                Bundle outBundle = new Bundle();
                CharSequence captionText = caption.text;
                if (captionText != null) {
                    outBundle.putCharSequence(Caption.KEY_TEXT, captionText);
                    // Only the four span classes queried below get entries in the span list. The
                    // entries are grouped by class, not by their position in the text, and each is
                    // tagged with the number that kind 22 switches on.
                    if (captionText instanceof Spanned) {
                        Spanned spanned = (Spanned) captionText;
                        String startKey = SpanBundles.KEY_START;
                        ArrayList arrayList = new ArrayList();
                        Object[] annotationSpans = spanned.getSpans(0, spanned.length(), AnnotationSpan.class);
                        for (Object spanObject : annotationSpans) {
                            AnnotationSpan annotationSpan = (AnnotationSpan) spanObject;
                            String spanText = annotationSpan.text;
                            Bundle spanParams = new Bundle();
                            spanParams.putString(AnnotationSpan.KEY_TEXT, spanText);
                            spanParams.putInt(AnnotationSpan.KEY_POSITION, annotationSpan.position);
                            arrayList.add(SpanBundles.toBundle(spanned, annotationSpan, 1, spanParams));
                        }
                        Object[] emphasisSpans = spanned.getSpans(0, spanned.length(), EmphasisSpan.class);
                        for (Object spanObject : emphasisSpans) {
                            EmphasisSpan emphasisSpan = (EmphasisSpan) spanObject;
                            int spanMarkShape = emphasisSpan.markShape;
                            Bundle spanParams = new Bundle();
                            spanParams.putInt(EmphasisSpan.KEY_MARK_SHAPE, spanMarkShape);
                            spanParams.putInt(EmphasisSpan.KEY_MARK_FILL, emphasisSpan.markFill);
                            spanParams.putInt(EmphasisSpan.KEY_POSITION, emphasisSpan.position);
                            arrayList.add(SpanBundles.toBundle(spanned, emphasisSpan, 2, spanParams));
                        }
                        Object[] plainSpans = spanned.getSpans(0, spanned.length(), PlainSpan.class);
                        for (Object spanObject : plainSpans) {
                            arrayList.add(SpanBundles.toBundle(spanned, (PlainSpan) spanObject, 3, null));
                        }
                        Object[] voiceSpans = spanned.getSpans(0, spanned.length(), VoiceSpan.class);
                        for (Object spanObject : voiceSpans) {
                            VoiceSpan voiceSpan = (VoiceSpan) spanObject;
                            String spanName = voiceSpan.name;
                            Bundle spanParams = new Bundle();
                            spanParams.putString(VoiceSpan.KEY_NAME, spanName);
                            arrayList.add(SpanBundles.toBundle(spanned, voiceSpan, 4, spanParams));
                        }
                        // The span list key is left out when no matching spans exist, and kind 22
                        // then keeps the text as a plain CharSequence.
                        if (!arrayList.isEmpty()) {
                            outBundle.putParcelableArrayList(Caption.KEY_SPANS, arrayList);
                        }
                    }
                }
                // Every layout field is written without any condition. Paired keys such as line
                // and line type are therefore always present together, and kind 22 overwrites
                // every builder default on a round trip.
                outBundle.putSerializable(Caption.KEY_TEXT_ALIGNMENT, caption.textAlignment);
                outBundle.putSerializable(Caption.KEY_MULTI_ROW_ALIGNMENT, caption.multiRowAlignment);
                outBundle.putFloat(Caption.KEY_LINE, caption.line);
                outBundle.putInt(Caption.KEY_LINE_TYPE, caption.lineType);
                outBundle.putInt(Caption.KEY_LINE_ANCHOR, caption.lineAnchor);
                outBundle.putFloat(Caption.KEY_POSITION, caption.position);
                outBundle.putInt(Caption.KEY_POSITION_ANCHOR, caption.positionAnchor);
                outBundle.putInt(Caption.KEY_TEXT_SIZE_TYPE, caption.textSizeType);
                outBundle.putFloat(Caption.KEY_TEXT_SIZE, caption.textSize);
                outBundle.putFloat(Caption.KEY_SIZE, caption.size);
                outBundle.putFloat(Caption.KEY_BITMAP_HEIGHT, caption.bitmapHeight);
                outBundle.putBoolean(Caption.KEY_WINDOW_COLOR_SET, caption.windowColorSet);
                outBundle.putInt(Caption.KEY_WINDOW_COLOR, caption.windowColor);
                outBundle.putInt(Caption.KEY_VERTICAL_TYPE, caption.verticalType);
                outBundle.putFloat(Caption.KEY_SHEAR_DEGREES, caption.shearDegrees);
                outBundle.putInt(Caption.KEY_Z_INDEX, caption.zIndex);
                // A bitmap is stored as PNG bytes under the byte key, not as a Parcelable, and
                // kind 22 decodes it from there. The result of compress is passed to checkState.
                if (captionBitmap != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    Preconditions.checkState(captionBitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream));
                    outBundle.putByteArray(Caption.KEY_BITMAP_BYTES, byteArrayOutputStream.toByteArray());
                }
                return outBundle;
            case 24:
                // Kind 24 returns the value's time, except that exactly -9223372036854775807,
                // which is Long.MIN_VALUE + 1, becomes 0. For example, 5000 stays 5000.
                long time = ((TimedValue) obj).time;
                return time == -9223372036854775807L ? 0L : time;
            default:
                // Every kind this mapper does not handle returns the shared EmptyHolder instance
                // rather than null.
                return EmptyHolder.INSTANCE;
        }
    }

    @Override // com.it_nomads.fluttersecurestorage.ciphers.KeyCipherFunction
    public final com.it_nomads.fluttersecurestorage.ciphers.KeyCipher create(Context context, MigrationOptions migrationOptions)
            throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        // Kind 17 builds a SecureStore, kind 18 a KeystoreKeyCipher, and any other kind a
        // DefaultKeyCipher. Checked exceptions from their constructors reach the caller unchanged.
        switch (this.kind) {
            case 17:
                return new SecureStore(context, migrationOptions);
            case 18:
                return new com.it_nomads.fluttersecurestorage.ciphers.KeystoreKeyCipher(context, migrationOptions);
            default:
                return new com.it_nomads.fluttersecurestorage.ciphers.DefaultKeyCipher(context, migrationOptions);
        }
    }
}
