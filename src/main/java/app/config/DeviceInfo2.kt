/*
 * Wraps one untyped `target` in a single class that plays many unrelated roles, with `kind` and
 * the constructor used deciding which role an instance has. Every method casts `target` to the
 * type it needs, so an instance only works for the methods of its own role; any other call fails
 * with a ClassCastException. The Bundle role (kind 16) offers typed config lookups, and all of
 * them go through `getStringValue`. Other roles match output requirements to stream use cases
 * against device capabilities, turn a RawBarcode into public value types, forward WebView boundary
 * objects and route task and future callbacks by `kind`.
 */
package app.config

import app.media.ConfigValidator
import app.media.BitmapUtils
import app.media.Logger
import app.config2.SecurePrefs
import app.connection.Preconditions
import app.media2.Task
import app.media2.TaskCompletionSource
import app.parcel.ParcelHelper
import app.ui.bridge.ResourceAdapter
import moduleloader.RemoteProxy
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.media.MediaCodec
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.StatFs
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.view.menu.MenuBuilder
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.internal.OnConnectionFailedListener
import com.google.crypto.tink.subtle.EngineWrapper
import barcode.Address
import barcode.BarcodeDetails
import barcode.DriverLicense
import barcode.Email
import barcode.GeoPoint
import barcode.Phone
import barcode.TextPair
import capabilities.DeviceCapabilities
import codec.CallbackHolder
import com.solretra.zfdcegdky.np.NPStringFog
import crypto.EngineFactory
import datetime.DateTimeValue
import encoder.ErrorSink
import errors.ConfigurationException
import fields.FieldVisitor
import fields.PrimaryType
import fields.SecondaryType
import holders.CompleterHolder
import app.picker.FutureListener
import imagecache.BitmapCache
import imagecache.BitmapStore
import imagecache.CacheEntry
import app.keys.CacheKey
import modes.CaptureMode
import network.WifiInfo
import outputs.ModeRequirement
import outputs.OutputKind
import rawbarcode.RawBarcode
import recording.FileOutput
import recording.RecordingController
import remote.RemoteApi
import remotecalls.RemoteInvoker
import requirements.OutputRequirement
import results.Match
import results.MatchResult
import results.NoMatch
import results.StreamMapping
import scanning.Listener
import streams.RequirementSet
import streams.StreamUseCase
import app.media2.OnCompleteListener
import textinput.EditTextHelper
import toolbar.ErrorCode
import usecasechecks.UseCaseChecks
import usecases.AnalysisUseCase
import usecases.CaptureUseCase
import usecases.PreviewUseCase
import usecases.SessionHandle
import usecases.SessionSpec
import usecases.UseCase
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.MissingFormatArgumentException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.NoSuchPaddingException
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.json.JSONArray
import org.json.JSONException

