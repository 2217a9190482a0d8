package app.event;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.parcel.ParcelHelper;
import app.signin.ServiceCall;

import play.services.bridge.ModuleInstallService;
import play.services.bridge.ModuleInstallTaskCallback;
import play.services.bridge.ModuleInstallClient;
import play.services.bridge.ModuleInstallServiceClient;

/**
 * The module install call of FeatureSupport: sends the request to Play services' module install service, whose
 * install answer completes the call's task (ModuleInstallTaskCallback kind 1). Written as the availability call
 * (play.services.bridge.ResultHolder) is, with the install's code, 2, as the callbacks number their answers.
 */
public final class ModuleInstallCall implements ServiceCall {
    public final ModuleInstallClient client;
    public final ApiFeatureRequest request;

    public ModuleInstallCall(ModuleInstallClient client, ApiFeatureRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final void accept(Object client, Object source) throws RemoteException {
        ModuleInstallServiceClient serviceClient = (ModuleInstallServiceClient) client;
        ModuleInstallTaskCallback task = new ModuleInstallTaskCallback(1, (TaskCompletionSource) source);
        ModuleInstallService service = (ModuleInstallService) serviceClient.getService();
        Parcel data = Parcel.obtain();

        data.writeInterfaceToken(service.descriptor);
        ParcelHelper.writeInterface(data, task);
        ParcelHelper.writeParcelable(data, this.request);
        service.transact(data, 2);
    }
}
