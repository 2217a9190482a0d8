/*
 * Receives location callbacks for a LocationHelper and passes the shared CountDownLatch to
 * releaseLatchOf when a callback ends the wait. A new location is converted through
 * convertLocation and, when that gives a record, cached on the owner. The latch is released in a
 * finally block, so the release also happens when conversion throws. A disabled provider and a
 * status of 0 also release it, while enabling a provider does nothing.
 */
package cn.jiguang.commons.report;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.CountDownLatch;

final class LocationListenerAdapter implements LocationListener {

    final LocationHelper owner;
    final CountDownLatch latch;

    public LocationListenerAdapter(LocationHelper owner, CountDownLatch latch) {
        this.owner = owner;
        this.latch = latch;
    }

    @Override
    public final void onLocationChanged(Location location) {
        String tag = NPStringFog.decode("");
        try {
            DataRecord record = LocationHelper.convertLocation(owner, location);
            if (record != null) {
                LocationHelper.cacheLocationOf(owner, record);
                StringBuilder sb = new StringBuilder(NPStringFog.decode("")).append(location.getProvider());
                Logger2.debug(tag, sb.toString());
            }
        } catch (Throwable th) {
            StringBuilder sb2 = new StringBuilder(NPStringFog.decode("")).append(th.getMessage());
            Logger2.warn(tag, sb2.toString());
        } finally {
            LocationHelper.releaseLatchOf(owner, latch);
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        StringBuilder sb = new StringBuilder(NPStringFog.decode("")).append(provider);
        String tag = NPStringFog.decode("");
        Logger2.warn(tag, sb.toString());
        LocationHelper.releaseLatchOf(owner, latch);
    }

    @Override
    public final void onProviderEnabled(String provider) {

    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        // 0 is LocationProvider.OUT_OF_SERVICE, and other status values are ignored.
        if (status == 0) {
            StringBuilder sb = new StringBuilder(NPStringFog.decode(""))
                    .append(provider);
            String tag = NPStringFog.decode("");
            Logger2.warn(tag, sb.toString());
            LocationHelper.releaseLatchOf(owner, latch);
        }
    }
}
