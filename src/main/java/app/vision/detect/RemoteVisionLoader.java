package app.vision.detect;

import concurrent.TaskWaiter;

import adapters.ResultAdapter;

import tasks.TaskThreads;
import tasks.PendingTask;

import common.FeatureRequest;
import common.FailureLogger;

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

import base.Checks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

import shared.ParcelUtils;
import shared.RemoteResult;
import shared.RemoteOptions;
import shared.FixedListIterator;
import shared.FixedList;
import shared.RemoteDetector;
import shared.ArrayFixedList;
import shared.RemoteCreatorProxy;
import shared.ArrayChecks;
import shared.RemoteCreatorStub;
import shared.RemoteCreator;
import shared.FrameMetadata;
import shared.EventLogger;
import shared.ErrorCode;

public final class RemoteVisionLoader implements DetectorBackend {
    public final Context context;
    public boolean started;
    public boolean localModule;
    public boolean downloadRequested;
    public final options.DetectorOptions detectorOptions;
    public RemoteDetector detector;
    public final EventLogger eventLogger;

    public static final ArrayFixedList MODULE_NAMES;

    static {
        FixedListIterator emptyIterator = FixedList.EMPTY_ITERATOR;
        Object[] names = {NPStringFog.decode(""),
                NPStringFog.decode("")};
        ArrayChecks.requireElements(2, names);
        MODULE_NAMES = new ArrayFixedList(names, 2);
    }

    public RemoteVisionLoader(Context context, options.DetectorOptions detectorOptions, EventLogger eventLogger) {
        this.context = context;
        this.detectorOptions = detectorOptions;
        this.eventLogger = eventLogger;
    }

    public final RemoteDetector createDetector(modules.LoadStrategy strategy, String moduleName, String className) throws RemoteException, modules.ModuleLoadException {
        Context context = this.context;
        IBinder binder = moduleloader.ModuleLoader.load(context, strategy, moduleName).instantiate(className);
        int transactionCode = RemoteCreatorStub.TRANSACTION_CODE;
        RemoteDetector remoteDetector = null;
        RemoteCreator creator;
        if (binder == null) {
            creator = null;
        } else {
            String descriptor = NPStringFog.decode("");
            IInterface localInterface = binder.queryLocalInterface(descriptor);
            creator = localInterface instanceof RemoteCreator ? (RemoteCreator) localInterface : new RemoteCreatorProxy(binder, descriptor, 3);
        }
        wrappers.BinderWrapper contextWrapper = new wrappers.BinderWrapper(context);
        options.DetectorOptions currentOptions = this.detectorOptions;
        RemoteOptions remoteOptions = new RemoteOptions(currentOptions.settings, currentOptions.extension != null);
        ipc.BaseProxy proxy = (RemoteCreatorProxy) creator;
        // Transaction 1 asks the creator for a new detector instance.
        Parcel data = proxy.obtainData();
        int flag = ParcelUtils.FLAG;
        data.writeStrongBinder(contextWrapper);
        data.writeInt(1);
        remoteOptions.writeToParcel(data, 0);
        Parcel reply = proxy.transact(data, 1);
        IBinder detectorBinder = reply.readStrongBinder();
        if (detectorBinder != null) {
            String descriptor = NPStringFog.decode("");
            IInterface localInterface = detectorBinder.queryLocalInterface(descriptor);
            remoteDetector = localInterface instanceof RemoteDetector ? (RemoteDetector) localInterface : new RemoteDetector(detectorBinder, descriptor, 3);
        }
        reply.recycle();
        return remoteDetector;
    }

    @Override
    public final void release() {
        RemoteDetector remoteDetector = this.detector;
        if (remoteDetector != null) {
            try {
                remoteDetector.transactOneway(remoteDetector.obtainData(), 2);
            } catch (RemoteException e) {
                Log.e(NPStringFog.decode(""),
                        NPStringFog.decode(""),
                        e);
            }
            this.detector = null;
            this.started = false;
        }
    }

