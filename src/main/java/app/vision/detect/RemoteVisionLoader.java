/*
 * Loads a barcode detector from a dynamically loaded module and drives it through Binder
 * transactions. load uses the local module when ModuleLoader reports a positive local version.
 * Otherwise it checks that the modules in MODULE_NAMES are available, and asks for a download at
 * most once per instance when they are not; on both paths createDetector builds the
 * RemoteDetector. detect calls load lazily, sends a one-way start transaction once, then sends
 * each frame with its metadata and wraps the returned results as DetectedBarcode objects. release
 * sends a one-way stop transaction and clears detector and started, so the next detect loads
 * again.
 */
package app.vision.detect;

import adapters.ResultAdapter;

import app.availability.AvailabilityBase;
import app.codec2.ArrayChecks;
import app.codec2.ArrayImmutableList;
import app.codec2.ThrottledUploader;
import app.connection.Preconditions;
import app.image3.ImageFrame;
import app.infra.FeatureSupport;
import app.location2.ImmutableList;
import app.location2.ImmutableListIterator;
import app.parcel.ParcelHelper;
import app.vision.api.DetectorOptions;
import app.vision.results.DetectedBarcode;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.sdkinternal.OptionalModuleUtils;

import common.FeatureRequest;
import common.FailureLogger;

import errors.DetectionException;

import moduleloader.ModuleException;
import moduleloader.ModuleLoader;
import moduleloader.ModuleResolver;
import moduleloader.RemoteProxy;

import play.services.bridge.ModuleInstallClient;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

import shared.RemoteResult;
import shared.RemoteOptions;
import shared.RemoteDetector;
import shared.RemoteCreatorProxy;
import shared.RemoteCreatorStub;
import shared.RemoteCreator;
import shared.FrameMetadata;
import shared.ErrorCode;

public final class RemoteVisionLoader implements DetectorBackend {
    public final Context context;
    /**
     * True once start transaction 1 has been sent to the current detector; release resets it, so a
     * reloaded detector is started again.
     */
    public boolean started;
    /**
     * Set by load to record which path produced the detector, and returned unchanged by load while
     * a detector exists.
     */
    public boolean localModule;
    /**
     * Keeps repeated failing load calls from issuing more than one feature download request for
     * this instance.
     */
    public boolean downloadRequested;
    public final DetectorOptions detectorOptions;
    /**
     * Null before the first successful load and after release; detect treats null as the signal to
     * call load.
     */
    public RemoteDetector detector;
    public final ThrottledUploader eventLogger;

    /**
     * The two module names checked for availability on the non-local path of load.
     */
    public static final ArrayImmutableList MODULE_NAMES;

    static {
        ImmutableListIterator emptyIterator = ImmutableList.emptyIterator;
        Object[] names = {NPStringFog.decode(""),
                NPStringFog.decode("")};
        ArrayChecks.checkElementsNotNull(2, names);
        MODULE_NAMES = new ArrayImmutableList(names, 2);
    }

    public RemoteVisionLoader(Context context, DetectorOptions detectorOptions, ThrottledUploader eventLogger) {
        this.context = context;
        this.detectorOptions = detectorOptions;
        this.eventLogger = eventLogger;
    }

    /**
     * Loads moduleName with the given resolver strategy and instantiates className as a creator
     * binder. It then asks that creator, through transaction 1, for a detector bound to this
     * context and options, and returns null when the reply carries no binder.
     */
    public final RemoteDetector createDetector(ModuleResolver strategy, String moduleName, String className) throws RemoteException, ModuleException {
        Context context = this.context;
        IBinder binder = ModuleLoader.load(context, strategy, moduleName).instantiate(className);
        int transactionCode = RemoteCreatorStub.TRANSACTION_CODE;
        RemoteDetector remoteDetector = null;
        RemoteCreator creator;
        if (binder == null) {
            creator = null;
        } else {
            String descriptor = NPStringFog.decode("");
            IInterface localInterface = binder.queryLocalInterface(descriptor);
            // queryLocalInterface yields the object itself when the binder lives in this process;
            // otherwise a proxy that marshals calls is built around the binder.
            creator = localInterface instanceof RemoteCreator ? (RemoteCreator) localInterface : new RemoteCreatorProxy(binder, descriptor, 3);
        }
        IObjectWrapper contextWrapper = ObjectWrapper.wrap(context);
        DetectorOptions currentOptions = this.detectorOptions;
        // Only the requested formats and whether zoom settings were given are sent across; the
        // zoom settings themselves are not.
        RemoteOptions remoteOptions = new RemoteOptions(currentOptions.formats, currentOptions.zoomSettings != null);
        RemoteProxy proxy = (RemoteCreatorProxy) creator;
        // Transaction 1 asks the creator for a new detector instance.
        Parcel data = proxy.obtainParcel();
        int flag = ParcelHelper.MARKER;
        data.writeStrongBinder(contextWrapper.asBinder());
        // The 1 written before the options follows the AIDL convention of marking that a non-null
        // parcelable follows.
        data.writeInt(1);
        remoteOptions.writeToParcel(data, 0);
        Parcel reply = proxy.transact(data, 1);
        IBinder detectorBinder = reply.readStrongBinder();
        if (detectorBinder != null) {
            String descriptor = NPStringFog.decode("");
            IInterface localInterface = detectorBinder.queryLocalInterface(descriptor);
            remoteDetector = localInterface instanceof RemoteDetector ? (RemoteDetector) localInterface : new RemoteDetector(detectorBinder, descriptor, 3);
        }
        // Only the reply parcel is recycled; the binder already read from it stays usable.
        reply.recycle();
        return remoteDetector;
    }

