/*
 * Keeps settings state for the report package: on/off flags, a stored positive time value, an
 * offset taken from two stored longs, and a cached tag. restoreState copies each recognised Bundle
 * entry into an in-memory atomic or into PrefStore. Readers try the in-memory copy first, then
 * PrefStore, and for the time value finally an encrypted SharedPreferences entry. Failures on the
 * getTime path go to Tracker as numeric codes, each at most once per instance. putTimestamp stamps
 * a JSON object with a nonce and server-adjusted seconds and forwards it through BridgeClient
 * unless the stopped flag is set.
 */
package cn.jiguang.commons.report;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.commons.bridge.BridgeClient;
import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public final class SettingsManager {
  /**
   * Tri-state: null means not yet read from PrefStore. isStopped fills it lazily under the
   * instance monitor, and setStopped updates both this field and the preference.
   */
  private volatile Boolean stopped;
  private AtomicBoolean stateA = new AtomicBoolean();
  private AtomicBoolean stateB = new AtomicBoolean();
  /**
   * Starts true, so isFlagC reports true until restoreState delivers an explicit value.
   */
  private AtomicBoolean stateC = new AtomicBoolean(true);
  /**
   * Becomes true the first time restoreState sees its entry, and nothing in this class resets it.
   */
  private AtomicBoolean stateE = new AtomicBoolean(false);
  private AtomicReference<Byte> lastError = new AtomicReference<>();
  /**
   * localTimeA and localTimeB cache the two PrefStore longs used by getTimeOffset. Once both are
   * non-zero, the offset comes from these fields without PrefStore being read again.
   */
  private volatile long localTimeA;
  private volatile long localTimeB;
  private volatile String cachedTag;
  /**
   * Zero means not loaded and a positive value is the known time. It is written by getTime with
   * compareAndSet, by loadStoredTime, and by restoreState after a verified write.
   */
  private final AtomicLong storedTime = new AtomicLong(0L);
  /**
   * Shared by loadStoredTime and restoreState so the slow load and the verified write of the same
   * value cannot interleave.
   */
  private final Object timeLock = new Object();
  /**
   * stateI through stateP are one-shot flags for reportOnce, paired with codes 3124 to 3131 in
   * that order, so each of those codes reaches Tracker at most once per instance.
   */
  private final AtomicBoolean stateI = new AtomicBoolean(false);
  private final AtomicBoolean stateJ = new AtomicBoolean(false);
  private final AtomicBoolean stateK = new AtomicBoolean(false);
  private final AtomicBoolean stateL = new AtomicBoolean(false);
  private final AtomicBoolean stateM = new AtomicBoolean(false);
  private final AtomicBoolean stateN = new AtomicBoolean(false);
  private final AtomicBoolean stateO = new AtomicBoolean(false);
  private final AtomicBoolean stateP = new AtomicBoolean(false);

  private SettingsManager() {
  }

  public SettingsManager(byte unused) {
    this();
  }

  public static SettingsManager getInstance() {
    return SettingsManagerHolder.get();
  }

  /**
   * False until restoreState receives the entry that sets stateA.
   */
  public final boolean isReady() {
    return this.stateA.get();
  }

  public final boolean isStopped() {
    Boolean current = this.stopped;
    if (current != null) {
      return current;
    } else if (AppContext.getContext() == null) {
      return false;
    } else {
      synchronized (this) {
        // The null re-check inside the lock lets only the first thread read PrefStore. Later
        // threads return the value it stored.
        if (this.stopped == null) {
          this.stopped = PrefStore.getInstance().getBoolean(NPStringFog.decode(""), false);
        }

        return this.stopped;
      }
    }
  }

  public final boolean isFlagC() {
    return this.stateC.get();
  }

  public final boolean isFlagE() {
    return this.stateE.get();
  }

  /**
   * Three tiers: in-memory value, then the PrefStore long, then loadStoredTime. Example:
   * storedTime is 0 and PrefStore holds 42, so compareAndSet installs 42 and 42 is returned. If
   * PrefStore gives 0 or throws (3131 reported once), the encrypted copy is tried.
   */
  public final long getTime() {
    long st = this.storedTime.get();
    if (st > 0L) {
      return st;
    } else {
      try {
        long localStored = PrefStore.getInstance().getLong(NPStringFog.decode(""), 0L);
        if (localStored > 0L) {
          // compareAndSet keeps a value another thread installed first, and the re-read returns
          // whichever value won.
          this.storedTime.compareAndSet(0L, localStored);
          return this.storedTime.get();
        }
      } catch (Throwable e) {
        reportOnce(this.stateP, 3131);
      }

      return this.loadStoredTime();
    }
  }

  public final long getServerTime() {
    return this.toServerSeconds(System.currentTimeMillis());
  }

  // Shifts a local timestamp by the stored offset and converts it to seconds.
  private long toServerSeconds(long time) {
    // Example: time 10_500 ms with an offset of 2_000 gives 12_500 / 1000 = 12. Integer division
    // drops the remaining 500 ms.
    return (time + this.getTimeOffset()) / 1000L;
  }

  public final String getTag() {
    // An empty cached value counts as uncached, so after a failure or an empty field every call
    // repeats the adapter check and the reflection lookup.
    if (!TextUtils.isEmpty(this.cachedTag)) {
      return this.cachedTag;
    } else {
      try {
        if (!FeatureRegistry.getInstance().detectAdapter()) {
          return "";
        } else {
          // get(null) reads a static field. A missing class or field, or a non-static field,
          // throws and lands in the catch, which returns "".
          String value = (String) Class.forName(NPStringFog.decode("")).getField(NPStringFog.decode("")).get(null);
          this.cachedTag = value == null ? "" : value;
          return this.cachedTag;
        }
      } catch (Throwable e) {
        this.cachedTag = "";
        return "";
      }
    }
  }

  /**
   * These static readers return the PrefStore value, or "" or 0 when it is absent, and do not
   * touch instance state.
   */
  public static String getStoredKey() {
    return PrefStore.getInstance().getString(NPStringFog.decode(""), "");
  }

  public static String getStoredCredential() {
    return PrefStore.getInstance().getString(NPStringFog.decode(""), "");
  }

  public static String getStoredSecret() {
    return PrefStore.getInstance().getString(NPStringFog.decode(""), "");
  }

  public static String getAppKey() {
    return PrefStore.getInstance().getString(NPStringFog.decode(""), "");
  }

  public static long getStoredLong() {
    return PrefStore.getInstance().getLong(NPStringFog.decode(""), 0L);
  }

  private long loadStoredTime() {
    // Re-checks storedTime under the lock, so threads that queued behind the first loader return
    // its result instead of decrypting again.
    synchronized (this.timeLock) {
      long cached = this.storedTime.get();
      if (cached > 0L) {
        return cached;
      } else {
        reportOnce(this.stateI, 3124);

        try {
          // Mode 0 is Context.MODE_PRIVATE. A null context throws here and is reported as 3129 by
          // the outer catch.
          SharedPreferences prefs = AppContext.getContext().getSharedPreferences(NPStringFog.decode(""), 0);
          String enc = prefs.getString(NPStringFog.decode(""), "");
          if (TextUtils.isEmpty(enc)) {
            reportOnce(this.stateJ, 3125);
            return 0L;
          } else {
            String dec = AesCipher.decrypt(enc, "");
            if (TextUtils.isEmpty(dec)) {
              reportOnce(this.stateK, 3126);
              return 0L;
            } else {
              // Text that is not a decimal number throws NumberFormatException, which reaches the
              // outer catch (3129) rather than the 3127 branch.
              long num = Long.parseLong(dec);
              if (num <= 0L) {
                reportOnce(this.stateL, 3127);
                return 0L;
              } else {
                // The value is installed before it is mirrored into PrefStore, so it is returned
                // and cached even if the mirror write fails.
                this.storedTime.set(num);
                reportOnce(this.stateM, 3128);

                try {
                  PrefStore sp = PrefStore.getInstance();
                  sp.putLong(NPStringFog.decode(""), num);
                  long verify = sp.getLong(NPStringFog.decode(""), 0L);
                  // A read-back mismatch and an exception share code 3130 and flag stateO, so only
                  // the first of either is reported.
                  if (verify != num) {
                    reportOnce(this.stateO, 3130);
                  }
                } catch (Throwable e) {
                  reportOnce(this.stateO, 3130);
                }

                return num;
              }
            }
          }
        } catch (Throwable e) {
          reportOnce(this.stateN, 3129);
          return 0L;
        }
      }
    }
  }

  private long getTimeOffset() {
    // Returns A minus B in the units stored. Example: A=5_000 and B=3_000 give +2_000, which
    // toServerSeconds adds before dividing. If either preference is 0, the offset is 0, nothing is
    // cached, and each call reads PrefStore again.
    if (this.localTimeA != 0L && this.localTimeB != 0L) {
      return this.localTimeA - this.localTimeB;
    } else {
      PrefStore sp = PrefStore.getInstance();
      long nonce = sp.getLong(NPStringFog.decode(""), 0L);
      long serverTime = sp.getLong(NPStringFog.decode(""), 0L);
      if (serverTime != 0L && nonce != 0L) {
        this.localTimeA = nonce;
        this.localTimeB = serverTime;
        return nonce - serverTime;
      } else {
        return 0L;
      }
    }
  }

  // Reports the code only the first time the flag is switched on.
  private static void reportOnce(AtomicBoolean oneShotFlag, int code) {
    // compareAndSet makes the check and the switch one atomic step, so concurrent callers cannot
    // both report.
    if (oneShotFlag.compareAndSet(false, true)) {
      Tracker.getInstance().logEmergency(code);
    }
  }

  public static String encodeLong(long seconds) {
    try {
      // Example: 123 becomes the text "123" before encoding. Flag 2 is Base64.NO_WRAP, so no line
      // terminator is added. An unsupported charset name throws and yields "".
      return Base64.encodeToString(String.valueOf(seconds).getBytes(NPStringFog.decode("")), 2);
    } catch (Throwable e) {
      return "";
    }
  }

  /**
   * The caller string is written into the given bundle in place; a null bundle is replaced by a
   * fresh one before sending.
   */
  public static void sendBundle(Bundle bundle, String caller) {
    Bundle outBundle = bundle == null ? new Bundle() : bundle;
    outBundle.putString(NPStringFog.decode(""), caller);
    BridgeClient.sendBundle(outBundle);
  }

  public static boolean isSame(String nonce, long localTime, String serverTime, long tag) {
    // Example: ("a", 5, "a", 5) is true, while ("", 5, "", 5) is false because an empty nonce is
    // rejected before comparison.
    return localTime == tag && !TextUtils.isEmpty(nonce) && nonce.equals(serverTime);
  }

  /**
   * A null bundle is ignored. Each key is handled in its own try, so one bad entry does not stop
   * the others, and most failures are dropped silently.
   */
  public final void restoreState(Bundle bundle) {
    if (bundle != null) {
      if (bundle.containsKey(NPStringFog.decode(""))) {
        try {
          // The stored flag is the inverse of the bundle's boolean. setStopped writes only when
          // that changes the current state.
          this.setStopped(!bundle.getBoolean(NPStringFog.decode("")));
        } catch (Throwable e) {
          String tag = NPStringFog.decode("");
          ErrorLogger.logException(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
      }

      if (bundle.containsKey(NPStringFog.decode(""))) {
        try {
          long val = bundle.getLong(NPStringFog.decode(""));
          // Non-positive values are rejected with 3099 and leave storedTime untouched.
          if (val > 0L) {
            try {
              // storedTime changes only after the PrefStore read-back matches (3098). A mismatch
              // logs 3117, a write failure 3116, and a failure reading the bundle 3115.
              synchronized (this.timeLock) {
                PrefStore sp = PrefStore.getInstance();
                sp.putLong(NPStringFog.decode(""), val);
                long verify = sp.getLong(NPStringFog.decode(""), 0L);
                if (verify == val) {
                  this.storedTime.set(val);
                  Tracker.getInstance().logEmergency(3098);
                } else {
                  Tracker.getInstance().logEmergency(3117);
                }
              }
            } catch (Throwable e) {
              Tracker.getInstance().logEmergency(3116);
              Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
            }
          } else {
            Tracker.getInstance().logEmergency(3099);
          }
        } catch (Throwable e) {
          Tracker.getInstance().logEmergency(3115);
          String tag = NPStringFog.decode("");
          ErrorLogger.logException(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
      }

      if (bundle.containsKey(NPStringFog.decode(""))) {
        try {
          String MAC = bundle.getString(NPStringFog.decode(""));
          PrefStore.getInstance().putString(NPStringFog.decode(""), MAC);
        } catch (Throwable e) {
        }
      }

      if (bundle.containsKey(NPStringFog.decode(""))) {
        try {
          // containsKey has passed, and the primitive byte is boxed before being stored in
          // lastError.
          Byte count = bundle.getByte(NPStringFog.decode(""));
          this.lastError.set(count);
        } catch (Throwable e) {
        }
      }

      if (bundle.containsKey(NPStringFog.decode(""))) {
        try {
          String encoded = bundle.getString(NPStringFog.decode(""));
          PrefStore.getInstance().putString(NPStringFog.decode(""), encoded);
        } catch (Throwable e) {
        }
      }

      if (bundle.containsKey(NPStringFog.decode(""))) {
        try {
          // Set before the writes, so it stays true even if a PrefStore write below throws.
          this.stateE.set(true);
          long value = bundle.getLong(NPStringFog.decode(""));
          PrefStore.getInstance().putLong(NPStringFog.decode(""), value);
          // Records the wall-clock millis at receipt next to the received value.
          PrefStore.getInstance().putLong(NPStringFog.decode(""), System.currentTimeMillis());
        } catch (Throwable e) {
        }
      }

      if (bundle.containsKey(NPStringFog.decode(""))) {
        try {
          String MAC = bundle.getString(NPStringFog.decode(""));
          PrefStore.getInstance().putString(NPStringFog.decode(""), MAC);
        } catch (Throwable e) {
        }
      }

      if (bundle.containsKey(NPStringFog.decode(""))) {
        try {
          String MAC = bundle.getString(NPStringFog.decode(""));
          PrefStore.getInstance().putString(NPStringFog.decode(""), MAC);
        } catch (Throwable e) {
        }
      }

      if (bundle.containsKey(NPStringFog.decode(""))) {
        try {
          int serial = bundle.getInt(NPStringFog.decode(""));
          PrefStore.getInstance().putInt(NPStringFog.decode(""), serial);
        } catch (Throwable e) {
        }
      }

      if (bundle.containsKey(NPStringFog.decode(""))) {
        try {
          String MAC = bundle.getString(NPStringFog.decode(""));
          PrefStore.getInstance().putString(NPStringFog.decode(""), MAC);
        } catch (Throwable e) {
        }
      }

      if (bundle.containsKey(NPStringFog.decode(""))) {
        try {
          String MAC = bundle.getString(NPStringFog.decode(""));
          PrefStore.getInstance().putString(NPStringFog.decode(""), MAC);
        } catch (Throwable e) {
        }
      }

      if (bundle.containsKey(NPStringFog.decode(""))) {
        try {
          boolean value = bundle.getBoolean(NPStringFog.decode(""));
          // Bundle.getBoolean gives false when the entry is not a boolean, so a wrong-typed entry
          // clears the flag.
          this.stateA.set(value);
        } catch (Throwable e) {
        }
      }

      if (bundle.containsKey(NPStringFog.decode(""))) {
        try {
          boolean value = bundle.getBoolean(NPStringFog.decode(""));
          this.stateB.set(value);
        } catch (Throwable e) {
        }
      }

      if (bundle.containsKey(NPStringFog.decode(""))) {
        try {
          String MAC = bundle.getString(NPStringFog.decode(""));
          PrefStore.getInstance().putString(NPStringFog.decode(""), MAC);
        } catch (Throwable e) {
        }
      }

      if (bundle.containsKey(NPStringFog.decode(""))) {
        try {
          boolean value = bundle.getBoolean(NPStringFog.decode(""));
          this.stateC.set(value);
        } catch (Throwable e) {
        }
      }

      if (bundle.containsKey(NPStringFog.decode(""))) {
        try {
          // -1 is used when the present entry is not an int.
          int value = bundle.getInt(NPStringFog.decode(""), -1);
          PrefStore.getInstance().putInt(NPStringFog.decode(""), value);
        } catch (Throwable e) {
        }
      }
    }
  }

  /**
   * Does nothing for a null object or while stopped. Otherwise it mutates the caller's JSONObject,
   * and an exception midway leaves it partly filled and unsent.
   */
  public final void putTimestamp(JSONObject jsonObject, String nonce) {
    if (jsonObject != null) {
      if (!this.isStopped()) {
        try {
          jsonObject.put(NPStringFog.decode(""), nonce);
          String timeKey;
          long now;
          // Only the key chosen for the time depends on the nonce; both branches take the current
          // wall-clock time.
          if (TextUtils.equals(nonce, NPStringFog.decode(""))) {
            timeKey = NPStringFog.decode("");
            now = System.currentTimeMillis();
          } else {
            timeKey = NPStringFog.decode("");
            now = System.currentTimeMillis();
          }
          jsonObject.put(timeKey, this.toServerSeconds(now));

          Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + nonce + NPStringFog.decode("") + jsonObject.length());
          BridgeClient.sendJson(jsonObject);
        } catch (Throwable e) {
        }
      }
    }
  }

  /**
   * Synchronized on the same monitor as isStopped's lazy load, and the nested isStopped call
   * re-enters it. The preference is written only on an actual change.
   */
  private synchronized void setStopped(boolean stopped) {
    if (this.isStopped() != stopped) {
      this.stopped = stopped;
      PrefStore.getInstance().putBoolean(NPStringFog.decode(""), stopped);
    }
  }
}