    @Override
    public final ArrayList detect(input.VisionImage image) throws errors.DetectionException {
        if (this.detector == null) {
            load();
        }
        RemoteDetector remoteDetector = this.detector;
        Checks.checkNotNull(remoteDetector);
        if (!this.started) {
            try {
                remoteDetector.transactOneway(remoteDetector.obtainData(), 1);
                this.started = true;
            } catch (RemoteException e) {
                throw new errors.DetectionException(NPStringFog.decode(""),
                        e);
            }
        }
        int stride = image.width;
        int format = image.format;
        // For YUV_420_888 images the row stride of the first plane is sent as width.
        if (format == 35) {
            Image.Plane[] planes = image.getPlanes();
            Checks.checkNotNull(planes);
            stride = planes[0].getRowStride();
        }
        FrameMetadata metadata = new FrameMetadata(image.format, stride, image.height,
                SystemClock.elapsedRealtime(), imaging.Rotations.convert(image.rotation));
        imaging.ImageUtils.INSTANCE.getClass();
        wrappers.BinderWrapper imageWrapper;
        if (format == -1) {
            Bitmap bitmap = image.bitmap;
            Checks.checkNotNull(bitmap);
            imageWrapper = new wrappers.BinderWrapper(bitmap);
        } else if (format == 17) {
            Checks.checkNotNull(null);
            throw null;
        } else if (format == 35) {
            Image mediaImage = null;
            if (image.imageHolder != null) {
                mediaImage = (Image) image.imageHolder.image;
            }
            imageWrapper = new wrappers.BinderWrapper(mediaImage);
        } else if (format != 842094169) {
            String decode = NPStringFog.decode("");
            throw new errors.DetectionException(kotlin.collections.unsigned.a_2.l(image.format, decode), 3);
        } else {
            Checks.checkNotNull(null);
            throw null;
        }
        try {
            ArrayList arrayList = new ArrayList();
            Parcel data = remoteDetector.obtainData();
            int flag = ParcelUtils.FLAG;
            data.writeStrongBinder(imageWrapper);
            data.writeInt(1);
            metadata.writeToParcel(data, 0);
            Parcel reply = remoteDetector.transact(data, 3);
            ArrayList remoteResults = reply.createTypedArrayList(RemoteResult.CREATOR);
            reply.recycle();
            Iterator it = remoteResults.iterator();
            while (it.hasNext()) {
                RemoteResult remoteResult = (RemoteResult) it.next();
                ResultAdapter adapter = new ResultAdapter(remoteResult, 7);
                arrayList.add(new results.DetectionResult(adapter));
            }
            return arrayList;
        } catch (RemoteException e2) {
            throw new errors.DetectionException(NPStringFog.decode(""), e2);
        }
    }

    @Override
    public final boolean load() throws errors.DetectionException {
        if (this.detector != null) {
            return this.localModule;
        }
        Context context = this.context;
        String moduleName = NPStringFog.decode("");
        int localVersion = moduleloader.ModuleLoader.getLocalVersion(context, moduleName);
        EventLogger logger = this.eventLogger;
        // A local copy of the module is present.
        if (localVersion > 0) {
            this.localModule = true;
            try {
                this.detector = createDetector(moduleloader.ModuleLoader.LOCAL_FIRST, moduleName,
                        NPStringFog.decode(""));
            } catch (modules.ModuleLoadException e) {
                throw new errors.DetectionException(NPStringFog.decode(""), e);
            } catch (RemoteException e) {
                throw new errors.DetectionException(NPStringFog.decode(""), e);
            }
        } else {
            boolean available = false;
            this.localModule = false;
            services.ApiFeature[] features = common.ModuleHelper.FEATURES;
            services.ServicesVersion.INSTANCE.getClass();
            int servicesVersion = services.ServicesVersion.getVersion(context);
            FixedList moduleNames = MODULE_NAMES;
            if (servicesVersion >= 221500000) {
                services.ApiFeature[] requestedFeatures = common.ModuleHelper.getFeatures(common.ModuleHelper.FEATURE_MAP, moduleNames);
                try {
                    PendingTask task = new install.ModuleAvailabilityClient(context, install.ModuleAvailabilityClient.API, api.ClientOptions.NONE, api.ClientSettings.DEFAULT).checkAvailability(new FeatureRequest(requestedFeatures, 1));
                    FailureLogger failureLogger = new FailureLogger();
                    task.getClass();
                    task.addFailureListener(TaskThreads.MAIN, failureLogger);
                    available = ((availability.AvailabilityResult) TaskWaiter.await(task)).available;
                } catch (ExecutionException | InterruptedException e) {
                    Log.e(NPStringFog.decode(""),
                            NPStringFog.decode(""),
                            e);
                }
            } else {
                try {
                    FixedListIterator iterator = moduleNames.listIterator(0);
                    while (iterator.hasNext()) {
                        String name = (String) iterator.next();
                        moduleloader.ModuleLoader.load(context, moduleloader.ModuleLoader.REMOTE_FIRST, name);
                    }
                    available = true;
                } catch (modules.ModuleLoadException unused) {
                    available = false;
                }
            }
            if (!available) {
                if (!this.downloadRequested) {
                    Object[] names = {NPStringFog.decode(""),
                            NPStringFog.decode("")};
                    ArrayChecks.requireElements(2, names);
                    common.ModuleHelper.requestModules(context, new ArrayFixedList(names, 2));
                    this.downloadRequested = true;
                }
                LogUtils.logLoadResult(logger, ErrorCode.MODULE_NOT_AVAILABLE);
                throw new errors.DetectionException(NPStringFog.decode(""), 14);
            }
            try {
                this.detector = createDetector(moduleloader.ModuleLoader.REMOTE_FIRST, NPStringFog.decode(""),
                        NPStringFog.decode(""));
            } catch (modules.ModuleLoadException | RemoteException e) {
                LogUtils.logLoadResult(logger, ErrorCode.MODULE_LOAD_ERROR);
                throw new errors.DetectionException(NPStringFog.decode(""), e);
            }
        }
        LogUtils.logLoadResult(logger, ErrorCode.NO_ERROR);
        return this.localModule;
    }
}
