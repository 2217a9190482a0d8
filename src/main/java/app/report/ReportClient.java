package app.report;

import android.content.Context;

import app.infra.InstallationIdStore;

import com.google.common.collect.ImmutableList;

/** The report client that ServiceInitializer has ServiceFactory make: the app, its installation id store and its name. */
public final class ReportClient {
    public static ImmutableList sharedInstance;

    public final Context context;
    public final InstallationIdStore installationIdStore;
    public final String name;

    public ReportClient(Context context, InstallationIdStore installationIdStore, String name) {
        this.context = context;
        this.installationIdStore = installationIdStore;
        this.name = name;
    }
}
