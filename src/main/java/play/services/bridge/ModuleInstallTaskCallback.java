package play.services.bridge;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The module install callbacks of one call: kind 0 waits for the availability answer, kind 1 for the install
 * answer; either completes the call's task with the answer or the status's exception. Any other answer is not
 * one that call asks for.
 */
public final class ModuleInstallTaskCallback extends StatusCallbackStub {
    public final int kind;
    public final TaskCompletionSource source;

    public ModuleInstallTaskCallback(int kind, TaskCompletionSource source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void onModuleAvailability(Status status, ModuleAvailabilityResponse result) {
        if (kind != 0) {
            throw new UnsupportedOperationException();
        }
        TaskUtil.setResultOrApiException(status, result, source);
    }

    @Override
    public void onModuleInstall(Status status, ModuleInstallResponse result) {
        if (kind != 1) {
            throw new UnsupportedOperationException();
        }
        TaskUtil.setResultOrApiException(status, result, source);
    }
}
