package play.services.bridge;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

// The module install service's callbacks that StatusCallbackStub hands on: the availability answer (call 1) and the install answer (call 2).
public interface ModuleInstallCallbacks {
    void onModuleAvailability(Status status, ModuleAvailabilityResponse result);

    void onModuleInstall(Status status, ModuleInstallResponse result);
}
