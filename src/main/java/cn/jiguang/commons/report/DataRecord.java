/*
 * Plain public-field record of a named entry with a position (latitude, longitude, accuracy,
 * altitude, bearing, speed), a label, start and end times and an enabled flag. No field is
 * checked. toString lists the start and end times first, then the rest with fixed labels, and ends
 * with a brace.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

public class DataRecord {
    public String name;
    public double latitude;
    public double longitude;
    public double accuracy;
    public double altitude;
    public double bearing;
    public double speed;
    public String label;
    public long endTime;
    public long startTime;
    public boolean enabled;

    @Override
    public String toString() {
        return NPStringFog.decode("") + this.startTime + NPStringFog.decode("") + this.endTime + NPStringFog.decode("") + this.name + NPStringFog.decode("") + this.latitude + NPStringFog.decode("") + this.longitude + NPStringFog.decode("") + this.accuracy + NPStringFog.decode("") + this.altitude + NPStringFog.decode(""
        ) + this.bearing + NPStringFog.decode("") + this.speed + NPStringFog.decode("") + this.label + NPStringFog.decode("") + this.enabled + '}';
    }
}
