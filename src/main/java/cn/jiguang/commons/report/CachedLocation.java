package cn.jiguang.commons.report;

import android.location.Location;

// A provider's last fix and when it was read.
final class CachedLocation {
    final Location location;
    final long timestamp;

    CachedLocation(Location location, long timestamp) {
        this.location = location;
        this.timestamp = timestamp;
    }
}
