package app.config2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;

import adapters.TaskAdapter;

import app.api.Api;
import app.auth.AuthListener;
import app.availability.ConnectionResult;
import app.binder.ServiceBinder;
import app.camera2.BaseMediaSource;
import app.camera2.MediaSourceCreator;
import app.codec2.TaskRunner;
import app.connection.ConnectionListener;
import app.delay.DelayedTask;
import app.signin.LocationCallbacksHolder;
import app.signin.SignInHost;
import app.signin.SignInKey;
import app.source.MediaSourceWrapper;
import app.supplier.MediaSourceFactory;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;

public final class MediaFactoryProvider implements ConnectionListener {

    public static volatile MediaFactoryProvider instance;
    public final Object service;
    public Object task;
    public Object cache;
    public Object listeners;
    public Object mainHandler;
    public boolean ready;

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
    public MediaSourceFactory createMediaSourceFactory(int type) {
        MediaSourceFactory factory = (MediaSourceFactory) ((HashMap) this.cache).get(type);
        if (factory != null) {
            return factory;
        } else {
            Api api = (Api) this.mainHandler;
            api.getClass();

            switch (type) {
                case 0:
                    factory = new MediaSourceCreator(DashMediaSource.Factory.class.asSubclass(
                            BaseMediaSource.class), api, 0);
                    break;
                case 1:
                    factory = new MediaSourceCreator(SsMediaSource.Factory.class.asSubclass(
                            BaseMediaSource.class), api, 1);
                    break;
                case 2:
                    factory = new MediaSourceCreator(HlsMediaSource.Factory.class.asSubclass(
                            BaseMediaSource.class), api, 2);
                    break;
                case 3:
                    Class subFac = RtspMediaSource.Factory.class.asSubclass(BaseMediaSource.class);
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
    public void onConnectionResult(ConnectionResult result) {
        ((SignInHost) this.task).handler.post(new TaskRunner(this, result, 7, false));
    }


    /**
     * Passes the result to the callbacks registered for this key.
     */
    public void dispatch(ConnectionResult result) {
        LocationCallbacksHolder callback = (LocationCallbacksHolder) (((SignInHost) this.task).holders.get((SignInKey) this.cache));
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public MediaFactoryProvider(SignInHost host, AuthListener client, SignInKey key) {
        this.task = host;
        this.listeners = null;
        this.mainHandler = null;
        this.ready = false;
        this.service = client;
        this.cache = key;
    }

    public MediaFactoryProvider(ServiceBinder binder, TaskAdapter adapter) {
        this.service = binder;
        this.task = adapter;

        this.cache = new HashMap();
        this.listeners = new HashMap();
        this.ready = true;
    }

}
