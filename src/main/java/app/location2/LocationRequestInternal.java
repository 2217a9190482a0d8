/*
 * Wraps a LocationRequest so it can be sent in a Parcel, after checking each of its settings and
 * applying optional overrides. The constructor reads every value from the given request, validates
 * it with Preconditions, substitutes overrides such as a client work source or forced coarse
 * granularity, and rebuilds a new request through LocationRequest.Builder. Equality, hashing, text
 * and parceling all delegate to that rebuilt request.
 */
package app.location2;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.util.WorkSourceUtil;
import com.google.android.gms.internal.location.zze;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

import app.connection.IdNamePair;
import app.connection.Preconditions;

public final class LocationRequestInternal extends AbstractSafeParcelable {
    /**
     * Pairs with writeToParcel to recreate instances from a Parcel.
     */
    public static final Parcelable.Creator<LocationRequestInternal> CREATOR = new LocationRequestInternalCreator();
    /**
     * Holds the rebuilt request, not the one passed in.
     */
    public final LocationRequest locationRequest;

    /**
     * When clients is non-null it supplies the work source. coarse, throttled, bypass and
     * waitForAccurate can only switch their settings on, and a maxUpdateAge of Long.MAX_VALUE
     * keeps the request's own value. Any failed check throws before a request is built.
     */
    public LocationRequestInternal(LocationRequest locationRequest, ArrayList clients, boolean coarse, boolean throttled, boolean bypass, boolean waitForAccurate, long maxUpdateAge) {
        int priority = locationRequest.getPriority();
        long intervalMillis = locationRequest.getIntervalMillis();
        Preconditions.checkArgument(intervalMillis >= 0, NPStringFog.decode(""));
        com.google.android.gms.location.zzan.zza(priority); // the location library's priority check
        long minUpdateIntervalMillis = locationRequest.getMinUpdateIntervalMillis();
        Preconditions.checkArgument(minUpdateIntervalMillis == -1 || minUpdateIntervalMillis >= 0, NPStringFog.decode(""));
        long maxUpdateDelayMillis = locationRequest.getMaxUpdateDelayMillis();
        Preconditions.checkArgument(maxUpdateDelayMillis >= 0, NPStringFog.decode(""));
        long durationMillis = locationRequest.getDurationMillis();
        Preconditions.checkArgument(durationMillis > 0, NPStringFog.decode(""));
        int maxUpdates = locationRequest.getMaxUpdates();
        Preconditions.checkArgument(maxUpdates > 0, NPStringFog.decode(""));
        Preconditions.checkArgument(locationRequest.getMinUpdateDistanceMeters() >= 0.0F, NPStringFog.decode(""));
        boolean waitForAccurateLocation = locationRequest.isWaitForAccurateLocation();
        long maxUpdateAgeMillis = locationRequest.getMaxUpdateAgeMillis();
        // Kept so that the override check below fails with the same message as the request's own
        // max-age check.
        String message = NPStringFog.decode("");
        Preconditions.checkArgument(maxUpdateAgeMillis == -1 || maxUpdateAgeMillis >= 0, message);
        int granularity = locationRequest.getGranularity();
        boolean granularityValid;
        // Granularity must be 0, 1 or 2; the value is passed as the format argument of the failure
        // message.
        switch (granularity) {
            case 0:
            case 1:
            case 2:
                granularityValid = true;
                break;
            default:
                granularityValid = false;
                break;
        }
        Object[] granularityArgs = new Object[1];
        granularityArgs[0] = Integer.valueOf(granularity);
        Preconditions.checkArgumentFormat(granularityValid, NPStringFog.decode(""), granularityArgs);
        int throttleBehavior = locationRequest.zza();
        boolean throttleBehaviorValid = false;
        // The throttle behavior from zza() must fall in the same 0-to-2 range.
        switch (throttleBehavior) {
            case 0:
            case 1:
            case 2:
                throttleBehaviorValid = true;
                break;
        }
        Object[] throttleArgs = new Object[1];
        throttleArgs[0] = Integer.valueOf(throttleBehavior);
        Preconditions.checkArgumentFormat(throttleBehaviorValid, NPStringFog.decode(""), throttleArgs);
        boolean bypassSetting = locationRequest.zzb();
        WorkSource workSource = locationRequest.zzc();
        zze listenerRegistration = locationRequest.zzd();
        // A request whose listener registration reports true from zza() is refused outright.
        if (listenerRegistration != null && listenerRegistration.zza()) {
            throw new IllegalArgumentException();
        }
        // A supplied list replaces the request's work source; an empty one clears it.
        if (clients != null) {
            if (clients.isEmpty()) {
                workSource = null;
            } else {
                WorkSource clientSource = new WorkSource();
                // Each entry must be an IdNamePair; its number and label are added to the new work
                // source as one client.
                for (Object object : clients) {
                    WorkSourceUtil.add(clientSource, ((IdNamePair) object).number, ((IdNamePair) object).label);
                }
                workSource = clientSource;
            }
        }
        // Forces granularity 1; a false flag leaves the request's own value.
        if (coarse) {
            granularity = 1;
        }
        if (throttled) {
            throttleBehavior = 2;
        }
        if (bypass) {
            bypassSetting = true;
        }
        // Only a true flag changes the setting, so a true value from the original request cannot
        // be switched off here.
        if (waitForAccurate) {
            waitForAccurateLocation = waitForAccurate;
        }
        // Long.MAX_VALUE means no override. Any other value must pass the same -1-or-non-negative
        // check before it replaces the request's max age; for example, 5000 sets a 5000 ms limit.
        if (maxUpdateAge != Long.MAX_VALUE) {
            Preconditions.checkArgument(maxUpdateAge == -1 || maxUpdateAge >= 0, message);
            maxUpdateAgeMillis = maxUpdateAge;
        }
        // The package-private constructor that Builder.build() calls: the same values through the builder.
        LocationRequest.Builder builder = new LocationRequest.Builder(priority, intervalMillis)
                .setMinUpdateIntervalMillis(minUpdateIntervalMillis)
                .setMaxUpdateDelayMillis(maxUpdateDelayMillis)
                .setDurationMillis(durationMillis)
                .setMaxUpdates(maxUpdates)
                .setMinUpdateDistanceMeters(locationRequest.getMinUpdateDistanceMeters())
                .setWaitForAccurateLocation(waitForAccurateLocation)
                .setMaxUpdateAgeMillis(maxUpdateAgeMillis)
                .setGranularity(granularity)
                .zza(throttleBehavior)
                .zzb(bypassSetting)
                .zzc(new WorkSource(workSource));
        locationRequest = builder.build();
        this.locationRequest = locationRequest;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof LocationRequestInternal) {
            // Two wrappers are equal when their rebuilt requests are equal under
            // Preconditions.equal.
            return Preconditions.equal(locationRequest, ((LocationRequestInternal) obj).locationRequest);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return locationRequest.hashCode();
    }

    @Override
    public final String toString() {
        return locationRequest.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Writes only the rebuilt request, as field 1, inside a safe-parcel object header.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, locationRequest, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
