/*
 * Plain public-field record of one entry's time, type, state, numeric code and value, none of them
 * checked; toString joins them in that order, each after a fixed label.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class RecordEntry {
    public long time;
    public String type;
    public String state;
    public int code;
    public String value;

    @Override
    public final String toString() {
        return new StringBuilder(NPStringFog.decode("")).append(this.time)
                .append(NPStringFog.decode("")).append(this.type)
                .append(NPStringFog.decode("")).append(this.state)
                .append(NPStringFog.decode("")).append(this.code)
                .append(NPStringFog.decode("")).append(this.value)
                .append(NPStringFog.decode("")).toString();
    }
}
