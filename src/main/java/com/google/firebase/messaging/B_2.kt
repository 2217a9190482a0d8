/*
 * Holds many unrelated roles in one class: an Int tag set by the constructor picks the role, and
 * four untyped slots (first, second, third, fourth) hold that role's state. Some methods branch on
 * the tag (release, setKeySize, onError, onSuccess, get), while the rest cast the slots to the
 * types one particular constructor stored, so an instance must only receive calls meant for the
 * constructor that built it. Roles include an AES-GCM storage cipher whose key is wrapped in
 * shared preferences, a subpicture bitmap parser, a glyph metadata index, an action-mode adapter
 * with wrapper caches, a camera surface processor, redirect and retry handling for network
 * requests, key and parameter builders, and lazy instance providers. State flows through the
 * slots: constructors or setters fill them, and later calls read them, sometimes caching derived
 * data in a slot that was empty.
 */
package com.google.firebase.messaging

import aead.CtrHmacKey
import aead.CtrHmacParameters
import aead.GcmKeyParameters
import aead.EaxKeyParameters
import aead.Variant
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.media.AudioTrack
import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.os.Handler
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.SparseArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.Surface
import audio.AudioDefaults
import audio.OutputCapabilities
import audio.RoutingListener
import binding.Binding
import bytedata.ByteSequence
import androidx.media3.common.util.ParsableBitArray
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.Util
import bytes.Consumer
import callback.MultiCallback
import camera.SurfaceException
import camera.SurfaceTask
import camera.TransformationInfo
import channel.ResultHandler
import kotlinx.coroutines.channels.BufferOverflow as OverflowPolicy
import androidx.core.util.Preconditions
import clock.Clock
import codec.OutputConfig
import codec.ParseOptions
import codec.SampleParser
import codec.TimedCues
import com.google.common.collect.ImmutableList
import com.solretra.zfdcegdky.np.NPStringFog
import common.Logger
import common.MainExecutors
import app.media.PreferenceMigrator
import common.Strings
import common.Threads
import completion.Completer
import config.ConfigProvider
import consumers.EventConsumer
import deferred.OutputsCloser
import deferred.ProducerBlock
import effect.NodeInput
import effect.OutputMap
import effect.ProcessorNode
import effect.SurfaceEdge
import effect.SurfaceTransform
import encoding.EncodedData
import encoding.EncodedDataCopy
import encoding.EncoderCallback
import encoding.OutputInfo
import flatbuffer.MetadataList
import kotlinx.coroutines.CoroutineScope as Scope
import flows.BlockFlow
import futures.FutureChains
import glyph.GlyphEntry
import glyph.GlyphNode
import http.Interceptor
import http.RequestError
import ids.FieldKey
import inject.InstanceProvider
import io.flutter.embedding.engine.FlutterJNI
import items.InternalMenuItem
import keys.ValueHolder
import kotlin.coroutines.EmptyCoroutineContext
import loader.LibraryLoader
import loaderlog.LoadLogger
import mac.HashType
import mac.MacParameters
import mac.MacVariant
import menu.InternalMenu
import menu.MenuItemWrapper
import menu.MenuWrapper
import mode.ActionModeWrapper
import mode.InternalActionMode
import model.Descriptor
import model.Element
import model.Extension
import net.EmptyBody
import net.ErrorBody
import net.NetCallback
import net.NetLog
import net.Request
import net.RequestContext
import net.RequestExecutor
import net.RequestStats
import nulls.Values
import output.OutConfig
import pipeline.CameraHandle
import pipeline.CameraState
import app.dispatch2.SwitchRunnable
import prefix.OutputPrefixes
import recording.AudioState
import recording.RecordingController
import recording.RecordingSession
import response.HttpResponse
import scheduling.ScheduleRestorer
import scheduling.SchedulerConfig
import scheduling.TaskScheduler
import app.auth2.CameraDevice as Settings
import source.DataSource
import storage.SetInputTask
import storage.MigrationContext
import storage.ResultCallback
import storage.SecureStorage
import storage.StorageOptions
import store.EventStore
import strings.Texts
import subpicture.SubPictureState
import sync.LockGuard
import tasks.CloseAction
import app.text.Caption
import app.text.CaptionBuilder
import transform.Transforms
import view.PreviewHolder
import view.StateController
import java.io.File
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.ArrayDeque
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Executor
import java.util.zip.Inflater
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class B_2 : ResultCallback, InstanceProvider, com.it_nomads.fluttersecurestorage.ciphers.StorageCipher, EncoderCallback,
    ResultHandler, NetCallback, SampleParser {
    /**
     * Role selector fixed at construction; every `when (tag)` branch and every slot cast below
     * depends on it.
     */
    @JvmField
    val tag: Int
    /**
     * Untyped slot whose meaning depends on the constructor, for example the preferences name for
     * the storage cipher, the packet buffer for the subpicture parser or the key size for the
     * parameter builders.
     */
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null
    @JvmField
    var third: Any? = null
    @JvmField
    var fourth: Any? = null

    /**
     * Stores all four slots exactly as given, so the caller must pass the types that the later
     * role methods cast to.
     */
    constructor(kind: Int, first: Any?, second: Any?, third: Any?, fourth: Any?) {
        tag = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Leaves all four slots null; the build methods throw GeneralSecurityException while a slot
     * they require is still null.
     */
    constructor(kind: Int, unused: Boolean) {
        tag = kind
    }

    /**
     * Same assignment as the five-argument constructor with the parameters in another order; the
     * Boolean is ignored.
     */
    constructor(fourth: Any?, first: Any?, second: Any?, third: Any?, kind: Int, unused: Boolean) {
        tag = kind
        this.fourth = fourth
        this.first = first
        this.second = second
        this.third = third
    }

    @Throws(
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Sets up the storage cipher (tag 19): it loads a wrapped AES key from the named preferences,
     * or creates and stores one, and keeps it in fourth with a SecureRandom in third for IVs. The
     * supplied cipher is used with doFinal directly, so it must already be initialized for the
     * branch that runs: unwrapping when a stored key exists, wrapping when a new key is made.
     */
    constructor(context: Context, cipher: Cipher?, options: StorageOptions) {
        tag = 19
        val s = options.getPreferencesName()
        this.first = s
        val secureRandom = SecureRandom()
        this.third = secureRandom
        val t = NPStringFog.decode("")
        // A null argument falls back to a fresh instance of the same transformation that encrypt
        // and decrypt use.
        val cipher2 = cipher ?: Cipher.getInstance(t)
        val sharedPreferences = context.getSharedPreferences(s, Context.MODE_PRIVATE)
        val string2 = NPStringFog.decode("")
        val string = sharedPreferences.getString(string2, null)
        val secretKeySpec: SecretKeySpec
        val k = NPStringFog.decode("")
        // A stored value means the key was created earlier, so it is unwrapped, not regenerated;
        // regenerating would make all data written before unreadable.
        if (string != null) {
            val fromBase64 = Base64.decode(string, Base64.DEFAULT)
            secretKeySpec = SecretKeySpec(cipher2.doFinal(fromBase64), k)
        } else {
            // 32 random bytes give a 256-bit AES key.
            secretKeySpec = SecretKeySpec(ByteArray(32).also(secureRandom::nextBytes), k)
            val encrypted = cipher2.doFinal(secretKeySpec.encoded)
            // Persists only the wrapped form of the key; apply() writes asynchronously, and the
            // key in memory is usable at once.
            sharedPreferences.edit().putString(string2, Base64.encodeToString(encrypted, Base64.DEFAULT)).apply()
        }
        this.fourth = secretKeySpec
        // Keeps a separate Cipher for data, so the wrapping cipher passed in is never
        // re-initialized by encrypt or decrypt.
        this.second = Cipher.getInstance(t)
    }

    /**
     * Sets up the subpicture parser (tag 27) from list[0], read as UTF-8 text and split into
     * lines. Only the palette and plane-size lines are used, and other lines are skipped.
     */
    constructor(list: List<*>) {
        tag = 27
        this.first = ParsableByteArray()
        this.second = ParsableByteArray()
        this.third = SubPictureState()
        val d = StandardCharsets.UTF_8
        // Trimming with `it <= ' '` removes control characters and line-break leftovers as well as
        // spaces.
        val trimMatrix = String(list[0] as ByteArray, d).trim { it <= ' ' }
        for (k in trimMatrix.split(NPStringFog.decode("").toRegex())) {
            if (k.startsWith(NPStringFog.decode(""))) {
                // Drops the fixed 9-character prefix and parses each remaining token as hex: "
                // ff8000" trims to "ff8000" and becomes 16744448; a token that is not valid hex
                // becomes 0, not an error.
                val split2 = k.substring(9).split(NPStringFog.decode("").toRegex())
                (this.third as SubPictureState).palette = IntArray(split2.size)
                for (i1 in split2.indices) {
                    (this.third as SubPictureState).palette[i1] =
                        split2[i1].trim { it <= ' ' }.toIntOrNull(16) ?: 0
                }
            } else if (k.startsWith(NPStringFog.decode(""))) {
                // Drops the 6-character prefix and expects exactly two tokens, width then height.
                val split = k.substring(6).trim { it <= ' ' }.split(NPStringFog.decode("").toRegex())
                // Any other token count is ignored silently, so hasPlaneSize stays false and parse
                // will produce no bitmap.
                if (split.size == 2) {
                    try {
                        (this.third as SubPictureState).planeWidth = split[0].toInt()
                        (this.third as SubPictureState).planeHeight = split[1].toInt()
                        (this.third as SubPictureState).hasPlaneSize = true
                    } catch (e: RuntimeException) {
                        Log.w(
                            NPStringFog.decode(""),
                            NPStringFog.decode(""),
                            e
                        )
                    }
                }
            }
        }
    }

    constructor(cameraState: CameraState, stateController: StateController, previewHolder: PreviewHolder, callback: MultiCallback) {
        tag = 4
        first = cameraState
        second = stateController
        third = previewHolder
        fourth = callback
    }

    /**
     * Builds the glyph index (tag 12). second gets two chars per metadata entry for that entry's
     * code point, and every entry is inserted into the GlyphNode tree in third, keyed by its
     * code-point sequence.
     */
    constructor(typeface: Typeface, metadataList: MetadataList) {
        tag = 12
        fourth = typeface
        first = metadataList
        third = GlyphNode(1024)
        // FlatBuffer lookup: fieldOffset returns 0 when the field is absent, which gives length 0.
        // Otherwise the stored relative offset is followed to the vector and its first int is read
        // as the length, e.g. offset 8 at position 100 gives 108, an int 20 stored there gives
        // 128, and the length is read at 128.
        val a1 = metadataList.fieldOffset(6)
        val i1 = if (a1 != 0) {
            val i2 = a1 + metadataList.position
            val i3 = metadataList.buffer.getInt(i2) + i2
            metadataList.buffer.getInt(i3)
        } else {
            0
        }
        // Two chars per entry leave room for a supplementary code point, which needs a surrogate
        // pair.
        second = CharArray(i1 * 2)
        val a2 = metadataList.fieldOffset(6)
        val i2 = if (a2 != 0) {
            val i3 = a2 + metadataList.position
            val i4 = metadataList.buffer.getInt(i3) + i3
            metadataList.buffer.getInt(i4)
        } else {
            0
        }
        for (i3 in 0 until i2) {
            val entry = GlyphEntry(this, i3)
            val item = entry.metadata()
            val a3 = item.fieldOffset(4)
            // toChars writes one char for a BMP code point or two for a supplementary one,
            // starting at i3*2 so entries never overlap; an absent field writes code point 0.
            Character.toChars(
                if (a3 != 0) item.buffer.getInt(a3 + item.position) else 0,
                second as CharArray,
                i3 * 2
            )
            val item1 = entry.metadata()
            val a5 = item1.fieldOffset(16)
            val i4 = if (a5 != 0) {
                val i5 = a5 + item1.position
                val i7 = item1.buffer.getInt(i5) + i5
                item1.buffer.getInt(i7)
            } else {
                0
            }
            // An entry whose code-point sequence (field 16) is empty or absent is rejected with
            // IllegalArgumentException before insertion.
            Preconditions.checkArgument(i4 > 0, NPStringFog.decode(""))
            val node = third as GlyphNode
            val item3 = entry.metadata()
            val a6 = item3.fieldOffset(16)
            val i5 = if (a6 != 0) {
                val i7 = a6 + item3.position
                val i8 = item3.buffer.getInt(i7) + i7
                item3.buffer.getInt(i8)
            } else {
                0
            }
            // Inserts the entry over sequence indices 0 through length-1 inclusive, e.g. indices
            // 0..2 for a three-code-point sequence.
            node.put(entry, 0, i5 - 1)
        }
    }

    /**
     * Audio setup (tag 25); only the application context is kept. Without a context, default
     * output capabilities go straight into fourth, because none can be queried.
     */
    constructor(context: Context?) {
        tag = 25
        first = context?.applicationContext
        third = AudioDefaults.DEFAULT
        if (context == null) {
            fourth = OutputCapabilities.DEFAULT
        }
    }

    /**
     * Surface processor (tag 17): name in first, ProcessorNode in second, camera in third;
     * buildResult fills fourth with the output map.
     */
    constructor(camera: CameraHandle, node: ProcessorNode, name: String) {
        tag = 17
        third = camera
        second = node
        first = name
    }

    /**
     * Binding table (tag 3): descriptors and keys are parallel arrays, so a length mismatch throws
     * IllegalArgumentException with both sizes in the message.
     */
    constructor(descriptors: Array<Descriptor>, keys: Array<FieldKey>, elements: Array<Element>, extensions: Array<Extension>) {
        tag = 3
        val length = descriptors.size
        if (length != keys.size) {
            throw IllegalArgumentException(
                kotlin.collections.unsigned.a_2.o(
                    kotlin.collections.unsigned.a_2.s(
                        length,
                        NPStringFog.decode(""),
                        NPStringFog.decode("")
                    ), keys.size, NPStringFog.decode("")
                )
            )
        }
        val arrayList = ArrayList<Element>(elements.size)
        Collections.addAll(arrayList, *elements)
        first = arrayList
        second = extensions
        // A capacity of length*3/2 stays above the 0.75 load-factor threshold: 10 descriptors ask
        // for 15, HashMap rounds up to 16 with a threshold of 12, so no rehash occurs. A duplicate
        // descriptor overwrites the earlier binding.
        val hashMap = HashMap<Descriptor, Binding>(length * 3 / 2)
        for (i3 in 0 until length) {
            hashMap[descriptors[i3]] = Binding(descriptors[i3], keys[i3])
        }
        // fourth stays null here; findEntry builds its number-keyed index from this map on first
        // use.
        third = hashMap
    }

    /**
     * Kind 1 prepares four empty collections and kind 5 a loader with its logger; every other
     * kind, including the 0 used by getInstance, sets only fourth to an empty ArrayDeque.
     */
    constructor(kind: Int) {
        tag = kind
        when (kind) {
            1 -> {
                this.first = androidx.collection.ArrayMap<Any?, Any?>()
                this.second = SparseArray<Any?>()
                this.third = androidx.collection.LongSparseArray<Any?>()
                this.fourth = androidx.collection.ArrayMap<Any?, Any?>()
            }

            5 -> {
                val loader = LibraryLoader()
                val logger = LoadLogger()
                this.first = HashSet<Any?>()
                this.second = loader
                this.third = logger
            }

            else -> {
                first = null
                second = null
                third = null
                fourth = ArrayDeque<Any?>()
            }
        }
    }

    /**
     * Flow source (tag 2). The three inputs are stored before the BlockFlow is built, because its
     * ProducerBlock receives this instance and reads them.
     */
    constructor(provider: InstanceProvider, source: DataSource, scope: Scope) {
        tag = 2
        this.first = provider
        this.second = source
        this.third = scope
        fourth = BlockFlow(ProducerBlock(this, null), EmptyCoroutineContext, -2, OverflowPolicy.SUSPEND)
    }

    /**
     * Action-mode adapter (tag 23): first is the platform callback, second the Context for
     * wrappers, third the cache of mode wrappers and fourth the cache of menu wrappers.
     */
    constructor(context: Context, callback: ActionMode.Callback) {
        tag = 23
        second = context
        first = callback
        third = ArrayList<Any?>()
        fourth = androidx.collection.SimpleArrayMap<Any?, Any?>()
    }

    constructor(cipher: Cipher) {
        tag = 28
        this.first = null
        this.second = cipher
        this.third = null
        this.fourth = null
    }

    /**
     * Makes an immutable copy of the list, or an empty list for null, so later changes to the
     * caller's list do not reach this instance.
     */
    constructor(s0_: ImmutableList<Any>?, c1: Interceptor, d: Interceptor, e3: Interceptor) {
        tag = 21
        first =
            if (s0_ != null) ImmutableList.copyOf(s0_) else ImmutableList.of<Any>()
        second = c1
        third = d
        fourth = e3
    }

    /**
     * Audio routing (tag 24): the listener is registered with a handler on the current looper, or
     * the main looper when the thread has none, so routing callbacks run on that thread.
     */
    constructor(audioTrack: AudioTrack, deviceHolder: ValueHolder) {
        tag = 24
        first = audioTrack
        second = deviceHolder
        val handler: Handler = Util.createHandlerForCurrentOrMainLooper()
        third = handler
        val listener = RoutingListener(this)
        fourth = listener
        audioTrack.addOnRoutingChangedListener(listener, handler)
    }

    /**
     * Migration result handler (tag 11), used by the default branches of onError and onSuccess:
     * name in first, settings in second, callback in third, storage in fourth.
     */
    constructor(storage: SecureStorage, settings: Settings, callback: ResultCallback, name: String) {
        tag = 11
        fourth = storage
        second = settings
        third = callback
        first = name
    }

    fun logFormatted(paramString: String, vararg paramVarArgs: Any?) {
        // Locale.US keeps digits and decimal separators fixed, whatever the device locale is.
        val str = String.format(Locale.US, paramString, *paramVarArgs)
        // Forwards the text only when fourth is set; otherwise the formatted string is dropped.
        if ((this.fourth as io.flutter.embedding.engine.a_2?) != null) {
            FlutterJNI.a(str)
        }
    }

    fun makeEglCurrent() {
        // Binds the context in second to this thread, with the surface in third used for both
        // drawing and reading, on the display in first; a false result throws RuntimeException.
        if (!EGL14.eglMakeCurrent(
                this.first as EGLDisplay?,
                this.third as EGLSurface?,
                this.third as EGLSurface?,
                this.second as EGLContext?
            )
        ) {
            throw RuntimeException(NPStringFog.decode(""))
        }
    }

    fun releaseEglCurrent() {
        // Detaches any context and surface from the calling thread without destroying them, so
        // makeEglCurrent can bind them again later.
        if (!EGL14.eglMakeCurrent(
                this.first as EGLDisplay?,
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_CONTEXT
            )
        ) {
            throw RuntimeException(NPStringFog.decode(""))
        }
    }

    /**
     * Hands the platform callback a cached wrapper for the mode and a new wrapper for the clicked
     * item on each call.
     */
    fun dispatchActionItemClicked(a_: InternalActionMode, item: MenuItem): Boolean {
        return (first as ActionMode.Callback).onActionItemClicked(
            getActionModeWrapper(a_),
            MenuItemWrapper(second as Context, item as InternalMenuItem)
        )
    }

    fun dispatchCreateActionMode(a_: InternalActionMode, menu: Menu): Boolean {
        val b1 = first as ActionMode.Callback
        val f_ = getActionModeWrapper(a_)
        // Caches menu wrappers by the internal menu, so repeated callbacks for one menu receive
        // the same Menu object.
        val menus = fourth as androidx.collection.SimpleArrayMap<Any?, Any?>
        var menu2 = menus.get(menu) as Menu?
        if (menu2 == null) {
            menu2 = MenuWrapper(second as Context, menu as InternalMenu)
            menus.put(menu, menu2)
        }
        return b1.onCreateActionMode(f_, menu2)
    }

    /**
     * Tag 15 tears down EGL state; every other tag releases the processor node and then closes
     * outputs on the main thread.
     */
    fun release() {
        when (tag) {
            15 -> {
                // EGL teardown runs only for a real display, in order: surface, context, thread
                // state, then display termination.
                if (this.first as EGLDisplay? != EGL14.EGL_NO_DISPLAY) {
                    EGL14.eglDestroySurface(this.first as EGLDisplay?, this.third as EGLSurface?)
                    EGL14.eglDestroyContext(this.first as EGLDisplay?, this.second as EGLContext?)
                    EGL14.eglReleaseThread()
                    EGL14.eglTerminate(this.first as EGLDisplay?)
                }
                (this.fourth as Surface).release()
                // Reset to the EGL "no" values so later checks see no display and skip EGL calls.
                this.first = EGL14.EGL_NO_DISPLAY
                this.second = EGL14.EGL_NO_CONTEXT
                this.third = EGL14.EGL_NO_SURFACE
                this.fourth = null
            }
            else -> {
                (second as ProcessorNode).release()
                Threads.runOnMainThread(OutputsCloser(this, 19))
            }
        }
    }

    fun resetIvSize() {
        // Builder default of a 12-byte IV.
        second = 12
    }

    @Throws(GeneralSecurityException::class)
    fun setIvSize(ivSize: Int) {
        // Only 12- or 16-byte IVs are accepted; any other size throws before second changes.
        if (ivSize != 12 && ivSize != 16) {
            throw GeneralSecurityException(String.format(NPStringFog.decode(""), ivSize))
        }
        second = ivSize
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(keySize: Int) {
        // Both branches accept only AES key sizes of 16, 24 or 32 bytes and store the value in
        // first; an invalid size throws and leaves first unchanged.
        when (tag) {
            8 -> {
                if (keySize != 16 && keySize != 24 && keySize != 32) {
                    throw InvalidAlgorithmParameterException(String.format(NPStringFog.decode(""), keySize))
                }
                first = keySize
            }
            else -> {
                if (keySize != 16 && keySize != 24 && keySize != 32) {
                    throw InvalidAlgorithmParameterException(String.format(NPStringFog.decode(""), keySize))
                }
                first = keySize
            }
        }
    }

    fun setTagLength() {
        // Fixes the tag size at 16 bytes in third.
        third = 16
    }

    /**
     * Must run on the main thread. For each output config it derives a SurfaceEdge from the input
     * edge, then hands the input surface to the ProcessorNode, connects every output to the camera
     * transform and ties the outputs' lifetime to the input. The map is kept in fourth and
     * returned.
     */
    fun buildResult(c_: NodeInput): OutputMap {
        val c1 = second as ProcessorNode
        Threads.checkMainThread()
        val b1 = first as String?
        val s = Texts.concat(NPStringFog.decode(""), b1, NPStringFog.decode(""))
        val s1 = NPStringFog.decode("")
        val s2 = c1.toString()
        val s3 = NPStringFog.decode("")
        val c2 = c_.surfaceEdge
        val s4 = s + s1 + s2 + s3 + c2
        val decode = NPStringFog.decode("")
        Logger.debug(decode, s4)
        val configs = c_.outConfigs as List<OutConfig>
        for (l_ in configs) {
            Logger.debug(decode, StringBuilder(NPStringFog.decode("")).append(l_).toString())
        }
        fourth = OutputMap()
        for (l_ in configs) {
            val outputs = fourth as OutputMap
            val a2 = l_.getCropRect()
            val c3 = l_.getRotationDegrees()
            val g2 = l_.isMirroring()
            val inputCrop = c2.cropRect
            // Starts from the input's sensor matrix and post-concatenates the mapping from the
            // config's crop rect to its output size, with rotation and mirroring applied, so the
            // output matrix covers both steps.
            val matrix = Matrix(c2.sensorMatrix)
            val o = Transforms.getRectToRect(
                RectF(a2),
                Transforms.sizeToRectF(l_.getSize()),
                c3,
                g2
            )
            matrix.postConcat(o)
            // The crop rect, after rotation, must have the output's aspect ratio: a 1920x1080 crop
            // rotated by 90 becomes 1080x1920, which matches a 540x960 output.
            Preconditions.checkArgument(
                Transforms.isAspectRatioMatching(
                    Transforms.rotateSize(c3, Transforms.rectToSize(a2)),
                    l_.getSize()
                )
            )
            // When the input crop must be respected, it has to lie inside the config crop and is
            // mapped through the same transform; otherwise the whole output frame is the crop.
            val rect: Rect = if (l_.shouldRespectInputCropRect()) {
                val contains = l_.getCropRect().contains(inputCrop)
                val a3 = l_.getCropRect()
                Preconditions.checkArgument(
                    contains,
                    StringBuilder(NPStringFog.decode("")).append(a3)
                        .append(NPStringFog.decode(""))
                        .append(inputCrop).toString()
                )
                val rect2 = Rect()
                val rectF = RectF(inputCrop)
                o.mapRect(rectF)
                rectF.round(rect2)
                rect2
            } else {
                val size = l_.getSize()
                Rect(0, 0, size.width, size.height)
            }
            val builder = c2.streamSpec.toBuilder()
            val size2 = l_.getSize() ?: throw NullPointerException(NPStringFog.decode(""))
            builder.resolution = size2
            val spec = builder.build()
            val e = l_.getTargets()
            val b = l_.getFormat()
            // Rotation that remains after the output's own rotation, e.g. input 270 and output 90
            // leave 180; mirroring is set when exactly one side mirrors.
            val l = c2.rotationDegrees - c3
            val boolean = c2.mirroring != g2
            outputs.put(l_, SurfaceEdge(e, b, spec, matrix, false, rect, l, -1, boolean))
        }
        try {
            val d2 = c2.createSurfaceRequest(third as CameraHandle?, true)
            // If the node was already released, the surface request is cancelled and not
            // submitted, so a released processor never gets an input surface.
            if (c1.released.get()) {
                d2.cancel()
            } else {
                c1.submit(SetInputTask(8, c1, d2), SurfaceTask(d2, 1))
            }
        } catch (p0_: SurfaceException) {
            Logger.error(decode, NPStringFog.decode(""), p0_)
        }
        // Each output is connected and gets an invalidation listener, so a reset output can be
        // connected again.
        for (entry in (fourth as OutputMap).entries) {
            submitCapture(c2, entry)
            (entry.value as SurfaceEdge).addOnInvalidatedListener(SwitchRunnable(this, c2, entry, 5))
        }
        val e3 = fourth as OutputMap
        val closeAction = CloseAction(e3, 1)
        // Closing the input edge runs CloseAction over the map, so outputs do not outlive their
        // input.
        c2.closeListeners.add(closeAction)
        return fourth as OutputMap
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class
    )
    /**
     * Uses a new random 12-byte IV on every call and a 128-bit GCM tag. The result is IV followed
     * by ciphertext and tag: 5 plaintext bytes give 21 from doFinal and 33 in total.
     */
    override fun encrypt(bArr: ByteArray): ByteArray {
        val bArr2 = ByteArray(12)
        (third as SecureRandom).nextBytes(bArr2)
        val gCMParameterSpec = GCMParameterSpec(128, bArr2)
        val c1 = second as Cipher
        // Re-initializing the shared Cipher on each call sets the new IV; calls on one instance
        // from two threads at once would interfere.
        c1.init(Cipher.ENCRYPT_MODE, fourth as SecretKeySpec, gCMParameterSpec)
        val doFinal = c1.doFinal(bArr)
        val bArr3 = ByteArray(doFinal.size + 12)
        System.arraycopy(bArr2, 0, bArr3, 0, 12)
        System.arraycopy(doFinal, 0, bArr3, 12, doFinal.size)
        return bArr3
    }

    /**
     * Decodes one subpicture packet into at most one bitmap cue, using the palette and plane size
     * from the constructor. The packet may be compressed, and it is inflated into the second
     * buffer when needed.
     */
    override fun parse(data: ByteArray, offset: Int, length: Int, options: ParseOptions, output: Consumer) {
        val b1 = first as ParsableByteArray
        b1.reset(data, offset + length)
        b1.setPosition(offset)
        val c1 = second as ParsableByteArray
        val d = third as SubPictureState
        if (fourth == null) {
            // The Inflater is created on first use and reused for later packets.
            fourth = Inflater()
        }
        if (Util.maybeInflate(b1, c1, fourth as Inflater)) {
            b1.reset(c1.data, c1.limit())
        }
        // Per-packet state is cleared, so colours, box or offsets from an earlier packet are never
        // reused.
        d.hasColors = false
        var b_: Caption? = null
        d.boundingBox = null
        d.firstFieldOffset = -1
        d.secondFieldOffset = -1
        val a1 = b1.bytesLeft()
        // The first 16-bit value must equal the bytes left, including itself; otherwise no bitmap
        // is built and an empty cue is still emitted.
        if (a1 >= 2 && b1.readUnsignedShort() == a1) {
            val d1 = d.palette
            if (d1 != null && d.hasPlaneSize) {
                // The next value is the control-sequence offset. After reading it, skipping
                // offset-2 also steps over the 2-byte field at the start of the sequence: offset
                // 256 lands at 258, where the next-sequence offset is read as the loop limit.
                b1.skipBytes(b1.readUnsignedShort() - 2)
                val i3 = b1.readUnsignedShort()
                val a2 = d.colors
                while (b1.position < i3 && b1.bytesLeft() > 0) {
                    // Commands 0-2 take no arguments. Any unknown command, or a command without
                    // enough bytes left, ends the loop and keeps what was parsed so far.
                    when (b1.readUnsignedByte()) {
                        0, 1, 2 -> {}
                        3 -> {
                            if (b1.bytesLeft() < 2) {
                                break
                            } else {
                                val z = b1.readUnsignedByte()
                                val z2 = b1.readUnsignedByte()
                                // Four 4-bit palette indices go into colors in reverse order: byte
                                // 0x12 sets colors[3] from entry 1 and colors[2] from entry 2.
                                a2[3] = SubPictureState.paletteColor(z shr 4, d1)
                                a2[2] = SubPictureState.paletteColor(z and 15, d1)
                                a2[1] = SubPictureState.paletteColor(z2 shr 4, d1)
                                a2[0] = SubPictureState.paletteColor(z2 and 15, d1)
                                d.hasColors = true
                            }
                        }
                        4 -> {
                            // Alpha needs colours set by an earlier command; otherwise the loop
                            // stops.
                            if (b1.bytesLeft() < 2 || !d.hasColors) {
                                break
                            } else {
                                val z3 = b1.readUnsignedByte()
                                val z4 = b1.readUnsignedByte()
                                a2[3] = SubPictureState.applyAlpha(a2[3], z3 shr 4)
                                a2[2] = SubPictureState.applyAlpha(a2[2], z3 and 15)
                                a2[1] = SubPictureState.applyAlpha(a2[1], z4 shr 4)
                                a2[0] = SubPictureState.applyAlpha(a2[0], z4 and 15)
                            }
                        }
                        5 -> {
                            if (b1.bytesLeft() < 6) {
                                break
                            } else {
                                val z5 = b1.readUnsignedByte()
                                val z6 = b1.readUnsignedByte()
                                val z7 = b1.readUnsignedByte()
                                val z8 = b1.readUnsignedByte()
                                val z9 = b1.readUnsignedByte()
                                val z10 = b1.readUnsignedByte()
                                // Six bytes hold four 12-bit values (left, right, top, bottom).
                                // Bytes 01 23 45 give left 0x012=18 and right 0x345=837, stored as
                                // 838 so the Rect is exclusive.
                                d.boundingBox = Rect(
                                    (z5 shl 4) or (z6 shr 4),
                                    (z8 shl 4) or (z9 shr 4),
                                    (((z6 and 15) shl 8) or z7) + 1,
                                    (((z9 and 15) shl 8) or z10) + 1
                                )
                            }
                        }
                        6 -> {
                            if (b1.bytesLeft() < 4) {
                                break
                            } else {
                                // Byte offsets of the two RLE-encoded fields; they stay -1 if this
                                // command is missing.
                                d.firstFieldOffset = b1.readUnsignedShort()
                                d.secondFieldOffset = b1.readUnsignedShort()
                            }
                        }
                        else -> break
                    }
                }
            }
            if (d.palette != null && d.hasPlaneSize && d.hasColors) {
                val g2 = d.boundingBox
                // A bitmap needs the palette, plane size, colours, both field offsets and a box of
                // at least 2x2; otherwise the cue list is empty.
                if (g2 != null && d.firstFieldOffset != -1 && d.secondFieldOffset != -1 && g2.width() >= 2 &&
                    d.boundingBox!!.height() >= 2
                ) {
                    val g3 = d.boundingBox!!
                    val width = g3.width()
                    val iArr = IntArray(g3.height() * width)
                    val u_ = ParsableBitArray()
                    // Decodes both fields, each from its own offset, into one shared pixel array;
                    // the Boolean tells decodeRle which field is being decoded.
                    b1.setPosition(d.firstFieldOffset)
                    u_.reset(b1)
                    d.decodeRle(u_, true, g3, iArr)
                    b1.setPosition(d.secondFieldOffset)
                    u_.reset(b1)
                    d.decodeRle(u_, false, g3, iArr)
                    val createBitmap = Bitmap.createBitmap(
                        iArr,
                        g3.width(),
                        g3.height(),
                        Bitmap.Config.ARGB_8888
                    )
                    val a_ = CaptionBuilder()
                    a_.bitmap = createBitmap
                    a_.text = null
                    // Position and size are fractions of the plane: a box at left 180, 360 wide,
                    // on a 720-wide plane gives position 0.25 and size 0.5.
                    a_.position = g3.left.toFloat() / d.planeWidth.toFloat()
                    a_.positionAnchor = 0
                    a_.line = g3.top.toFloat() / d.planeHeight.toFloat()
                    a_.lineType = 0
                    a_.lineAnchor = 0
                    a_.size = g3.width().toFloat() / d.planeWidth.toFloat()
                    a_.bitmapHeight = g3.height().toFloat() / d.planeHeight.toFloat()
                    b_ = a_.build()
                }
            }
        }
        // Exactly one result is sent per packet, with an empty list when no bitmap was built, so
        // the consumer always hears back.
        output.accept(TimedCues(-9223372036854775807L, 5000000L, if (b_ != null) ImmutableList.of(b_) else ImmutableList.of<Caption>()))
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class
    )
    /**
     * Reverses encrypt by splitting off the 12-byte IV in front and verifying the tag. A changed
     * or wrong-key input throws AEADBadTagException, a BadPaddingException, and input shorter than
     * 12 bytes fails in the first copy with IndexOutOfBoundsException.
     */
    override fun decrypt(bs: ByteArray): ByteArray {
        val bArr2 = ByteArray(12)
        System.arraycopy(bs, 0, bArr2, 0, 12)
        val bArr3 = ByteArray(bs.size - 12)
        System.arraycopy(bs, 12, bArr3, 0, bArr3.size)
        val gCMParameterSpec = GCMParameterSpec(128, bArr2)
        val c1 = second as Cipher
        c1.init(Cipher.DECRYPT_MODE, fourth as SecretKeySpec, gCMParameterSpec)
        return c1.doFinal(bArr3)
    }

    override fun complete() {
        (first as Completer).set(null)
    }

    /**
     * Tag 10 logs the migration failure and wraps it for the migration callback. Otherwise, if the
     * storage options allow reset on error, storage is recovered and settings saved; if not, the
     * error is wrapped with the name and passed on.
     */
    override fun onError(e3: Exception) {
        when (tag) {
            10 -> {
                Log.e(
                    NPStringFog.decode(""),
                    NPStringFog.decode(""),
                    e3
                )
                (this.fourth as MigrationContext).callback.onError(Exception(NPStringFog.decode(""), e3))
            }

            else -> {
                val d = this.third as ResultCallback
                val c1 = this.second as Settings
                val sb = StringBuilder(NPStringFog.decode("")).append(e3.message).toString()
                val decode2 = NPStringFog.decode("")
                Log.e(decode2, sb, e3)
                val e5 = this.fourth as SecureStorage
                if (e5.options.resetOnError) {
                    Log.w(decode2, NPStringFog.decode(""))
                    e5.recover(c1, d)
                    SecureStorage.saveSettings(c1)
                } else {
                    Log.e(decode2, NPStringFog.decode(""))
                    val b1 = this.first as String?
                    val s2 = Texts.concat(NPStringFog.decode(""), b1, NPStringFog.decode(""))
                    d.onError(Exception(s2, e3))
                }
            }
        }
    }

    /**
     * Takes encoded audio data, which must be closed exactly once on every path. Data that arrives
     * before a recording is active is copied into the controller's buffer, so the original can be
     * closed at once.
     */
    override fun processMessage(h_: EncodedData) {
        val session = this.third as RecordingSession?
        val controller = this.fourth as RecordingController
        // Audio data while audio is disabled is an invariant breach: the data is closed, then
        // AssertionError is thrown.
        if (controller.audioState == AudioState.DISABLED) {
            h_.close()
            throw AssertionError(NPStringFog.decode(""))
        }
        if (controller.activeRecording == null) {
            val tag = NPStringFog.decode("")
            // While suspended, incoming data is dropped and not buffered; otherwise buffering may
            // also start a pending recording with this session.
            if (!controller.suspended) {
                controller.bufferedData.add(EncodedDataCopy(h_))
                if (controller.pendingRecording != null) {
                    P2Log.debug(tag, NPStringFog.decode(""))
                    controller.startPendingRecording(session)
                } else {
                    P2Log.debug(tag, NPStringFog.decode(""))
                }
            } else {
                P2Log.debug(tag, NPStringFog.decode(""))
            }
            h_.close()
            return
        }
        // If writing fails, the data is still closed and any close failure is added as suppressed,
        // so the original error is what propagates.
        try {
            controller.writeData(h_, session)
        } catch (e4: Throwable) {
            try {
                h_.close()
            } catch (e5: Throwable) {
                e4.addSuppressed(e5)
            }
            throw e4
        }
        h_.close()
    }

    /**
     * Tag 14 resolves its providers on every call and returns a new TaskScheduler. The default
     * branch builds a ScheduleRestorer, whose third slot must be a tag-14 B_2 so that get() yields
     * a TaskScheduler.
     */
    override fun get(): Any {
        when (tag) {
            14 -> {
                val context = (first as InstanceProvider).get() as Context
                val d_ = (second as InstanceProvider).get() as EventStore
                val e_ = (third as ConfigProvider).get() as SchedulerConfig
                val a_ = (fourth as InstanceProvider).get() as Clock
                return TaskScheduler(context, d_, e_)
            }
            else -> {
                val executor = (first as InstanceProvider).get() as Executor
                val d_ = (second as InstanceProvider).get() as EventStore
                val d_2 = (third as B_2).get() as TaskScheduler
                val c_ = (fourth as InstanceProvider).get() as LockGuard
                return ScheduleRestorer(executor, d_, d_2, c_)
            }
        }
    }

    override fun dispatchEvent(g_: OutputInfo) {
        // Passes output info to the consumer only while the controller has not stored any yet.
        if ((fourth as RecordingController).outputInfo == null) (second as EventConsumer).accept(g_)
    }

    override fun setValue(e3: Any?, d: String?) {
        // first is overwritten with a constant; the value goes to fourth and the string to third.
        first = NPStringFog.decode("")
        third = d
        fourth = e3
    }

    override fun deleteKey(context: Context) {
        // Removes one entry from the preferences named by first; apply() writes asynchronously.
        context.getSharedPreferences(first as String?, Context.MODE_PRIVATE).edit()
            .remove(NPStringFog.decode("")).apply()
    }

    override fun getType(): Int {
        return 2
    }

    override fun setListener(n_: OutputConfig) {
        (fourth as RecordingController).outputConfig = n_
    }

    @Throws(GeneralSecurityException::class)
    fun buildKey(): CtrHmacKey {
        // Parameters, AES key bytes and HMAC key bytes are all required; missing key bytes reach
        // the final GeneralSecurityException.
        val b1 = first as CtrHmacParameters? ?: throw GeneralSecurityException(NPStringFog.decode(""))
        val c1 = second as ValueHolder?
        if (c1 != null) {
            val d = third as ValueHolder?
            if (d != null) {
                // Key lengths must equal the sizes the parameters declare, e.g. aesKeySize 16 with
                // 32 key bytes throws.
                if (b1.aesKeySize != (c1.value as ByteSequence).bytes.size) {
                    throw GeneralSecurityException(NPStringFog.decode(""))
                }
                if (b1.hmacKeySize != (d.value as ByteSequence).bytes.size) {
                    throw GeneralSecurityException(NPStringFog.decode(""))
                }
                // An ID is required exactly when the parameters demand one: missing when required,
                // or present when not, both throw.
                if (b1.hasIdRequirement() && (fourth as Int?) == null) {
                    throw GeneralSecurityException(NPStringFog.decode(""))
                }
                if (!(first as CtrHmacParameters).hasIdRequirement() && (fourth as Int?) != null) {
                    throw GeneralSecurityException(NPStringFog.decode(""))
                }
                val i_ = (first as CtrHmacParameters).variant
                // The output prefix comes from the variant: NO_PREFIX is empty, ID_PREFIX and
                // LEGACY_PREFIX build prefixes from the ID, and any other variant throws
                // IllegalStateException.
                val prefix = if (i_ == Variant.NO_PREFIX) {
                    OutputPrefixes.EMPTY
                } else if (i_ == Variant.ID_PREFIX) {
                    OutputPrefixes.idPrefix(fourth as Int?)
                } else {
                    if (i_ != Variant.LEGACY_PREFIX) {
                        throw IllegalStateException(
                            StringBuilder(NPStringFog.decode(""))
                                .append((first as CtrHmacParameters).variant).toString()
                        )
                    }
                    OutputPrefixes.legacyPrefix(fourth as Int?)
                }
                return CtrHmacKey(
                    first as CtrHmacParameters,
                    second as ValueHolder,
                    third as ValueHolder,
                    prefix,
                    fourth as Int?
                )
            }
        }
        throw GeneralSecurityException(NPStringFog.decode(""))
    }

    @Throws(GeneralSecurityException::class)
    fun buildGcmParameters(): GcmKeyParameters {
        // All four slots must be set, or GeneralSecurityException is thrown. The slots map to key
        // size (first, setKeySize), IV size (second, setIvSize), tag size (third, setTagLength)
        // and variant (fourth), passed in that order.
        val i1 = first as Int? ?: throw GeneralSecurityException(NPStringFog.decode(""))
        val i2 = second as Int? ?: throw GeneralSecurityException(NPStringFog.decode(""))
        val i3 = fourth as Variant? ?: throw GeneralSecurityException(NPStringFog.decode(""))
        val i4 = third as Int? ?: throw GeneralSecurityException(NPStringFog.decode(""))
        return GcmKeyParameters(i1, i2, i4, i3)
    }

    @Throws(GeneralSecurityException::class)
    fun buildEaxParameters(): EaxKeyParameters {
        // Same checks and slot layout as the GCM builder, producing EAX parameters.
        val i1 = first as Int? ?: throw GeneralSecurityException(NPStringFog.decode(""))
        val i2 = fourth as Variant? ?: throw GeneralSecurityException(NPStringFog.decode(""))
        val i3 = second as Int? ?: throw GeneralSecurityException(NPStringFog.decode(""))
        val i4 = third as Int? ?: throw GeneralSecurityException(NPStringFog.decode(""))
        return EaxKeyParameters(i1, i3, i4, i2)
    }

    /**
     * Tag 10 finishes a migration: a new cipher is created, entries are written when there are
     * any, migrated preferences cleared and settings applied. Old keys are deleted best-effort,
     * the new cipher is installed, and success is reported; any exception before that reports an
     * error. Other tags save settings and report success.
     */
    override fun onSuccess(o1: Any?) {
        when (tag) {
            10 -> {
                Values.consume(o1)
                val entries = second as HashMap<*, *>
                val b_ = fourth as MigrationContext
                val callback = b_.callback
                val storage = b_.storage
                val decode = NPStringFog.decode("")
                val decode2 = NPStringFog.decode("")
                try {
                    Log.d(decode, NPStringFog.decode(""))
                    val e4 = b_.settings
                    val c3 = b_.preferences
                    val b21 = storage.context
                    val f_ = storage.cipherFactory.create(storage.context, first as Cipher?)
                    if (entries.isEmpty()) {
                        Log.i(decode, NPStringFog.decode(""))
                    } else {
                        Log.d(decode, NPStringFog.decode(""))
                        SecureStorage.writeEntries(entries, c3, f_)
                    }
                    Log.d(decode, NPStringFog.decode(""))
                    PreferenceMigrator.clearMigrated(c3, b_.source, e4, storage.options.migrationMode)
                    Log.d(decode, NPStringFog.decode(""))
                    storage.applySettings(e4)
                    Log.d(decode, NPStringFog.decode(""))
                    if (storage.cipherFactory.hasLegacyCipher()) {
                        // Legacy key deletion failures are only logged, so a leftover old key does
                        // not fail a migration that already wrote its data.
                        try {
                            storage.cipherFactory.legacy(b21).deleteKey()
                            (third as com.it_nomads.fluttersecurestorage.ciphers.StorageCipher).deleteKey(b21)
                            Log.d(decode, NPStringFog.decode(""))
                        } catch (exception: Exception) {
                            Log.w(
                                decode,
                                NPStringFog.decode(""),
                                exception
                            )
                        }
                    }
                    // The new cipher is installed only after writing and cleanup succeed, so a
                    // failure earlier leaves the previous cipher in place.
                    storage.cipher = f_
                    Log.i(decode, NPStringFog.decode(""))
                    Log.i(
                        decode,
                        StringBuilder(decode2).append(entries.size)
                            .append(NPStringFog.decode(""))
                            .toString()
                    )
                    callback.onSuccess(null)
                } catch (aVar: Exception) {
                    Log.e(decode, NPStringFog.decode(""), aVar)
                    callback.onError(aVar)
                }
            }

            else -> {
                Log.i(
                    NPStringFog.decode(""),
                    NPStringFog.decode("")
                )
                SecureStorage.saveSettings(second as Settings)
                (this.third as ResultCallback).onSuccess(null)
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    fun buildParameters(): MacParameters {
        // Null checks run in slot order, then ranges: key size of at least 16 bytes, tag size of
        // at least 10 bytes and no larger than the digest.
        val i1 = first as Int? ?: throw GeneralSecurityException(NPStringFog.decode(""))
        if ((second as Int?) == null) {
            throw GeneralSecurityException(NPStringFog.decode(""))
        }
        if ((third as HashType?) == null) {
            throw GeneralSecurityException(NPStringFog.decode(""))
        }
        if ((fourth as MacVariant?) == null) {
            throw GeneralSecurityException(NPStringFog.decode(""))
        }
        if (i1 < 16) {
            throw InvalidAlgorithmParameterException(
                String.format(NPStringFog.decode(""), first as Int?)
            )
        }
        val c1 = second as Int
        val i5: Int = c1
        val i_ = third as HashType
        if (i5 < 10) {
            throw GeneralSecurityException(String.format(NPStringFog.decode(""), c1))
        }
        // Digest sizes cap the tag: SHA1 20, SHA224 28, SHA256 32, SHA384 48, SHA512 64 bytes, so
        // SHA256 with 33 throws and with 32 passes; any other hash type throws.
        if (i_ == HashType.SHA1) {
            if (i5 > 20) {
                throw GeneralSecurityException(String.format(NPStringFog.decode(""), c1))
            }
        } else if (i_ == HashType.SHA224) {
            if (i5 > 28) {
                throw GeneralSecurityException(String.format(NPStringFog.decode(""), c1))
            }
        } else if (i_ == HashType.SHA256) {
            if (i5 > 32) {
                throw GeneralSecurityException(String.format(NPStringFog.decode(""), c1))
            }
        } else if (i_ == HashType.SHA384) {
            if (i5 > 48) {
                throw GeneralSecurityException(String.format(NPStringFog.decode(""), c1))
            }
        } else {
            if (i_ != HashType.SHA512) {
                throw GeneralSecurityException(NPStringFog.decode(""))
            }
            if (i5 > 64) {
                throw GeneralSecurityException(String.format(NPStringFog.decode(""), c1))
            }
        }
        return MacParameters(first as Int, second as Int, fourth as MacVariant, third as HashType)
    }

    /**
     * Connects one output edge to the input's transform, on the main thread. The camera is passed
     * only when the input edge carries a camera transform.
     */
    fun submitCapture(p_: SurfaceEdge, entry: Map.Entry<*, *>) {
        val value = entry.value as SurfaceEdge
        val s = StringBuilder(NPStringFog.decode("")).append(value).toString()
        Logger.debug(NPStringFog.decode(""), s)
        val size = p_.streamSpec.getResolution()
        val k = (entry.key as OutConfig).getCropRect()
        val n_ = if (p_.hasCameraTransform) third as CameraHandle? else null
        val c = (entry.key as OutConfig).getRotationDegrees()
        val g = (entry.key as OutConfig).isMirroring()
        val h = TransformationInfo(size, k, n_, c, g)
        val b = (entry.key as OutConfig).getFormat()
        Threads.checkMainThread()
        value.checkNotClosed()
        // An output may have only one consumer: it is marked, and a second call for the same edge
        // fails checkState.
        val z = !value.hasConsumer
        Preconditions.checkState(z, NPStringFog.decode(""))
        value.hasConsumer = true
        val g2 = value.settableSurface
        // Transforms the output's surface future on the main thread and reports the result to a
        // MultiCallback with this, also on the main thread.
        FutureChains.addCallback(
            FutureChains.transform(g2.getSurface(), SurfaceTransform(value, g2, b, h, null), MainExecutors.mainThread()),
            MultiCallback(this, value, 10, false),
            MainExecutors.mainThread()
        )
    }

    /**
     * Builds the number-keyed index in fourth on first call and reuses it afterwards, so later
     * changes to the map in third are not seen.
     */
    fun findEntry(i_: FieldKey): Binding? {
        val bindings = third as HashMap<*, *>
        if (fourth == null) {
            fourth = HashMap<Int, Binding>(bindings.size)
            for (p_ in bindings.values as Collection<Binding>) {
                val byKey = fourth as HashMap<Int, Binding>
                val d1 = p_.key
                // Key = number OR ((index + 1) << 16): index 0 with number 5 gives 65536|5 =
                // 65541, and index -1 leaves just the number.
                val i1 = (d1.index.toShort() + 1) shl 16
                byKey[d1.number or i1] = p_
            }
        }
        val byKey = fourth as HashMap<Int, Binding>
        val i1 = (i_.index.toShort() + 1) shl 16
        return byKey[i_.number or i1]
    }

    override fun success(c1: Any?) {
        second = c1
    }

    /**
     * Follows redirects: a 301 or 302 goes to the Location-style header value with an empty body.
     * Any other status is passed through, unless a pending URL is set, in which case an error body
     * is posted there and the pending URL is cleared. The next request goes to the same executor
     * with the same callback and context, so the chain ends at a non-redirect with no pending URL.
     */
    override fun handleResponse(response: HttpResponse) {
        val o0_ = first as Request
        val f2 = o0_.label
        val j1 = o0_.endpoint
        val e3 = third as NetCallback
        val c1 = second as RequestContext
        val e_3 = fourth as RequestExecutor
        val c_2 = e_3.redirectState
        val b2 = response.code
        val decode2 = NPStringFog.decode("")
        val decode3 = NPStringFog.decode("")
        val decode4 = NPStringFog.decode("")
        val decode5 = NPStringFog.decode("")
        val decode6 = NPStringFog.decode("")
        val next: Request
        if (b2 != 302 && b2 != 301) {
            if (TextUtils.isEmpty(c_2.pendingUrl)) {
                e3.handleResponse(response)
                return
            }
            // The redirect type recorded depends on the context value compared with two constants,
            // and a third value is the fallback.
            val c = c1.getString(decode4, decode3)
            if (decode5 == c) {
                RequestStats.setRedirectType(c1, NPStringFog.decode(""))
            } else if (decode6 != c) {
                RequestStats.setRedirectType(c1, decode2)
            } else {
                RequestStats.setRedirectType(c1, NPStringFog.decode(""))
            }
            RequestStats.setStatusCode(c1, b2.toString())
            // The error body carries the response text, with "" for a null body.
            val body = ErrorBody(j1.address(), (response.body as String?) ?: "")
            body.contextValue = c1.getString(NPStringFog.decode(""), "")
            body.mode = c1.getString(decode4, "")
            body.category = if (c1.getInt(NPStringFog.decode(""), 0) != 3 && !c1.contains(NPStringFog.decode(""))) {
                NPStringFog.decode("")
            } else {
                NPStringFog.decode("")
            }
            next = Request(c_2.pendingUrl, body, NPStringFog.decode(""), f2)
            next.attachment = o0_.attachment
            c_2.pendingUrl = null
        } else {
            // Missing headers are treated as an empty map, so the lookups below yield null, not an
            // exception.
            var map = response.headers as Map<Any?, Any?>?
            if (map == null) {
                map = HashMap<Any?, Any?>()
            }
            // A pending URL is captured only once, from the first value of its header, and kept
            // until a non-redirect response uses it.
            if (TextUtils.isEmpty(c_2.pendingUrl)) {
                val list = map[NPStringFog.decode("")] as List<*>?
                if (list != null && list.size > 0) {
                    c_2.pendingUrl = list[0] as String?
                }
            }
            RequestStats.setStatusCode(c1, b2.toString())
            val headerName = NPStringFog.decode("")
            var entry = map[headerName] as List<*>?
            if (entry == null || entry.isEmpty()) {
                // Falls back to the lowercase header name, since header maps may keep either case.
                entry = map[headerName.lowercase(Locale.getDefault())] as List<*>?
            }
            val c = c1.getString(decode4, decode3)
            if (entry != null && entry.size > 0) {
                c_2.location = entry[0] as String?
                if (!TextUtils.isEmpty(c_2.location)) {
                    if (decode5 == c) {
                        RequestStats.setRedirectType(c1, NPStringFog.decode(""))
                    } else if (decode6 != c) {
                        RequestStats.setRedirectType(c1, decode2)
                    } else {
                        RequestStats.setRedirectType(c1, NPStringFog.decode(""))
                    }
                }
            } else if (decode5 == c) {
                RequestStats.setRedirectType(c1, NPStringFog.decode(""))
            } else if (decode6 != c) {
                RequestStats.setRedirectType(c1, decode2)
            } else {
                RequestStats.setRedirectType(c1, NPStringFog.decode(""))
            }
            NetLog.debug(headerName, c_2.location)
            val z_ = EmptyBody(j1.address())
            next = Request(c_2.location, z_, NPStringFog.decode(""), f2)
            val headerValue = NPStringFog.decode("")
            next.headers.put(NPStringFog.decode(""), headerValue)
            // The original request's attachment travels to the redirected request.
            next.attachment = o0_.attachment
        }
        e_3.execute(next, e3, c1)
    }

    /**
     * Linear identity search over cached wrappers; a new wrapper is created and cached on a miss,
     * and the list is never pruned.
     */
    fun getActionModeWrapper(a_: InternalActionMode?): ActionModeWrapper {
        var i1 = 0
        val third = third as ArrayList<ActionModeWrapper?>
        val size = third.size
        while (i1 < size) {
            val f_ = third[i1]
            if (f_ != null && f_.wrappedMode === a_) {
                return f_
            }
            i1++
        }
        val f_2 = ActionModeWrapper(second as Context, a_)
        third.add(f_2)
        return f_2
    }

    fun getLibraryFile(context: Context): File {
        // Turns a base name into the platform file name, e.g. "x" becomes "libx.so" on Android,
        // inside an app-private directory (mode 0).
        val str = System.mapLibraryName(NPStringFog.decode(""))
        return File(
            context.getDir(NPStringFog.decode(""), 0),
            str
        )
    }

    override fun retry(a_: RequestError) {
        val d = this.third as NetCallback
        val o0_ = this.first as Request
        // Post-increment compares the old count: attempts 0 and 1 re-execute, and at 2 the error
        // goes to the downstream callback, so there are at most two retries from a fresh request.
        if (o0_.attempts++ < 2) {
            val s = StringBuilder(NPStringFog.decode("")).append(o0_.url).toString()
            NetLog.info(NPStringFog.decode(""), s)
            (this.fourth as RequestExecutor).execute(o0_, d, this.second as RequestContext)
            return
        }
        d.retry(a_)
    }

    fun hasDangerousPermission(context: Context): Boolean {
        // The permission result (0 means granted) is cached in third on first call and not checked
        // again afterwards; level 3 is debug logging.
        if ((third as Boolean?) == null) {
            third = context.checkCallingOrSelfPermission(NPStringFog.decode("")) == 0
        }
        if (!(third as Boolean)) {
            val logTag = NPStringFog.decode("")
            if (Log.isLoggable(logTag, 3)) {
                Log.d(logTag, NPStringFog.decode(""))
            }
        }
        return third as Boolean
    }

    fun hasLegacyPermission(context: Context): Boolean {
        // Same caching as hasDangerousPermission, but for a different permission, stored in
        // second.
        if ((second as Boolean?) == null) {
            second = context.checkCallingOrSelfPermission(NPStringFog.decode("")) == 0
        }
        if (!(second as Boolean)) {
            val logTag = NPStringFog.decode("")
            if (Log.isLoggable(logTag, 3)) {
                Log.d(logTag, NPStringFog.decode(""))
            }
        }
        return second as Boolean
    }

    companion object {
        @JvmField
        var instance: B_2? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): B_2 {
            if (instance == null) {
                instance = B_2(0)
            }
            return instance!!
        }

        @JvmStatic
        fun checkEglError(s2: String?) {
            // 12288 is 0x3000, EGL_SUCCESS; any other code throws, with the hex code appended to
            // the caller's message.
            val eglGetError = EGL14.eglGetError()
            if (eglGetError != 12288) {
                throw RuntimeException(
                    Strings.builder(s2, NPStringFog.decode(""))
                        .append(Integer.toHexString(eglGetError)).toString()
                )
            }
        }
    }
}

/**
 * Alias under which Logger is used for debug output in processMessage.
 */
private typealias P2Log = Logger
