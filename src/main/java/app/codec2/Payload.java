package app.codec2;

import com.google.common.collect.ImmutableList;

/** What a telemetry event says about the app that sends it. */
public final class Payload {
    public String appId;
    public String version;
    public ImmutableList languages;
    public Boolean enabled;
    public String profileId;
    public String eventName;
    public String name;
    public Integer level;
    public Integer options;
}