    @Override
    public final void release() {
        RemoteDetector remoteDetector = this.detector;
        if (remoteDetector != null) {
            try {
                // Transaction 2 is one-way, so release does not wait for the remote side; a
                // RemoteException is only logged, and the fields are still reset below.
                remoteDetector.transactOneway(remoteDetector.obtainParcel(), 2);
            } catch (RemoteException e) {
                Log.e(NPStringFog.decode(""),
                        NPStringFog.decode(""),
                        e);
            }
            // Clearing the detector makes the next detect or load build a new remote instance.
            this.detector = null;
            this.started = false;
        }
    }

    @Override
    public final ArrayList detect(ImageFrame image) throws DetectionException {
        if (this.detector == null) {
            load();
        }
        RemoteDetector remoteDetector = this.detector;
        Preconditions.checkNotNull(remoteDetector);
        // Transaction 1 starts the remote detector; a failure is surfaced as DetectionException
        // and started stays false, so the next call retries.
        if (!this.started) {
            try {
                remoteDetector.transactOneway(remoteDetector.obtainParcel(), 1);
                this.started = true;
            } catch (RemoteException e) {
                throw new DetectionException(NPStringFog.decode(""),
                        e);
            }
        }
        // For formats other than 35 the frame width is sent as the stride.
        int stride = image.width;
        int format = image.format;
        // For YUV_420_888 images the row stride of the first plane is sent as width.
        if (format == 35) {
            Image.Plane[] planes = image.getPlanes2();
            Preconditions.checkNotNull(planes);
            stride = planes[0].getRowStride();
        }
        // Metadata carries format, stride, height, the current elapsed-realtime timestamp and the
        // converted rotation, and is sent with the image in transaction 3.
        FrameMetadata metadata = new FrameMetadata(image.format, stride, image.height,
                SystemClock.elapsedRealtime(), imaging.Rotations.convert(image.rotation));
        imaging.ImageUtils.INSTANCE.getClass();
        IObjectWrapper imageWrapper;
        // Format -1 marks a Bitmap-backed frame, which is wrapped directly.
        if (format == -1) {
            Bitmap bitmap = image.bitmap;
            Preconditions.checkNotNull(bitmap);
            imageWrapper = ObjectWrapper.wrap(bitmap);
        } else if (format == 17) {
            Preconditions.checkNotNull(null);
            throw null;
        } else if (format == 35) {
            Image mediaImage = null;
            // The media Image comes from the frame's wrapper delegate; without a wrapper, a null
            // image is wrapped.
            if (image.imageWrapper != null) {
                mediaImage = (Image) image.imageWrapper.delegate;
            }
            imageWrapper = ObjectWrapper.wrap(mediaImage);
        } else if (format != 842094169) {
            String decode = NPStringFog.decode("");
            throw new DetectionException(kotlin.collections.unsigned.a_2.l(image.format, decode), 3);
        } else {
            Preconditions.checkNotNull(null);
            throw null;
        }
        // Transaction 3 sends the image binder, the non-null marker and the metadata, and reads
        // back a typed list of RemoteResult. Each result is wrapped in a ResultAdapter and a
        // DetectedBarcode, in the order the remote side returned them.
        try {
            ArrayList arrayList = new ArrayList();
            Parcel data = remoteDetector.obtainParcel();
            int flag = ParcelHelper.MARKER;
            data.writeStrongBinder(imageWrapper.asBinder());
            data.writeInt(1);
            metadata.writeToParcel(data, 0);
            Parcel reply = remoteDetector.transact(data, 3);
            ArrayList remoteResults = reply.createTypedArrayList(RemoteResult.CREATOR);
            reply.recycle();
            Iterator it = remoteResults.iterator();
            while (it.hasNext()) {
                RemoteResult remoteResult = (RemoteResult) it.next();
                ResultAdapter adapter = new ResultAdapter(remoteResult, 7);
                arrayList.add(new DetectedBarcode(adapter));
            }
            return arrayList;
        } catch (RemoteException e2) {
            throw new DetectionException(NPStringFog.decode(""), e2);
        }
    }

