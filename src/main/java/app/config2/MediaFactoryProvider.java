/*
 * One class with three roles, chosen by constructor. The context constructor builds the
 * process-wide singleton, holding a connectivity service, a main-thread handler and a DelayedTask.
 * The host constructor builds a bridge that forwards sign-in connection results to the listener
 * registered under a key. The extractor constructor builds a lazy cache of media source factories
 * keyed by stream type. The untyped fields mean different things in each role, so each method
 * works only on an instance built by the matching constructor.
 */
package app.config2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;

import app.auth.AuthListener;
import app.camera2.MediaSourceCreator;
import app.codec2.TaskRunner;
import app.delay.DelayedTask;
import app.signin.ConnectionResultListener;
import app.signin.SignInHost;
import app.signin.SignInKey;
import app.source.MediaSourceWrapper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.PlayServicesClient;
import com.google.common.base.Supplier;
import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;

public final class MediaFactoryProvider implements PlayServicesClient.ProgressCallbacks {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile MediaFactoryProvider instance;
    public final Object service;
    public Object task;
    public Object cache;
    public Object listeners;
    public Object mainHandler;
    public boolean ready;

    /**
     * The first null check skips locking once the instance exists; the second, under the class
     * lock, stops two threads from both constructing it.
     */
    public static MediaFactoryProvider getInstance(Context context) {
        if(instance == null) {
            synchronized(MediaFactoryProvider.class) {
                if(instance == null) {
                    instance = new MediaFactoryProvider(context);
                }
            }
        }
        return instance;
    }

    /**
     * Used by getInstance. If getSystemService throws, service stays null and mainHandler is left
     * unset, but construction still completes.
     */
    public MediaFactoryProvider(Context context) {
        this.task = new DelayedTask(this, 21);
        Object connectivity = null;
        try {
            connectivity = (ConnectivityManager) context.getSystemService(NPStringFog.decode(""));
            this.mainHandler = new Handler(Looper.getMainLooper());

        } catch (Exception e) {
            e.printStackTrace();
        }
        this.service = connectivity;

    }

    /**
     * Returns the cached factory for the given type, creating it on first use.
     */
    public Supplier<MediaSource.Factory> createMediaSourceFactory(int type) {
        // Cache lookup keyed by the boxed int type; a hit skips construction entirely.
        Supplier<MediaSource.Factory> factory = (Supplier<MediaSource.Factory>) ((HashMap) this.cache).get(type);
        if (factory != null) {
            return factory;
        } else {
            DataSource.Factory api = (DataSource.Factory) this.mainHandler;
            // Acts as a null check: if mainHandler holds no data source factory, this throws
            // NullPointerException before any factory is built.
            api.getClass();

            // Type 0 maps to DASH, 1 to SmoothStreaming, 2 to HLS, 3 to RTSP through
            // MediaSourceWrapper, and 4 to a MediaSourceCreator over this provider; any other type
            // throws IllegalArgumentException and nothing is cached.
            switch (type) {
                case 0:
                    factory = new MediaSourceCreator(DashMediaSource.Factory.class.asSubclass(
                            MediaSource.Factory.class), api, 0);
                    break;
                case 1:
                    factory = new MediaSourceCreator(SsMediaSource.Factory.class.asSubclass(
                            MediaSource.Factory.class), api, 1);
                    break;
                case 2:
                    factory = new MediaSourceCreator(HlsMediaSource.Factory.class.asSubclass(
                            MediaSource.Factory.class), api, 2);
                    break;
                case 3:
                    Class subFac = RtspMediaSource.Factory.class.asSubclass(MediaSource.Factory.class);
                    factory = new MediaSourceWrapper(subFac, 2);
                    break;
                case 4:
                    factory = new MediaSourceCreator(this, api, 3);
                    break;
                default:
                    throw new IllegalArgumentException(kotlin.collections.unsigned.a_2.l(type,
                            NPStringFog.decode("")));
            }
            ((HashMap) this.cache).put(type, factory);
            return factory;
        }
    }


    /**
     * Posts the result to the host's handler.
     */
    @Override
    public void onReportServiceBinding(ConnectionResult result) {
        ((SignInHost) this.task).handler.post(new TaskRunner(this, result, 7, false));
    }


    /**
     * Passes the result to the callbacks registered for this key.
     */
    public void dispatch(ConnectionResult result) {
        // Looks up the listener registered in the host's holders under this instance's key; if
        // none is registered, the result is dropped.
        ConnectionResultListener callback = (ConnectionResultListener) (((SignInHost) this.task).holders.get((SignInKey) this.cache));
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Sign-in bridge: task holds the host, service the client and cache the key; ready stays
     * false.
     */
    public MediaFactoryProvider(SignInHost host, AuthListener client, SignInKey key) {
        this.task = host;
        this.listeners = null;
        this.mainHandler = null;
        this.ready = false;
        this.service = client;
        this.cache = key;
    }

    /**
     * Factory cache: keeps the extractor and subtitle factories, and creates empty maps for cache
     * and listeners.
     */
    public MediaFactoryProvider(ExtractorsFactory binder, SubtitleParser.Factory adapter) {
        this.service = binder;
        this.task = adapter;

        this.cache = new HashMap();
        this.listeners = new HashMap();
        this.ready = true;
    }

}
