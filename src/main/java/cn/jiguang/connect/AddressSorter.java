/*
 * Orders candidate endpoints using per-endpoint statistics kept in PreferenceStore.
 * selectAddresses loads or creates a CacheRecord for each valid endpoint, groupByComparator
 * buckets the records by recordOrder with random order inside ties, and mergeGroups flattens the
 * buckets into one family-ordered set. saveRecord is the write side: connection outcomes update
 * score and lastSeen, which the next selectAddresses call reads back. Records are read from a
 * digest-keyed setting with a fallback to an alternate key, and both write paths store under the
 * digest key.
 */
package cn.jiguang.connect;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.crypto.ReportSwitch;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class AddressSorter {

    /**
     * A negative result puts ep1 first. Higher score wins, then higher rank, then the smaller
     * lastSeen (only when both are non-zero), then a firstSeen later by more than three minutes;
     * anything else is a tie. For example, scores 1 and -1 put the first record ahead whatever its
     * rank.
     */
    private static final Comparator<CacheRecord> recordOrder = new Comparator<CacheRecord>() {

        @Override
        public int compare(CacheRecord ep1, CacheRecord ep2) {
            // Records equal in every field tie at once, skipping the other checks.
            if (ep1.equals(ep2)) {
                return 0;
            }

            if (ep1.score > ep2.score) {
                return -1;
            }

            if (ep1.score < ep2.score) {
                return 1;
            }

            if (ep1.rank > ep2.rank) {
                return -1;
            }

            if (ep1.rank < ep2.rank) {
                return 1;
            }

            if (ep1.lastSeen != 0 && ep2.lastSeen != 0) {
                if (ep1.lastSeen < ep2.lastSeen) {
                    return -1;
                } else if (ep1.lastSeen > ep2.lastSeen) {
                    return 1;
                }
            }

            // The three-minute window makes close start times count as equal; for example,
            // firstSeen values 1000000 and 1100000 differ by 100000 ms, less than 180000, so the
            // pair falls through to 0 and ends up shuffled in one group.
            if (ep1.firstSeen != 0 && ep2.firstSeen != 0) {
                if (ep1.firstSeen > ep2.firstSeen + 3 * 60 * 1000) {
                    return -1;
                }

                if (ep1.firstSeen < ep2.firstSeen - 3 * 60 * 1000) {
                    return 1;
                }
            }

            return 0;
        }
    };

    /**
     * Returns an empty set for null or empty input and skips invalid endpoints. The first valid
     * endpoint is forced to rank 1, so among equal scores it sorts ahead of records with a lower
     * rank.
     */
    public static LinkedHashSet<HostPort> selectAddresses(Context context, LinkedHashSet<HostPort> list, long firstStartTime) {
        int size = list != null ? list.size() : 0;
        if (size == 0) {
            return new LinkedHashSet<>();
        }

        boolean isFirst = true;
        LinkedList<CacheRecord> cacheRecords = new LinkedList<>();

        for (HostPort item : list) {
            if (item.isValid()) {
                // Prefers the digest-keyed record and falls back to the alternate key; a missing
                // or unparsable record becomes a fresh one with every counter at zero.
                Setting<String> valueSetting = Setting.stringSettingAlt(item.toString());
                Setting<String> setting = Setting.digestSetting(item.toString());
                String jsonString = PreferenceStore.getConfig(context, setting);
                if (TextUtils.isEmpty(jsonString)) {
                    jsonString = PreferenceStore.getConfig(context, valueSetting);
                }
                CacheRecord cacheRecord = CacheRecord.fromJson(jsonString);
                if (cacheRecord == null) {
                    cacheRecord = new CacheRecord(item);
                }
                if (isFirst) {
                    cacheRecord.rank = 1;
                    isFirst = false;
                }

                // A positive firstStartTime stamps each loaded record and persists it, including
                // the rank of 1 just given to the first one.
                if (firstStartTime > 0) {
                    cacheRecord.firstSeen = firstStartTime;
                    PreferenceStore.putValues(context, new Setting[]{setting.setDefaultValue(cacheRecord.toJson())});
                }
                cacheRecords.add(cacheRecord);
            }
        }
        return mergeGroups(context, groupByComparator(cacheRecords, recordOrder));

    }

    /**
     * Keeps group order within each family but not across them. For example, records [v4a, v6b,
     * v4c] with the cached ReportSwitch flag true give [v6b, v4a, v4c]. The split is a substring
     * test on the host text, not on the address type.
     */
    public static LinkedHashSet<HostPort> mergeGroups(Context context, LinkedList<LinkedList<CacheRecord>> records) {
        boolean isIpv6 = ReportSwitch.readCachedFlag(context);
        LinkedHashSet<HostPort> linkedHashSet = new LinkedHashSet<>();
        List<HostPort> ipv6AddrList = new ArrayList<>();
        List<HostPort> ipv4AddrList = new ArrayList<>();

        for (LinkedList<CacheRecord> list : records) {
            for (CacheRecord cacheRecord : list) {
                HostPort hp = cacheRecord.endpoint;
                if (hp.host.contains(NPStringFog.decode(""))) {
                    ipv6AddrList.add(hp);
                } else {
                    ipv4AddrList.add(hp);
                }
            }
        }
        linkedHashSet.clear();
        if (isIpv6) {
            linkedHashSet.addAll(ipv6AddrList);
            linkedHashSet.addAll(ipv4AddrList);
        } else {
            linkedHashSet.addAll(ipv4AddrList);
            linkedHashSet.addAll(ipv6AddrList);
        }
        return linkedHashSet;
    }

    /**
     * Each element is compared with the first member of each group in turn. It joins the first
     * group it ties with at a random position, or starts a new group before the first group it
     * should precede; failing both, a new group goes at the end. For example, records differing
     * only in score 1, -1, 1 give [[1, 1], [-1]].
     */
    private static <T> LinkedList<LinkedList<T>> groupByComparator(Collection<T> list, Comparator<T> comparator) {
        int size = list != null ? list.size() : 0;
        if (size == 0) {
            return new LinkedList<>();
        }

        LinkedList<LinkedList<T>> result = new LinkedList<>();
        if (size == 1) {
            result.add(new LinkedList<>(list));
            return result;
        }

        // The insertion index runs from 0 to the group size inclusive, so tied records come out in
        // a fresh random order on each call.
        Random rand = new SecureRandom();
        for (T addMe : list) {
            boolean isAdded = false;

            for (int i = 0; i < result.size(); i++) {
                LinkedList<T> group = result.get(i);
                T first = group.get(0);
                int ret = comparator.compare(addMe, first);
                if (ret == 0) {
                    int randIndex = rand.nextInt(group.size() + 1);
                    group.add(randIndex, addMe);
                    isAdded = true;
                    break;
                }

                if (ret < 0) {
                    LinkedList<T> newGroup = new LinkedList<>();
                    newGroup.add(addMe);
                    result.add(i, newGroup);
                    isAdded = true;
                    break;
                }
            }

            if (!isAdded) {
                LinkedList<T> group = new LinkedList<>();
                group.add(addMe);
                result.add(group);
            }

        }

        return result;
    }

    /**
     * Updates one endpoint's stored record, creating it if missing, and writes it back under the
     * digest key; a null endpoint is ignored. ConnectTask passes score 1 with lastSeen 0 after a
     * success and score -1 with the elapsed milliseconds after a failure, so lastSeen then holds
     * that time cost.
     */
    public static void saveRecord(Context context, HostPort endpoint, int score, long lastSeen) {
        if (endpoint != null) {
            Setting<String> valueSetting = Setting.stringSettingAlt(endpoint.toString());
            Setting<String> setting = Setting.digestSetting(endpoint.toString());
            String storedStr  = PreferenceStore.getConfig(context, setting);
            if(TextUtils.isEmpty(storedStr)) {
                storedStr = PreferenceStore.getConfig(context, valueSetting);
            }
            CacheRecord cacheRecord = CacheRecord.fromJson(storedStr);
            if (cacheRecord == null) {
                cacheRecord = new CacheRecord(endpoint);
            }

            cacheRecord.lastSeen = lastSeen;
            cacheRecord.score = score;
            PreferenceStore.putValues(context, new Setting[]{setting.setDefaultValue(cacheRecord.toJson())});
        }
    }


}
