/*
 * Queues candidate endpoints by address family and hands them out one at a time for connection
 * attempts. add sorts each valid endpoint into an IPv4 or IPv6 set by the type of its resolved
 * address, and nextAddress removes and returns one according to a state code. familyHistory
 * records the family of each address handed out so the mixed modes can alternate. Returned
 * addresses leave the pool until they are added again.
 */
package cn.jiguang.connect;

import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class AddressPool {

    private LinkedHashSet<HostPort> ipv4Addresses = new LinkedHashSet<HostPort>();
    private LinkedHashSet<HostPort> ipv6Addresses = new LinkedHashSet<HostPort>();

    private List<Boolean> familyHistory = new ArrayList<>();

    /**
     * state selects the mode: 0 prefers IPv4 with IPv6 mixed in, 1 is IPv4 only, 2 is IPv6 only,
     * and 3 prefers IPv6 with IPv4 mixed in; any other value returns null, and a null result adds
     * nothing to familyHistory.
     */
    public HostPort nextAddress(int state) {
        HostPort addr = null;
        String TAG = NPStringFog.decode("");

        Logger2.verbose(TAG, NPStringFog.decode("") + ipv4Addresses + NPStringFog.decode("") + ipv6Addresses);
        switch (state) {
            case 0:
                addr = pickAddress(false, false);
                break;
            case 1:
                addr = pickAddress(false, true);
                break;
            case 2:
                addr = pickAddress(true, true);
                break;
            case 3:
                addr = pickAddress(true, false);
                break;
            default:
                break;
        }
        Logger2.verbose(TAG, NPStringFog.decode("") + addr);

        if (addr != null) {
            if (addr.address instanceof Inet4Address) {
                familyHistory.add(false);
            } else if (addr.address instanceof Inet6Address) {
                familyHistory.add(true);
            }
            return addr;
        }

        return addr;
    }

    /**
     * With reverseBackup true there is no fallback set, so only the main family is polled.
     * Otherwise an empty side falls through to the other one. When both sides hold addresses the
     * picks alternate: starting from an empty history with isIpv6 false, the order is v4, v4, v6,
     * v4, v4, v6, because after two IPv4 picks lastTwoMatch is true and one IPv6 is taken.
     */
    private HostPort pickAddress(boolean isIpv6, boolean reverseBackup) {
        LinkedHashSet<HostPort> main = isIpv6 ? ipv6Addresses : ipv4Addresses;
        LinkedHashSet<HostPort> backup = reverseBackup ? null : isIpv6 ? ipv4Addresses : ipv6Addresses;

        if (backup == null || backup.isEmpty()) {
            return pollFirst(main);
        }

        if (main == null || main.isEmpty()) {
            return pollFirst(backup);
        }

        // switch to the other family after two picks in a row from this one
        return lastTwoMatch(isIpv6) ? pollFirst(backup) : pollFirst(main);
    }

    /**
     * Empties both sets but keeps familyHistory, so alternation continues from the picks made
     * before the clear.
     */
    public void clear() {
        try {
            ipv4Addresses.clear();
            ipv6Addresses.clear();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Rejects null endpoints, invalid ones, and addresses that are neither Inet4Address nor
     * Inet6Address; it also returns false when an equal endpoint is already queued, since both
     * stores are sets.
     */
    public boolean add(HostPort e) {
        if (e != null && e.isValid()) {
            if (e.address instanceof Inet4Address) {
                return ipv4Addresses.add(e);
            } else if (e.address instanceof Inet6Address) {
                return ipv6Addresses.add(e);
            }
        }
        return false;
    }

    /**
     * True only when the two most recent picks were both of the given family, and never with fewer
     * than two picks; for example, history [false, false] with isIpv6 false gives true.
     */
    private boolean lastTwoMatch(boolean isIpv6) {

        if (familyHistory.size() < 2) {
            return false;
        }

        for (int i = familyHistory.size() - 1; i >= familyHistory.size() - 2; --i) {
            if (familyHistory.get(i) != isIpv6) {
                return false;
            }
        }

        return true;
    }

    /**
     * Removes and returns the first element in iteration order, which is insertion order for a
     * LinkedHashSet; null or empty input gives null.
     */
    private static <T> T pollFirst(Collection<T> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        T result = null;
        Iterator<T> iterator = list.iterator();
        if (iterator.hasNext()) {
            result = iterator.next();
            iterator.remove();
        }

        return result;
    }

}