    @Override
    public final boolean load() throws DetectionException {
        // A loaded detector short-circuits here, so repeated calls neither reload nor log another
        // load result.
        if (this.detector != null) {
            return this.localModule;
        }
        Context context = this.context;
        String moduleName = NPStringFog.decode("");
        int localVersion = ModuleLoader.getLocalVersion(context, moduleName);
        ThrottledUploader logger = this.eventLogger;
        // A local copy of the module is present.
        if (localVersion > 0) {
            // The local path uses the preferLocal strategy with the same module name whose version
            // was just checked.
            this.localModule = true;
            try {
                this.detector = createDetector(ModuleLoader.preferLocal, moduleName,
                        NPStringFog.decode(""));
            } catch (ModuleException e) {
                throw new DetectionException(NPStringFog.decode(""), e);
            } catch (RemoteException e) {
                throw new DetectionException(NPStringFog.decode(""), e);
            }
        } else {
            boolean available = false;
            this.localModule = false;
            Feature[] features = OptionalModuleUtils.EMPTY_FEATURES;
            AvailabilityBase.DEFAULT_INSTANCE.getClass();
            int servicesVersion = AvailabilityBase.getApkVersion(context);
            ImmutableList moduleNames = MODULE_NAMES;
            // At or above this services version, availability is asked of ModuleInstallClient.
            // Below it, each module is loaded with preferRemote, and any ModuleException counts as
            // unavailable.
            if (servicesVersion >= 221500000) {
                Feature[] requestedFeatures = FeatureSupport.resolveFeatures(FeatureSupport.featuresByName, moduleNames);
                try {
                    Task task = new ModuleInstallClient(context, ModuleInstallClient.CLIENT_SETTINGS, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS).areModulesAvailable(new FeatureRequest(requestedFeatures, 1));
                    FailureLogger failureLogger = new FailureLogger();
                    task.getClass();
                    task.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureLogger);
                    // Tasks.await blocks until the task completes and throws if called on the main
                    // thread; an execution or interrupt failure is logged and leaves available
                    // false.
                    available = ((ModuleAvailabilityResponse) Tasks.await(task)).areModulesAvailable();
                } catch (ExecutionException | InterruptedException e) {
                    Log.e(NPStringFog.decode(""),
                            NPStringFog.decode(""),
                            e);
                }
            } else {
                try {
                    ImmutableListIterator iterator = moduleNames.listIterator(0);
                    while (iterator.hasNext()) {
                        String name = (String) iterator.next();
                        ModuleLoader.load(context, ModuleLoader.preferRemote, name);
                    }
                    available = true;
                } catch (ModuleException unused) {
                    available = false;
                }
            }
            // When modules are missing, a download is requested once, MODULE_NOT_AVAILABLE is
            // logged, and error code 14 is thrown, which VisionDetector.run maps to UNAVAILABLE.
            if (!available) {
                if (!this.downloadRequested) {
                    Object[] names = {NPStringFog.decode(""),
                            NPStringFog.decode("")};
                    ArrayChecks.checkElementsNotNull(2, names);
                    FeatureSupport.requestFeatures(context, new ArrayImmutableList(names, 2));
                    this.downloadRequested = true;
                }
                LogUtils.logLoadResult(logger, ErrorCode.MODULE_NOT_AVAILABLE);
                throw new DetectionException(NPStringFog.decode(""), 14);
            }
            try {
                // The remote path builds the detector with the preferRemote strategy; a failure
                // here is logged as MODULE_LOAD_ERROR before being rethrown.
                this.detector = createDetector(ModuleLoader.preferRemote, NPStringFog.decode(""),
                        NPStringFog.decode(""));
            } catch (ModuleException | RemoteException e) {
                LogUtils.logLoadResult(logger, ErrorCode.MODULE_LOAD_ERROR);
                throw new DetectionException(NPStringFog.decode(""), e);
            }
        }
        // NO_ERROR is logged only after a detector was newly created on either path.
        LogUtils.logLoadResult(logger, ErrorCode.NO_ERROR);
        return this.localModule;
    }
}