// Its protobuf message-info factory role (a1_2: x, z) stands in MessageInfoFactories.kt, left out (README).
class DeviceInfo2 : WebViewProviderFactory, FieldVisitor, FutureListener, Listener, CallbackToFutureAdapter.Resolver<Any?>, BitmapCache,
    EngineFactory, OnCompleteListener, ErrorCode, com.google.android.gms.common.internal.PlayServicesClient.ProgressCallbacks,
    Grouping<Any?, Any?>, RemoteInvoker, MenuBuilder.Callback {

    // Selects which role this instance plays and how target is interpreted.
    @JvmField
    val kind: Int

    /**
     * The object this instance adapts. It is mutable, and its runtime type must match whatever the
     * called method casts it to.
     */
    @JvmField
    var target: Any? = null

    /**
     * Generic constructor: the caller must pair `kind` with a `target` of the matching type,
     * because nothing here checks the pairing.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 21 is the FileOutput role read by `getAvailableSpace`.
     */
    constructor(output: FileOutput) {
        kind = 21
        target = output
    }

    /**
     * Kind 12 leaves `target` null; every other kind passed here gets a fresh AtomicInteger
     * counter starting at 0.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            12 -> {}
            else -> target = AtomicInteger(0)
        }
    }

    /**
     * A null bundle throws before `target` is set. The Bundle copy constructor copies the
     * mappings, so later puts or removes on the caller's bundle are not seen by the lookups below.
     */
    constructor(bundle: Bundle?) {
        kind = 16
        if (bundle == null) {
            throw NullPointerException(NPStringFog.decode(""))
        }
        target = Bundle(bundle)
    }

    /**
     * Kind 6 is the role used by `findCompatibleUseCases`, which casts `target` to
     * DeviceCapabilities.
     */
    constructor(capabilities: DeviceCapabilities) {
        kind = 6
        target = capabilities
    }

    /**
     * Kind 13 is the cache role: `set` stores bitmaps in this BitmapStore.
     */
    constructor(store: BitmapStore) {
        kind = 13
        target = store
    }

    /**
     * Kind 11 keeps an EditTextHelper built around the given field, not the EditText itself.
     */
    constructor(text: EditText) {
        kind = 11
        target = EditTextHelper(text)
    }

    companion object {
        // Maps a requirement to a stream use-case string; null when the attached use cases rule it out.
        @JvmStatic
        fun findStreamMapping(requirement: OutputRequirement, useCases: List<UseCase>): StreamMapping? {
            // Each flag records whether an already attached use case occupies a stream. A true
            // flag makes the matching branch below return null.
            val hasCapture = useCases.any { it is CaptureUseCase }
            val hasPreviewOrVideo = useCases.any { it is PreviewUseCase || UseCaseChecks.isVideoCapture(it) }
            val hasPreviewAnalysisOrVideo = useCases.any {
                it is PreviewUseCase || it is AnalysisUseCase || UseCaseChecks.isVideoCapture(it)
            }
            val hasVideo = useCases.any { UseCaseChecks.isVideoCapture(it) }
            val outputKind: OutputKind = requirement.outputKind()
            // The branch is chosen by the ordinal of the output kind. Ordinals 0 to 4 are handled,
            // and any other ordinal throws NoWhenBranchMatchedException.
            val ordinal = outputKind.ordinal
            val useCaseNames: String? = when (ordinal) {
                // Ordinal 3 maps to IMAGE_CAPTURE only while no CaptureUseCase is attached. For
                // example, a list holding one CaptureUseCase yields null, so no mapping is
                // returned.
                3 -> if (!hasCapture) StreamUseCase.IMAGE_CAPTURE.toString() else null
                else -> {
                    val separator = NPStringFog.decode("")
                    when (ordinal) {
                        // Example: for ordinal 0 with only an AnalysisUseCase attached,
                        // `hasPreviewOrVideo` is false, so the names are PREVIEW, the separator,
                        // then VIDEO_CAPTURE. Adding a PreviewUseCase makes the result null.
                        0 -> if (!hasPreviewOrVideo) {
                            StreamUseCase.PREVIEW.toString() + separator + StreamUseCase.VIDEO_CAPTURE
                        } else null
                        1 -> if (!hasPreviewAnalysisOrVideo) {
                            StreamUseCase.PREVIEW.toString() + separator + StreamUseCase.VIDEO_CAPTURE +
                                separator + StreamUseCase.IMAGE_ANALYSIS
                        } else null
                        // Ordinal 2 requires the requirement to be a ModeRequirement. Mode PREVIEW
                        // gives the same three names as ordinal 1, mode ON gives VIDEO_CAPTURE
                        // alone unless a video capture is attached, and every other mode gives
                        // null.
                        2 -> when ((requirement as ModeRequirement).mode) {
                            CaptureMode.PREVIEW -> if (!hasPreviewAnalysisOrVideo) {
                                StreamUseCase.PREVIEW.toString() + separator + StreamUseCase.VIDEO_CAPTURE +
                                    separator + StreamUseCase.IMAGE_ANALYSIS
                            } else null
                            CaptureMode.ON -> if (!hasVideo) StreamUseCase.VIDEO_CAPTURE.toString() else null
                            else -> null
                        }
                        4 -> if (!hasVideo) StreamUseCase.VIDEO_CAPTURE.toString() else null
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }
            // A null name string means the requirement cannot get its own stream, and callers
            // receive null instead of a mapping.
            return if (useCaseNames != null) StreamMapping(useCaseNames, requirement) else null
        }

        @JvmStatic
        fun isFlagEnabled(bundle: Bundle): Boolean {
            // The flag is on when the value under the key, or under the key after the replacement
            // below, equals the expected decoded constant. A missing key yields null, which never
            // matches.
            val key = NPStringFog.decode("")
            val value = bundle.getString(key)
            val expected = NPStringFog.decode("")
            return expected == value || expected == bundle.getString(key.replace(NPStringFog.decode(""),
                NPStringFog.decode("")))
        }

        @JvmStatic
        fun stripPrefix(key: String): String {
            // Only a key with the decoded prefix loses its first six characters; any other key is
            // returned unchanged.
            return if (key.startsWith(NPStringFog.decode(""))) key.substring(6) else key
        }
    }

    /**
     * Keys are stored under `SecurePrefs.hashKey`, so a removal must hash the same way to reach
     * the stored entry. Needs a SharedPreferences.Editor target.
     */
    fun removeKey(key: String) {
        (target as SharedPreferences.Editor).remove(SecurePrefs.hashKey(key))
    }

    /**
     * The write is only staged on the editor; it is not persisted until `commit2` runs.
     */
    fun putString2(key: String, value: String?) {
        (target as SharedPreferences.Editor).putString(SecurePrefs.hashKey(key), value)
    }

    /**
     * `commit` writes synchronously on the calling thread, and its success flag is discarded.
     */
    fun commit2() {
        (target as SharedPreferences.Editor).commit()
    }

    // The cancellation token's listener (kind 2): the completion source's task is canceled.
    fun onCanceled() {
        (target as TaskCompletionSource).task.cancel()
    }

    /**
     * Returns the free bytes of the volume that holds the output file's parent directory. A
     * RuntimeException, such as a NullPointerException from `!!` on a file with no parent or a
     * failure inside StatFs, is logged and turned into Long.MAX_VALUE, so callers see the space as
     * unlimited.
     */
    fun getAvailableSpace(): Long {
        val output = target as FileOutput?
        val prefix = NPStringFog.decode("")
        try {
            // AssertionError is an Error, not a RuntimeException, so a target that is not a
            // FileOutput escapes the catch below and reaches the caller.
            if (output !is FileOutput) {
                throw AssertionError(StringBuilder(prefix).append(output).toString())
            }
            val parentFile = output.options.file.parentFile!!
            val path = parentFile.path
            return StatFs(path).availableBytes
        } catch (e: RuntimeException) {
            Logger.warn(NPStringFog.decode(""), NPStringFog.decode(""), e)
            return Long.MAX_VALUE
        }
    }

    /**
     * True when the value equals the decoded constant or parses as "true", ignoring case. A
     * missing key gives parseBoolean(null), which is false.
     */
    fun getBoolean(key: String): Boolean {
        val stringValue = getStringValue(key)
        return NPStringFog.decode("") == stringValue || java.lang.Boolean.parseBoolean(stringValue)
    }

    // Tries subsets of the combinations recursively until one passes the size and configuration checks.
    fun findCompatibleUseCases(
        mergedSpec: SessionSpec,
        combinations: ArrayList<OutputRequirement>,
        index: Int,
        currentSubset: List<OutputRequirement>
    ): MatchResult {
        // Base case: every candidate has been either taken or skipped. The spec's own requirements
        // plus the chosen subset are checked together.
        if (index >= combinations.size) {
            val combined = mergedSpec.requirements + currentSubset
            val message = NPStringFog.decode("") + combined + NPStringFog.decode("") + mergedSpec.configs
            Logger.debug(NPStringFog.decode(""), message)
            val kinds = ArrayList<OutputKind>(combined.size)
            for (requirement in combined) {
                kinds.add(requirement.outputKind())
            }
            // A subset is rejected if any output kind occurs more than once. Example: two
            // requirements that both report the same kind give a group of size 2, so the result is
            // NoMatch.
            for (outputKind in kinds.distinct()) {
                val result = ArrayList<OutputRequirement>()
                for (requirement in combined) {
                    if (requirement.outputKind() == outputKind) {
                        result.add(requirement)
                    }
                }
                if (result.size > 1) {
                    return NoMatch
                }
            }
            val capabilities = target as DeviceCapabilities
            val requirementSet = RequirementSet(combined)
            val tag = NPStringFog.decode("")
            // Each requirement must report support for this spec and the device capabilities
            // before the costlier validation runs.
            for (requirement in combined) {
                if (!requirement.isSupported(mergedSpec, capabilities)) {
                    Logger.debug(tag, requirement.toString() + NPStringFog.decode(""))
                    return NoMatch
                }
            }
            // Both exception types from the validator mean the combination does not fit. They are
            // logged only when debug level 3 is enabled, and the result is NoMatch.
            try {
                ConfigValidator.validate(capabilities, mergedSpec, requirementSet)
            } catch (e: IllegalArgumentException) {
                if (Logger.isLoggable(3, tag)) {
                    Log.d(tag, NPStringFog.decode(""), e)
                }
                return NoMatch
            } catch (e: ConfigurationException) {
                if (Logger.isLoggable(3, tag)) {
                    Log.d(tag, NPStringFog.decode(""), e)
                }
                return NoMatch
            }
            return Match(RequirementSet(combined))
        }
        // Include-then-skip recursion, so larger subsets are tried first. For combinations [A, B]
        // the order is {A, B}, {A}, {B}, then {}; the first Match wins. The worst case checks 2^n
        // subsets, and the empty subset still validates the spec's own requirements.
        val nextIndex = index + 1
        val withCurrent = findCompatibleUseCases(mergedSpec, combinations, nextIndex,
            currentSubset + combinations[index])
        if (withCurrent is Match) {
            return withCurrent
        }
        return findCompatibleUseCases(mergedSpec, combinations, nextIndex, currentSubset)
    }

    /**
     * Returns null for a missing, empty or non-numeric value. A parse failure is logged with the
     * key's prefix stripped rather than thrown.
     */
    fun getInteger(key: String): Int? {
        val stringValue = getStringValue(key)
        if (!TextUtils.isEmpty(stringValue)) {
            try {
                return Integer.parseInt(stringValue)
            } catch (e: NumberFormatException) {
                Log.w(NPStringFog.decode(""), NPStringFog.decode("") + stripPrefix(key) + NPStringFog.decode("") +
                    stringValue + NPStringFog.decode(""))
                return null
            }
        }
        return null
    }

    /**
     * Same rules as `getInteger`: null when the value is missing or empty, and malformed JSON is
     * logged and turned into null.
     */
    fun getJsonArray(key: String): JSONArray? {
        val stringValue = getStringValue(key)
        if (!TextUtils.isEmpty(stringValue)) {
            try {
                return JSONArray(stringValue)
            } catch (e: JSONException) {
                Log.w(NPStringFog.decode(""), NPStringFog.decode("") + stripPrefix(key) + NPStringFog.decode("") +
                    stringValue + NPStringFog.decode(""))
                return null
            }
        }
        return null
    }

    /**
     * Expects a JSON array of exactly three entries: a color string, then two ints. Any other
     * length, a color that `Color.parseColor` cannot parse, or a parsed color equal to -16777216
     * is logged and gives null.
     */
    fun getColorSettings(): IntArray? {
        val suffix = NPStringFog.decode("")
        val prefix = NPStringFog.decode("")
        val tag = NPStringFog.decode("")
        val jsonArray = getJsonArray(NPStringFog.decode(""))
        if (jsonArray == null) {
            return null
        }
        val settings = IntArray(3)
        try {
            if (jsonArray.length() != 3) {
                throw JSONException(NPStringFog.decode(""))
            }
            val color = Color.parseColor(jsonArray.optString(0))
            if (color == -16777216) {
                throw IllegalArgumentException(NPStringFog.decode(""))
            }
            settings[0] = color
            // `optInt` yields 0 for an entry that cannot be read as an int, so only the color
            // entry can cause a failure.
            settings[1] = jsonArray.optInt(1)
            settings[2] = jsonArray.optInt(2)
            return settings
        } catch (e: JSONException) {
            Log.w(tag, prefix + jsonArray + suffix)
            return null
        } catch (e: IllegalArgumentException) {
            Log.w(tag, prefix + jsonArray + NPStringFog.decode("") + e.message + suffix)
            return null
        }
    }

    /**
     * Reads a JSON array stored under the key plus a suffix and turns each element into a string
     * with `optString`. The result serves as format arguments in `getStringResource`.
     */
    fun getStringArray(key: String): Array<out Any?>? {
        val jsonArray = getJsonArray(key + NPStringFog.decode(""))
        if (jsonArray == null) {
            return null
        }
        val length = jsonArray.length()
        val values = arrayOfNulls<String>(length)
        for (i in 0 until length) {
            values[i] = jsonArray.optString(i)
        }
        return values
    }

    fun getPrefixedValue(key: String): String? {
        return getStringValue(key + NPStringFog.decode(""))
    }

    /**
     * Same parse-or-null rules as `getInteger`, but for one fixed key and a Long result.
     */
    fun getLong(): Long? {
        val key = NPStringFog.decode("")
        val stringValue = getStringValue(key)
        if (!TextUtils.isEmpty(stringValue)) {
            try {
                return java.lang.Long.parseLong(stringValue)
            } catch (e: NumberFormatException) {
                Log.w(NPStringFog.decode(""), NPStringFog.decode("") + stripPrefix(key) + NPStringFog.decode("") +
                    stringValue + NPStringFog.decode(""))
                return null
            }
        }
        return null
    }

    /**
     * A direct string value wins. Otherwise the value under the suffixed key is taken as a
     * resource name in `packageName` and resolved to a string. When a format-argument array
     * exists, the string is formatted with it, and too few arguments give a logged null.
     */
    fun getStringResource(resources: Resources, packageName: String?, key: String): String? {
        val stringValue = getStringValue(key)
        if (!TextUtils.isEmpty(stringValue)) {
            return stringValue
        }
        val prefixedValue = getPrefixedValue(key)
        if (TextUtils.isEmpty(prefixedValue)) {
            return null
        }
        val identifier = resources.getIdentifier(prefixedValue, NPStringFog.decode(""), packageName)
        val suffix = NPStringFog.decode("")
        val tag = NPStringFog.decode("")
        // An identifier of 0 is the Resources result for "no such resource", so a missing resource
        // name is logged instead of being passed to `getString`.
        if (identifier == 0) {
            Log.w(tag, stripPrefix(key + NPStringFog.decode("")) + NPStringFog.decode("") + key + suffix)
            return null
        }
        val formatArgs = getStringArray(key)
        if (formatArgs == null) {
            return resources.getString(identifier)
        }
        try {
            return resources.getString(identifier, *formatArgs)
        } catch (e: MissingFormatArgumentException) {
            Log.w(tag, NPStringFog.decode("") + stripPrefix(key) + NPStringFog.decode("") +
                Arrays.toString(formatArgs) + suffix, e)
            return null
        }
    }

    // Falls back to the key without its prefix when only that form is present.
    fun getStringValue(key: String): String? {
        // Needs the Bundle target from the kind 16 constructor. The prefix fallback is tried only
        // when the exact key is absent.
        var lookupKey = key
        val bundle = target as Bundle
        if (!bundle.containsKey(lookupKey)) {
            val prefix = NPStringFog.decode("")
            if (lookupKey.startsWith(prefix)) {
                val stripped: String
                if (!lookupKey.startsWith(prefix)) {
                    stripped = lookupKey
                } else {
                    // `replace` swaps every occurrence of the prefix, not only the leading one.
                    // The stripped key is used only if the bundle actually contains it.
                    stripped = lookupKey.replace(prefix, NPStringFog.decode(""))
                }
                if (bundle.containsKey(stripped)) {
                    lookupKey = stripped
                }
            }
        }
        // `Bundle.getString` returns null both for an absent key and for a value that is not a
        // String.
        return bundle.getString(lookupKey)
    }

    /**
     * Needs at least two entries; a shorter array is treated as malformed, logged, and gives null.
     * `optLong` turns an entry that cannot be converted into 0.
     */
    fun getLongArray(): LongArray? {
        val jsonArray = getJsonArray(NPStringFog.decode(""))
        if (jsonArray == null) {
            return null
        }
        try {
            if (jsonArray.length() <= 1) {
                throw JSONException(NPStringFog.decode(""))
            }
            val length = jsonArray.length()
            val values = LongArray(length)
            for (i in 0 until length) {
                values[i] = jsonArray.optLong(i)
            }
            return values
        } catch (e: JSONException) {
            Log.w(NPStringFog.decode(""), NPStringFog.decode("") + jsonArray + NPStringFog.decode(""))
            return null
        } catch (e: NumberFormatException) {
            Log.w(NPStringFog.decode(""), NPStringFog.decode("") + jsonArray + NPStringFog.decode(""))
            return null
        }
    }

    /**
     * Keeps only keys with the decoded prefix plus one named key. The loop walks the source's key
     * set while removing from the copy, so the set being iterated is never changed.
     */
    fun getFilteredBundle(): Bundle {
        val source = target as Bundle
        val filtered = Bundle(source)
        for (key in source.keySet()) {
            if (!key.startsWith(NPStringFog.decode("")) && key != NPStringFog.decode("")) {
                filtered.remove(key)
            }
        }
        return filtered
    }

    /**
     * Lookups always miss in this role, so callers always fall back to decoding the bitmap again.
     */
    override fun get(key: CacheKey): CacheEntry? {
        return null
    }

    /**
     * Writes the interface token and then the Parcelable target, and sends transaction code 1 with
     * flag 1 (IBinder.FLAG_ONEWAY) and no reply parcel. The task completes with null at once,
     * without waiting on the remote side. If `transact` throws, the parcel is still recycled but
     * the task is never completed.
     */
    override fun accept(client: Any?, completion: Any?) {
        val serviceClient: com.google.android.gms.common.internal.PlayServicesClient = client as com.google.android.gms.common.internal.PlayServicesClient
        val taskCompletion = completion as TaskCompletionSource
        val textHelper: EditTextHelper = RemoteApi.textHelper
        val service: RemoteProxy = serviceClient.getService() as RemoteProxy
        val payload = target as Parcelable
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(service.descriptor)
        ParcelHelper.writeParcelable(parcel, payload)
        try {
            service.remote.transact(1, parcel, null, 1)
        } finally {
            parcel.recycle()
        }
        taskCompletion.setResult(null)
    }

    /**
     * The bitmap's byte count is passed along so the store can account for its size.
     */
    override fun set(key: CacheKey, bitmap: Bitmap, isSampled: Boolean) {
        (target as BitmapStore).put(key, bitmap, isSampled, BitmapUtils.getByteCount(bitmap))
    }

    /**
     * Each barcode accessor copies one optional part of the RawBarcode into a public value type,
     * or returns null when that part is absent.
     */
    override fun getPhone(): Phone? {
        val phone = (target as RawBarcode).phone
        if (phone != null) {
            return Phone(phone.number, phone.type)
        }
        return null
    }

    // ActionMenuView's menu callback: it reads the view's package-private callbacks, in ToolbarMenuCallback.kt (README).
    override fun onMenuModeChange(menu: MenuBuilder) {
        throw UnsupportedOperationException()
    }

    /**
     * Error code 0 is ConnectionResult.SUCCESS, and on success the remote service is requested
     * with the client's scopes. On failure, the result reaches the OnConnectionFailedListener held
     * by the client's adapter, if one is registered.
     */
    override fun onReportServiceBinding(status: ConnectionResult) {
        val client: com.google.android.gms.common.internal.PlayServicesClient = target as com.google.android.gms.common.internal.PlayServicesClient
        if (status.errorCode == 0) {
            client.getRemoteService(null, client.scopes)
            return
        }
        val bridge: ResourceAdapter? = client.connectionFailedListener
        if (bridge != null) {
            (bridge.target as OnConnectionFailedListener).onConnectionFailed(status)
        }
    }

    override fun getDriverLicense(): DriverLicense? {
        val license = (target as RawBarcode).driverLicense
        if (license != null) {
            return DriverLicense(license.documentType, license.firstName, license.middleName, license.lastName,
                license.gender, license.addressStreet, license.addressCity, license.addressState,
                license.addressZip, license.licenseNumber, license.issueDate, license.expiryDate,
                license.birthDate, license.issuingCountry)
        }
        return null
    }

    /**
     * Takes the min and max over all corner points. Example: points (1,5) and (4,2) give Rect(1,
     * 2, 4, 5). An empty array leaves the start values, giving Rect(Int.MAX_VALUE, Int.MAX_VALUE,
     * Int.MIN_VALUE, Int.MIN_VALUE).
     */
    override fun getBoundingBox(): Rect? {
        val points = (target as RawBarcode).cornerPoints
        if (points != null) {
            var maxX = Int.MIN_VALUE
            var minX = Int.MAX_VALUE
            var minY = Int.MAX_VALUE
            var maxY = Int.MIN_VALUE
            for (point in points) {
                minX = Math.min(minX, point.x)
                maxX = Math.max(maxX, point.x)
                minY = Math.min(minY, point.y)
                maxY = Math.max(maxY, point.y)
            }
            return Rect(minX, minY, maxX, maxY)
        }
        return null
    }

    override fun getFormat(): Int {
        return (target as RawBarcode).format
    }

    /**
     * The boundary object is wrapped by `ReflectionProxy.castTo` so it can be used through the
     * StaticsBoundaryInterface type.
     */
    override fun getStatics(): StaticsBoundaryInterface {
        return ReflectionProxy.castTo(StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).statics) as StaticsBoundaryInterface
    }

    /**
     * The bookmark's title and URL are copied together with the fixed values 1 and false.
     */
    override fun getUrl(): TextPair? {
        val bookmark = (target as RawBarcode).url
        if (bookmark != null) {
            return TextPair(bookmark.title, bookmark.url, 1, false)
        }
        return null
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return ReflectionProxy.castTo(WebkitToCompatConverterBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter)
            as WebkitToCompatConverterBoundaryInterface
    }

    override fun getDisplayValue(): String? {
        return (target as RawBarcode).displayValue
    }

    /**
     * Counts the latch down once per completed task, whatever the outcome, so a waiting thread is
     * released after the expected number of completions.
     */
    override fun onComplete(task: Task) {
        (target as CountDownLatch).countDown()
    }

    /**
     * Start and end are each optional, and each is converted from its raw value on its own.
     */
    override fun getCalendarEvent(): BarcodeDetails? {
        val event = (target as RawBarcode).calendarEvent
        if (event != null) {
            val start = event.start
            val end = event.end
            return BarcodeDetails(event.summary, event.description, event.location, event.organizer, event.status,
                if (start == null) null else DateTimeValue(start.rawValue),
                if (end != null) DateTimeValue(end.rawValue) else null)
        }
        return null
    }

    override fun getValueType(): Int {
        return (target as RawBarcode).valueType
    }

    /**
     * Uses the element itself as its grouping key; a value that is not a Class throws
     * ClassCastException.
     */
    override fun keyOf(element: Any?): Any? {
        return element as Class<*>?
    }

    override fun getSupportedFeatures(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    /**
     * Message and phone number are copied together with the fixed values 0 and false.
     */
    override fun getSms(): TextPair? {
        val sms = (target as RawBarcode).sms
        if (sms != null) {
            return TextPair(sms.message, sms.phoneNumber, 0, false)
        }
        return null
    }

    /**
     * Collects the indices whose type equals either ID into the ArrayList target and ignores every
     * other type.
     */
    override fun visit(index: Int, type: Short) {
        if (type != PrimaryType.ID && type != SecondaryType.ID) {
            return
        }
        (target as ArrayList<Int>).add(index)
    }

    /**
     * Null entries in the phone, email and address arrays are skipped, and absent arrays become
     * empty lists. The URL list is a view over the raw array, not a copy.
     */
    override fun getContactInfo(): BarcodeDetails? {
        val contact = (target as RawBarcode).contactInfo
        if (contact != null) {
            val rawName = contact.name
            val name: BarcodeDetails?
            if (rawName == null) {
                name = null
            } else {
                name = BarcodeDetails(rawName.formattedName, rawName.pronunciation, rawName.prefix, rawName.first,
                    rawName.middle, rawName.last, rawName.suffix)
            }
            val organization = contact.organization
            val title = contact.title
            val rawPhones = contact.phones
            val phones = ArrayList<Phone>()
            if (rawPhones != null) {
                for (rawPhone in rawPhones) {
                    if (rawPhone != null) {
                        phones.add(Phone(rawPhone.number, rawPhone.type))
                    }
                }
            }
            val rawEmails = contact.emails
            val emails = ArrayList<Email>()
            if (rawEmails != null) {
                for (rawEmail in rawEmails) {
                    if (rawEmail != null) {
                        emails.add(Email(rawEmail.type, rawEmail.address, rawEmail.subject, rawEmail.body))
                    }
                }
            }
            val rawUrls = contact.urls
            val urls: List<String> = if (rawUrls != null) rawUrls.asList() else ArrayList()
            val rawAddresses = contact.addresses
            val addresses = ArrayList<Address>()
            if (rawAddresses != null) {
                for (rawAddress in rawAddresses) {
                    if (rawAddress != null) {
                        addresses.add(Address(rawAddress.type, rawAddress.lines))
                    }
                }
            }
            return BarcodeDetails(name, organization, title, phones, emails, urls, addresses)
        }
        return null
    }

    /**
     * Routes the failure by kind. Kind 3 closes the session. Kind 19 requires a session, then
     * finishes it with code 8 when no recording is active and 6 otherwise, unless it already
     * finished. Every other kind reports to the holder's ErrorSink, with code 1 for
     * MediaCodec.CodecException and 0 for anything else.
     */
    override fun onFailure(e: Throwable) {
        when (kind) {
            3 -> {
                (target as SessionHandle).close()
                return
            }
            19 -> {
                val controller = target as RecordingController
                val hasSession = controller.session != null
                Preconditions.checkState(NPStringFog.decode(""), hasSession)
                if (!controller.session!!.finished) {
                    Logger.debug(NPStringFog.decode(""), NPStringFog.decode("") + e)
                    controller.finish(if (controller.activeRecording == null) 8 else 6, e)
                }
                return
            }
            else -> {
                val callback = (target as CallbackHolder).callback as ErrorSink
                if (e is MediaCodec.CodecException) {
                    callback.onError(1, e.message, e)
                } else {
                    callback.onError(0, e.message, e)
                }
                return
            }
        }
    }

    /**
     * Only kind 19 acts on success: it finishes the recording with the error code and cause the
     * controller has kept pending.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            3 -> return
            19 -> {
                Logger.debug(NPStringFog.decode(""), NPStringFog.decode(""))
                val controller = target as RecordingController
                controller.finish(controller.pendingErrorCode, controller.pendingErrorCause)
                return
            }
            else -> return
        }
    }

    /**
     * Menu callbacks are not supported in this role; any call throws.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        throw UnsupportedOperationException()
    }

    override fun getRawValue(): String? {
        return (target as RawBarcode).rawValue
    }

    /**
     * A completer may be attached only once; a second call fails the state check. The returned
     * string, built around the holder, serves as the future's description.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val holder = target as CompleterHolder
        val isUnset = holder.completer == null
        Preconditions.checkState(NPStringFog.decode(""), isUnset)
        holder.completer = completer
        return StringBuilder(NPStringFog.decode("")).append(holder).append(NPStringFog.decode("")).toString()
    }

    override fun getRawBytes(): ByteArray? {
        return (target as RawBarcode).rawBytes
    }

    /**
     * Needs an Iterable target; elements come out in the iteration order of that target.
     */
    override fun sourceIterator(): Iterator<Any?> {
        return (target as Iterable<Any?>).iterator()
    }

    override fun getCornerPoints(): Array<Point>? {
        return (target as RawBarcode).cornerPoints
    }

    /**
     * Memory-pressure signals are ignored, which fits a cache whose lookups always miss.
     */
    override fun trimMemory(level: Int) {}

    override fun getEmail(): Email? {
        val email = (target as RawBarcode).email
        if (email == null) {
            return null
        }
        return Email(email.type, email.address, email.subject, email.body)
    }

    override fun getGeoPoint(): GeoPoint? {
        val geoPoint = (target as RawBarcode).geoPoint
        if (geoPoint != null) {
            return GeoPoint(geoPoint.latitude, geoPoint.longitude)
        }
        return null
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(name: String): Any? {
        // Delegates to the wrapped engine, passing null as its second argument; the two declared
        // exceptions come from that call.
        return (target as EngineWrapper<*>).getInstance(name, null)
    }

    /**
     * The encryption type is passed before the password, with the constant 5 between the SSID and
     * the type, so the argument order differs from the order of the reads above.
     */
    override fun getWifi(): WifiInfo? {
        val wifi = (target as RawBarcode).wifi
        if (wifi != null) {
            val ssid = wifi.ssid
            val password = wifi.password
            val encryptionType = wifi.encryptionType
            return WifiInfo(ssid, encryptionType, 5, password)
        }
        return null
    }
}
