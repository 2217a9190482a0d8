/*
 * Fetches, caches and persists identifier and token payloads in three tiers numbered 1 to 3. A
 * refreshTier call goes through scheduleFetch and shouldFetch, which compare the requested number
 * with the stored count for that tier; if the request is newer, the tier is cleared from memory
 * and storage, and a background task posts to the endpoints, decrypts the returned payload,
 * validates it through parseAndStore and writes the response under the tier's storage key. Readers
 * such as getCount, getCachedPayload, getPrimaryEntry and getSecondaryEntry reload a tier from
 * storage when its static field is empty. Storage reads, writes and clears synchronize on the
 * class object.
 */
package cn.jiguang.control;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log.InitManager;
import cn.jiguang.crypto.ByteStringDecoder;
import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.crypto.DeviceIdManager;
import cn.jiguang.crypto.HostRegistry2;
import cn.jiguang.crypto.FileStore;
import cn.jiguang.log2.Logger2;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;
import cn.jiguang.report.StatusReporter;
import cn.jiguang.connect.ServiceHelper;
import cn.jiguang.task.BaseTask;
import cn.jiguang.task.TaskExecutor;

import com.solretra.zfdcegdky.np.NPStringFog;

import helpers.MessageBuilder;

import java.util.LinkedList;

import org.json.JSONObject;

public class ServiceIdProvider {

    private static final String PRIMARY_ENDPOINT = ByteStringDecoder.decodeToString(new byte[]{});

    private static final String BACKUP_ENDPOINT = ByteStringDecoder.decodeToString(new byte[]{});

    /**
     * Tier 1 keeps the decrypted text unparsed; it is set together with cachedCount by
     * parseAndStore and cleared together with it by clearEntry(1).
     */
    private static String cachedPayload;

    /**
     * Null means tier 1 is not loaded; getCount then reports 0.
     */
    private static Integer cachedCount;

    private static IdEntry tier2Entry;

    private static IdEntry tier3Entry;

    /**
     * Tried in list order by requestIds, so the backup is contacted only when the primary yields
     * nothing usable; empty entries are skipped.
     */
    private static final LinkedList<String> ENDPOINTS = new LinkedList<>();

    static {
        ENDPOINTS.add(PRIMARY_ENDPOINT);
        ENDPOINTS.add(BACKUP_ENDPOINT);
    }

    public static boolean applyEntry(int id, int num, String candidateIds) {
        return parseAndStore(id, num, candidateIds);
    }

    /**
     * Immutable holder of a tier's count and up to three id/token pairs; tier 2 is kept only with
     * the first two pairs present, tier 3 only with the third.
     */
    public static class IdEntry {

        public final int count;

        public final String idOne;

        public final String tokenOne;

        public final String idTwo;

        public final String tokenTwo;

        public final String idThree;

        public final String tokenThree;

        public IdEntry(int num, String idOne, String tokenOne, String idTwo, String tokenTwo, String idThree, String tokenThree) {
            this.count = num;
            this.idOne = idOne;
            this.tokenOne = tokenOne;
            this.idTwo = idTwo;
            this.tokenTwo = tokenTwo;
            this.idThree = idThree;
            this.tokenThree = tokenThree;
        }

        public boolean hasPrimaryPair() {
            // A pair counts as present only when both its id and its token are non-empty.
            return (TextUtils.isEmpty(this.idOne) || TextUtils.isEmpty(this.tokenOne)) ? false : true;
        }

        public boolean hasSecondaryPair() {
            return (TextUtils.isEmpty(this.idTwo) || TextUtils.isEmpty(this.tokenTwo)) ? false : true;
        }

        public boolean hasBothPairs() {
            return hasPrimaryPair() && hasSecondaryPair();
        }

        public boolean hasThirdPair() {
            return (TextUtils.isEmpty(this.idThree) || TextUtils.isEmpty(this.tokenThree)) ? false : true;
        }
    }

