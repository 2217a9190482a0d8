/*
 * Holds an SRV record: priority, weight, port and target name. DnsResolver.queryDns uses only the
 * port and the target.
 */
package cn.jiguang.dns;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.IOException;

/**
 * SRV - server selection
 */
public class SrvRecord extends IReportCallback {

    private int priority, weight, port;
    private DeviceInfo target;

    @Override
    public void readFrom(ConnectionKey in) throws IOException {
        // The wire order is three unsigned 16-bit fields followed by the name, and writeTo must
        // write them back in the same order.
        priority = in.readUnsignedShort();
        weight = in.readUnsignedShort();
        port = in.readUnsignedShort();
        target = new DeviceInfo(in);
    }

    @Override
    public void writeTo(FieldConfig out, ListenerHolder c, boolean compression) {
        out.writeShort(priority);
        out.writeShort(weight);
        out.writeShort(port);
        // null is passed as the second argument, unlike the ListenerHolder this method receives.
        target.writeTo(out, null, compression);
    }

    @Override
    public String describe() {
        // Joins priority, weight, port and target with one separator string, in wire order.
        StringBuffer sb = new StringBuffer();
        String separator = NPStringFog.decode("");
        sb.append(priority + separator);
        sb.append(weight + separator);
        sb.append(port + separator);
        sb.append(target);
        return sb.toString();
    }

    public int getPort() {
        return port;
    }

    public DeviceInfo getTarget() {
        return target;
    }
}
