/*
 * Owner keeps eight untyped fields that each constructor fills with different objects, so every
 * method casts them back to the types its own constructor stored and assumes the matching
 * constructor was used. In the loading role, loadEntry resolves a key through the registry's cache
 * or a dispatcher lookup, builds NetSettings from the stored collaborators and runs a launch block
 * in a child scope. In the migration role, onSuccess creates a new cipher, rewrites entries under
 * it, clears migrated preferences, applies settings, drops legacy keys and reports the outcome to
 * the B_2 callback.
 */
package app.camera.factory

import android.content.SharedPreferences
import android.util.Log
import app.auth2.CameraDevice
import app.core.CameraCharacteristicsSource
import app.core.OpenStateCallbacks
import app.core.StreamKey
import app.session2.AppContext
import app.session2.SessionHandle
import storage.ResultCallback
import storage.SecureStorage
import app.media.PreferenceMigrator
import nulls.Values
import com.solretra.zfdcegdky.np.NPStringFog
import com.google.firebase.messaging.B_2
import com.it_nomads.fluttersecurestorage.ciphers.StorageCipher
import java.util.HashMap
import javax.crypto.Cipher
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Serves two roles depending on the constructor used: loading an entry through [loadEntry],
 * or finishing a secure storage cipher migration as a [ResultCallback].
 */
class Owner : ResultCallback {
    /**
     * In the loading role this holds a new CompletableDeferred<Unit>; in the migration role it
     * holds the SecureStorage. loadEntry does not read it.
     */
    @JvmField val store: Any?
    @JvmField val cameraDevice: Any?
    @JvmField val registry: Any?
    @JvmField val settings: Any?
    @JvmField val streamKey: Any?
    @JvmField val sessionHandle: Any?
    @JvmField val mapStorage: Any?
    @JvmField val appContext: Any?

    constructor(
        cameraDevice: CameraDevice,
        registry: Registry,
        settings: Settings,
        streamKey: StreamKey,
        sessionHandle: SessionHandle,
        mapStorage: OpenStateCallbacks?,
        appContext: AppContext
    ) {
        this.cameraDevice = cameraDevice
        this.registry = registry
        this.settings = settings
        this.streamKey = streamKey
        this.sessionHandle = sessionHandle
        this.mapStorage = mapStorage
        this.appContext = appContext
        // Unlike the other fields, store is created here rather than passed in, and the deferred
        // starts incomplete.
        store = CompletableDeferred<Unit>()
    }

    /**
     * onSuccess casts appContext, sessionHandle, settings and store before its try block, so those
     * four must be non-null when it runs.
     */
    constructor(
        store: SecureStorage?,
        cameraDevice: Cipher?,
        registry: HashMap<String, String>?,
        settings: SharedPreferences?,
        streamKey: SharedPreferences?,
        sessionHandle: CameraDevice?,
        mapStorage: StorageCipher?,
        appContext: B_2?
    ) {
        this.store = store
        this.cameraDevice = cameraDevice
        this.registry = registry
        this.settings = settings
        this.streamKey = streamKey
        this.sessionHandle = sessionHandle
        this.mapStorage = mapStorage
        this.appContext = appContext
    }

    suspend fun loadEntry(
        key: String,
        timeout: Int,
        interval: Long,
        config: Descriptor,
        backoff: Initializer
    ): Any? {
        val mmap = registry as Registry
        // The cache read is synchronized on the cache map itself. On a miss, LookupLambda runs on
        // the host's dispatcher, and any storing of that result is left to LookupLambda.
        val cached = synchronized(mmap.cache) { mmap.cache[key] }
        val lock = cached ?: withContext(
            mmap.host.dispatcher,
            LookupLambda(mmap, key, null)
        )
        // After the first cast of mapStorage to OpenStateCallbacks, the smart cast lets secondary
        // be read without a second cast.
        val netSettings = NetSettings(
            key,
            lock as CameraCharacteristicsSource,
            timeout,
            interval,
            sessionHandle as SessionHandle,
            settings as Settings,
            config,
            streamKey as StreamKey,
            appContext as AppContext,
            backoff,
            (mapStorage as OpenStateCallbacks).primary,
            mapStorage.secondary
        )
        val inner = LaunchLambda(this, key, netSettings, null)
        // Runs the launch block in a scope bound to the caller's continuation.
        return coroutineScope(inner)
    }

    /**
     * Wraps the error in a new Exception before passing it to the B_2 callback, so the caller
     * receives the original error as the cause.
     */
    override fun onError(error: Exception) {
        Log.e(NPStringFog.decode(""), NPStringFog.decode(""), error)
        (appContext as B_2).onError(Exception(NPStringFog.decode(""), error))
    }

    override fun onSuccess(result: Any?) {
        // The migration result is passed only to Values.consume. Every later step works from the
        // fields.
        Values.consume(result)
        val t = appContext as B_2
        val w = sessionHandle as CameraDevice
        val x = settings as SharedPreferences
        val y = store as SecureStorage

        val TAG = NPStringFog.decode("")
        try {
            Log.d(TAG, NPStringFog.decode(""))
            // The new cipher is assigned to storage only at the end of the try block, so a failure
            // in any step leaves y.cipher unchanged.
            val encrypted = y.cipherFactory.create(y.context, cameraDevice as Cipher)
            Log.d(TAG, NPStringFog.decode(""))
            @Suppress("UNCHECKED_CAST")
            SecureStorage.writeEntries(registry as HashMap<String, String>, x, encrypted)
            Log.d(TAG, NPStringFog.decode(""))
            PreferenceMigrator.clearMigrated(x, streamKey as SharedPreferences, w, y.options.migrationMode)
            Log.d(TAG, NPStringFog.decode(""))
            y.applySettings(w)
            Log.d(TAG, NPStringFog.decode(""))
            // A failure to delete the legacy keys is only logged as a warning, so the migration
            // still completes and reports success.
            if (y.cipherFactory.hasLegacyCipher()) {
                try {
                    y.cipherFactory.legacy(y.context).deleteKey()
                    (mapStorage as StorageCipher).deleteKey(y.context)
                    Log.d(TAG, NPStringFog.decode(""))
                } catch (removeErr: Exception) {
                    Log.w(TAG, NPStringFog.decode(""), removeErr)
                }
            }
            y.cipher = encrypted
            Log.i(TAG, NPStringFog.decode(""))
            t.onSuccess(null)
        } catch (e: Exception) {
            // Any failure in the steps is passed to the callback. Writes that already finished are
            // kept as they are.
            Log.e(TAG, NPStringFog.decode(""), e)
            t.onError(e)
        }
    }
}