    /**
     * Tier 1 gate: requires stored flag N to be true and the stored count to be below the
     * requested number. Example: stored 3, requested 5 clears tier 1 and returns true; requested 3
     * returns false.
     */
    private static boolean refreshIfNeeded(Context context, int i) {
        if (!PreferenceStore.getConfig(context, Setting.flagSettingN()).booleanValue()) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            return false;
        }
        int current = getCount();
        if (current >= i) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + current + NPStringFog.decode("") + i);
            return false;
        }
        ServiceHelper.setSdkFlag(false);
        synchronized (ServiceIdProvider.class) {
            clearEntry(1);
            // Both the tier-1 key and a second stored name are deleted, so a later reload cannot
            // pick up the old payload from either.
            FileStore.deleteByName(getStorageKey(1));
            FileStore.deleteByName(NPStringFog.decode(""));
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        }
        return true;
    }

    private static boolean shouldFetch(Context context, int serviceId, int num) {
        String messagePrefix = NPStringFog.decode("");
        // Non-positive numbers never trigger a fetch.
        if (serviceId <= 0) {
            return false;
        }
        if (num == 1) {
            return refreshIfNeeded(context, serviceId);
        }
        // Tiers 2 and 3 compare against the count of the stored entry, loaded from storage first
        // if needed; a missing entry counts as 0, so any positive request fetches.
        int current = getStoredCount(num);
        if (current >= serviceId) {
            Logger2.debug(NPStringFog.decode(""), MessageBuilder.joinValues(NPStringFog.decode(""), num, current, NPStringFog.decode(""), NPStringFog.decode("")).append(serviceId).toString());
            return false;
        }
        synchronized (ServiceIdProvider.class) {
            clearEntry(num);
            FileStore.deleteByName(getStorageKey(num));
            Logger2.debug(NPStringFog.decode(""), new StringBuilder(messagePrefix).append(num).toString());
        }
        return true;
    }

    private static void scheduleFetch(Context context, int serviceId, int num) {
        if (!shouldFetch(context, serviceId, num)) {
            return;
        }
        // Result codes sent through reportFetchResult: 15 for no response, 19 for a missing
        // encrypted field, 18 when stored and written, 17 when rejected or not written, 16 on an
        // exception.
        BaseTask task = new BaseTask(NPStringFog.decode("")) {
            @Override
            public void execute() {
                String messagePrefix = NPStringFog.decode("");
                try {
                    String vaultJson = fetchIds(context, num);
                    if (TextUtils.isEmpty(vaultJson)) {
                        reportFetchResult(num, 15);
                        return;
                    }
                    // Parsing, storing and writing hold the class lock, the same lock the loaders
                    // hold while reading storage, so a reader does not read the file while it is
                    // being rewritten.
                    synchronized (ServiceIdProvider.class) {
                        JSONObject vaultBody = new JSONObject(vaultJson);
                        int storedCount = vaultBody.optInt(NPStringFog.decode(""), 0);
                        String encryptedVault = vaultBody.optString(NPStringFog.decode(""), "");
                        if (TextUtils.isEmpty(encryptedVault)) {
                            reportFetchResult(num, 19);
                            return;
                        }
                        String decryptedVault = HostRegistry2.decryptToString(encryptedVault, InitManager.decodedText);
                        if (applyEntry(num, storedCount, decryptedVault)) {
                            // The whole response object, with its count and still-encrypted field,
                            // is written; loadEntry and loadCachedPayload decrypt it again on
                            // reload.
                            boolean persisted = FileStore.writeJsonObject(getKeyForTier(num), vaultBody);
                            reportFetchResult(num, persisted ? 18 : 17);
                            Logger2.debug(NPStringFog.decode(""), messagePrefix + (persisted ? NPStringFog.decode("") : NPStringFog.decode("")) + NPStringFog.decode("") + num);
                        } else {
                            reportFetchResult(num, 17);
                        }
                    }
                } catch (Throwable th) {
                    reportFetchResult(num, 16);
                    Logger2.logError(NPStringFog.decode(""), NPStringFog.decode("") + num + NPStringFog.decode("") + th.getMessage());
                }
            }
        };
        TaskExecutor.submit(NPStringFog.decode(""), task);
    }

    /**
     * Rejects an empty payload or a count of 0 or less. Tier 1 keeps the text as is; tiers 2 and 3
     * parse it as JSON and keep it only if the required pairs are present, so an incomplete entry
     * leaves the field unchanged. Any other tier number returns false.
     */
    private static boolean parseAndStore(int num, int maxUses, String maxCountCap) {
        if (TextUtils.isEmpty(maxCountCap) || maxUses <= 0) {
            return false;
        }
        if (num == 1) {
            cachedPayload = maxCountCap;
            cachedCount = Integer.valueOf(maxUses);
            return true;
        }
        try {
            JSONObject object = new JSONObject(maxCountCap);
            IdEntry entry = new IdEntry(maxUses, object.optString(NPStringFog.decode(""), ""), object.optString(NPStringFog.decode(""), ""), object.optString(NPStringFog.decode(""), ""), object.optString(NPStringFog.decode(""), ""), object.optString(NPStringFog.decode(""), ""), object.optString(NPStringFog.decode(""), ""));
            if (num == 2 && entry.hasBothPairs()) {
                tier2Entry = entry;
                return true;
            } else if (num == 3 && entry.hasThirdPair()) {
                tier3Entry = entry;
                return true;
            }
        } catch (Throwable th) {
            // A malformed JSON payload is logged and treated as rejected.
            ErrorLogger.logVerbose(th, kotlin.collections.unsigned.a_2.s(num, NPStringFog.decode(""), NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return false;
    }

    public static void refreshTier1(Context context, int serviceId) {
        scheduleFetch(context, serviceId, 1);
    }

    // Tries each endpoint in turn and returns the first response body whose status is 200.
    private static String requestIds(Context context, int num) {
        String logTag = NPStringFog.decode("");
        try {
            String localId = DeviceIdManager.readLocalId(context);
            if (TextUtils.isEmpty(localId)) {
                Logger2.logError(logTag, NPStringFog.decode(""));
                return null;
            }
            for (String endpoint : ENDPOINTS) {
                if (TextUtils.isEmpty(endpoint)) {
                    Logger2.logError(logTag, NPStringFog.decode(""));
                    continue;
                }
                JSONObject request = new JSONObject();
                request.put(NPStringFog.decode(""), localId);
                request.put(NPStringFog.decode(""), InitManager.versionInfo);
                // The request carries the local id, the version info, a constant 0 and the tier
                // number.
                request.put(NPStringFog.decode(""), 0);
                request.put(NPStringFog.decode(""), num);
                String body = request.toString();
                cn.jiguang.cache4.CommandResult response = cn.jiguang.cache4.HttpSender.postEncrypted(endpoint, body, context, true, 3, 2);
                Logger2.debug(logTag, NPStringFog.decode("") + response.getCode() + NPStringFog.decode("") + endpoint + NPStringFog.decode("") + response.getMessage());
                // A code of 0 counts as a transport success; any other code, or an empty body,
                // moves on to the next endpoint.
                if (response.getCode() == 0) {
                    String responseBody = response.getMessage();
                    if (!TextUtils.isEmpty(responseBody)) {
                        // A readable body whose status field is not 200 ends the search with null
                        // rather than trying the remaining endpoint.
                        if (new JSONObject(responseBody).optInt(NPStringFog.decode("")) != 200) {
                            return null;
                        }
                        return responseBody;
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.logVerbose(th, new StringBuilder(NPStringFog.decode("")), logTag);
        }
        return null;
    }

    private static void clearEntry(int num) {
        if (num == 1) {
            cachedPayload = null;
            cachedCount = null;
        } else if (num == 2) {
            tier2Entry = null;
        } else if (num == 3) {
            tier3Entry = null;
        }
    }

    /**
     * Only tier 1 results reach StatusReporter; codes for tiers 2 and 3 are dropped.
     */
    private static void recordCountEvent(int num, int res) {
        if (num == 1) {
            StatusReporter.getInstance().report(res);
        }
    }

    public static void reportFetchResult(int num, int res) {
        recordCountEvent(num, res);
    }

    public static int getCount() {
        loadCachedPayload();
        Integer count = cachedCount;
        if (count != null) {
            return count.intValue();
        }
        return 0;
    }

    private static void loadCachedPayload() {
        // Reloads only when both the count and the payload are empty. If the tier-1 key is missing
        // or its object serializes to the marker string, a second stored name is read instead.
        if (cachedCount == null && TextUtils.isEmpty(cachedPayload)) {
            JSONObject obj;
            synchronized (ServiceIdProvider.class) {
                ContextProvider.getContext(null);
                obj = FileStore.readJsonObject(getStorageKey(1));
                if (obj == null || NPStringFog.decode("").equals(obj.toString())) {
                    obj = FileStore.readJsonObject(NPStringFog.decode(""));
                }
                if (obj == null || NPStringFog.decode("").equals(obj.toString())) {
                    return;
                }
            }
            String cipherText = obj.optString(NPStringFog.decode(""), "");
            if (!TextUtils.isEmpty(cipherText)) {
                // A stored count of 0 or an empty decrypted text makes parseAndStore reject the
                // entry, so tier 1 stays unloaded and getCount returns 0.
                parseAndStore(1, obj.optInt(NPStringFog.decode(""), 0), HostRegistry2.decryptToString(cipherText, InitManager.decodedText));
            }
        }
    }

    /**
     * Returns 0 for an unknown tier or for a tier with nothing valid stored.
     */
    private static int getStoredCount(int num) {
        loadEntry(num);
        if (num == 2) {
            IdEntry entry = tier2Entry;
            if (entry != null) {
                return entry.count;
            }
        }
        if (num == 3) {
            IdEntry entry2 = tier3Entry;
            if (entry2 != null) {
                return entry2.count;
            }
            return 0;
        }
        return 0;
    }

    private static void loadEntry(int num) {
        // An already-loaded tier is not read from storage again; clearEntry must null it for a
        // reload to happen.
        if ((num == 2 && tier2Entry != null) || (num == 3 && tier3Entry != null)) {
            return;
        }
        JSONObject obj;
        synchronized (ServiceIdProvider.class) {
            obj = FileStore.readJsonObject(getStorageKey(num));
            if (obj == null || NPStringFog.decode("").equals(obj.toString())) {
                return;
            }
        }
        String cipherText = obj.optString(NPStringFog.decode(""), "");
        if (!TextUtils.isEmpty(cipherText)) {
            parseAndStore(num, obj.optInt(NPStringFog.decode(""), 0), HostRegistry2.decryptToString(cipherText, InitManager.decodedText));
        }
    }

    /**
     * Each tier has its own storage key; any other number falls through to a default key.
     */
    private static String getStorageKey(int num) {
        if (num == 1) {
            return NPStringFog.decode("");
        }
        if (num == 2) {
            return NPStringFog.decode("");
        }
        if (num == 3) {
            return NPStringFog.decode("");
        }
        return NPStringFog.decode("");
    }

    public static String getKeyForTier(int num) {
        return getStorageKey(num);
    }

    public static String fetchIds(Context context, int num) {
        return requestIds(context, num);
    }

    public static void refreshTier2(Context context, int serviceId) {
        scheduleFetch(context, serviceId, 2);
    }

    /**
     * Returns the tier 2 entry when the requested pair is present, otherwise null. Because
     * parseAndStore keeps tier 2 only when both pairs are present, a loaded entry passes either
     * check.
     */
    public static IdEntry getPrimaryEntry(boolean usePrimaryPair) {
        loadEntry(2);
        IdEntry entry = tier2Entry;
        if (entry == null) {
            return null;
        }
        if (usePrimaryPair) {
            if (entry.hasPrimaryPair()) {
                return tier2Entry;
            }
            return null;
        } else if (entry.hasSecondaryPair()) {
            return tier2Entry;
        } else {
            return null;
        }
    }

    /**
     * Returns an empty string rather than null when tier 1 holds nothing.
     */
    public static String getCachedPayload() {
        loadCachedPayload();
        if (!TextUtils.isEmpty(cachedPayload)) {
            return cachedPayload;
        }
        return "";
    }

    public static void refreshTier3(Context context, int serviceId) {
        scheduleFetch(context, serviceId, 3);
    }

    /**
     * Returns the tier 3 entry only if its third pair is present; since parseAndStore enforces
     * that pair, null here means nothing valid is stored.
     */
    public static IdEntry getSecondaryEntry() {
        loadEntry(3);
        IdEntry entry = tier3Entry;
        if (entry == null || !entry.hasThirdPair()) {
            return null;
        }
        return tier3Entry;
    }
}
