package app.reporting;

import app.media.ServiceFactory;

/** Holds the report-client factory that ServiceInitializer creates once (its class is the lock). */
public final class ReportFactoryHolder {
    public static ServiceFactory factory;
}
