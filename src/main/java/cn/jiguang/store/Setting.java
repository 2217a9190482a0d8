/*
 * Describes typed settings: each instance pairs a key and a name with a non-null default value of
 * type T, plus two flags, persistent and secure, that start false. The static factories each build
 * a fresh instance from NPStringFog.decode results, a caller parameter, the shared prefix or a
 * TrafficStats value, and may chain markPersistent and markSecure before returning it. Instances
 * hold no stored value, only a description of one; the setters and flag markers change the
 * instance in place and return it for chaining. The nested Defaults.Presets class builds a few
 * more descriptors through persistentCopy and secureCopy.
 */
package cn.jiguang.store;

import cn.jiguang.cache.TrafficStats;
import cn.jiguang.crypto.CommonUtils;

import app.media.StringUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * T is fixed by the boxed type of the default handed to the constructor. In each factory the
 * diamond infers it from the declared return type, so 0L fits Setting<Long>, 0 fits
 * Setting<Integer> and Boolean.FALSE fits Setting<Boolean>. A mismatch such as 0 in a Long factory
 * boxes to Integer and does not compile.
 */
public class Setting<T> {
    /**
     * Public, static and not final, so any code can replace it, and the JVM shares it across
     * threads with no synchronization here. The factories that use it as their key read it at call
     * time, so a new value affects only descriptors built after the change, never ones built
     * earlier.
     */
    public static String prefix = "";

    /**
     * Every factory call builds a new instance, so setKey, setName or setDefaultValue on the
     * result never changes what a later call returns. This one is marked persistent only; secure
     * stays false.
     */
    public static Setting<String> stringSettingA() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "").markPersistent();
    }

    public static Setting<String> stringSettingB() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "").markPersistent();
    }


    /**
     * Neither flag is set, so both persistent and secure keep Java's default of false.
     */
    public static Setting<Boolean> flagSettingC() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.FALSE);
    }

    public static Setting<Boolean> flagSettingD() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.FALSE).markPersistent();
    }

    public static Setting<String> stringSettingE() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "").markPersistent();
    }

    /**
     * The 0L literal boxes to Long to match Setting<Long>. Writing 0 here would box to Integer and
     * fail to compile.
     */
    public static Setting<Long> longSettingF() {
        return new Setting<>(
                NPStringFog.decode(""),
                NPStringFog.decode(""),
                0L
        );
    }

    public static Setting<Long> longSettingG() {
        return new Setting<>(
                NPStringFog.decode(""),
                NPStringFog.decode(""),
                0L
        );
    }

    /**
     * Unlike most boolean settings here, the default is Boolean.TRUE.
     */
    public static Setting<Boolean> flagSettingH() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.TRUE);
    }

    public static Setting<Boolean> flagSettingI() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.FALSE);
    }

    public static Setting<Boolean> flagSettingJ() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.TRUE);
    }

    /**
     * Raw-typed. It sets the persistent flag on the object passed in and returns that same object;
     * it does not build a new Setting. Because it reaches the private markPersistent, code outside
     * this class, such as Defaults.Presets, can use it to flag a descriptor.
     */
    public static Setting persistentCopy(Setting setting) {
        return setting.markPersistent();
    }

    /**
     * Same pattern as persistentCopy, but for the secure flag. It returns the argument itself
     * after setting secure to true. A null argument ends in a NullPointerException from the method
     * call.
     */
    public static Setting secureCopy(Setting setting) {
        return setting.markSecure();
    }

    /**
     * The name is built at call time by StringUtils.concat from one decoded piece and param, so
     * descriptors for two different params get different names but share the same decoded key.
     * Neither flag is set.
     */
    public static Setting<Long> longSettingFor(String param) {
        return new Setting<>(
                NPStringFog.decode(""),
                StringUtils.concat(NPStringFog.decode(""), param),
                0L
        );
    }

    /**
     * Same name construction as longSettingFor, but the default is a String and the result is
     * marked secure.
     */
    public static Setting<String> stringSettingFor(String param) {
        return new Setting<>(
                NPStringFog.decode(""),
                StringUtils.concat(NPStringFog.decode(""), param),
                ""
        ).markSecure();
    }

    /**
     * Built the same way as longSettingFor, from its own decoded key and name piece, with a 0L
     * default and no flags.
     */
    public static Setting<Long> longSettingAlt(String param) {
        return new Setting<>(
                NPStringFog.decode(""),
                StringUtils.concat(NPStringFog.decode(""), param),
                0L
        );
    }

    /**
     * Here param is used as the name exactly as given, with no decoded piece joined to it. The
     * result is marked secure.
     */
    public static Setting<String> stringSettingAlt(String param) {
        return new Setting<>(
                NPStringFog.decode(""),
                param,
                ""
        ).markSecure();
    }

    /**
     * The name is whatever CommonUtils.hashStringToHex returns for param, not param itself. The
     * key is decoded and the result is marked secure.
     */
    public static Setting<String> digestSetting(String param) {
        return new Setting<>(
                NPStringFog.decode(""),
                CommonUtils.hashStringToHex(param),
                ""
        ).markSecure();
    }

    /**
     * param becomes the name unchanged. The literal 0 boxes to Integer, and neither flag is set.
     */
    public static Setting<Integer> integerSettingFor(String param) {
        return new Setting<>(
                NPStringFog.decode(""),
                param,
                0
        );
    }

    /**
     * Changes this instance in place and returns it for chaining. Since each factory call builds
     * its own object, only the caller's copy sees the new key.
     */
    public Setting<T> setKey(String key) {
        this.key = key;
        return this;
    }

    /**
     * Same in-place, chainable pattern as setKey, applied to name.
     */
    public Setting<T> setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * The name joins a decoded piece with param, and the result is secure. Compare cipherSettingA,
     * which builds the same shape without the flag.
     */
    public static Setting<String> cipherSettingB(String param) {
        return new Setting<>(
                NPStringFog.decode(""),
                StringUtils.concat(NPStringFog.decode(""), param),
                ""
        ).markSecure();
    }

    /**
     * Unlike the constructor, this method has no null check, so a null default can be set here
     * after construction.
     */
    public Setting<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    /**
     * Same name construction as cipherSettingB, but neither flag is set.
     */
    public static Setting<String> cipherSettingA(String param) {
        return new Setting<>(
                NPStringFog.decode(""),
                StringUtils.concat(NPStringFog.decode(""), param),
                ""
        );
    }

    /**
     * Java's + joins a decoded base with one of two decoded suffixes picked by flag. For example,
     * true takes the first branch and false the second, so the two calls differ only in the suffix
     * part of the name. The result is secure only.
     */
    public static Setting<String> stringSettingByFlagC(boolean flag) {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode("") + (flag ? NPStringFog.decode("") : NPStringFog.decode("")), "").markSecure();
    }

    /**
     * flag picks the whole name from two decoded choices instead of a suffix. Both flags are set,
     * and chaining order does not matter because each marker writes its own field.
     */
    public static Setting<String> stringSettingByFlagD(boolean flag) {
        return new Setting<>(NPStringFog.decode(""), flag ? NPStringFog.decode("") : NPStringFog.decode(""), "").markPersistent().markSecure();
    }

    /**
     * Same suffix-by-flag construction as stringSettingByFlagC, also marked secure only.
     */
    public static Setting<String> stringSettingByFlagB(boolean flag) {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode("") + (flag ? NPStringFog.decode("") : NPStringFog.decode("")), "").markSecure();
    }

    /**
     * Whole-name-by-flag construction like stringSettingByFlagD, marked persistent and secure.
     */
    public static Setting<String> stringSettingByFlagA(boolean flag) {
        return new Setting<>(NPStringFog.decode(""), flag ? NPStringFog.decode("") : NPStringFog.decode(""), "").markPersistent().markSecure();
    }

    /**
     * key and name are accepted as given, with no null check. Only defaultValue is checked.
     */
    public Setting(String key, String name, T defaultValue) {
        this.key = key;
        this.name = name;
        // Fails fast so that every instance made here holds a non-null default. The fields
        // assigned just before this check do not matter on failure, because the new expression
        // throws and no reference escapes.
        if (defaultValue == null) {
            throw new IllegalArgumentException(NPStringFog.decode(""));
        }
        this.defaultValue = defaultValue;
    }

    /**
     * A Long setting with a 0L default and no flags. longSettingCapB through CapD follow the same
     * pattern.
     */
    public static Setting<Long> longSettingCapA() {
        return new Setting<>(
                NPStringFog.decode(""),
                NPStringFog.decode(""),
                0L);
    }

    public static Setting<Long> longSettingCapB() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                0L);
    }

    public static Setting<Long> longSettingCapC() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                0L);
    }

    public static Setting<Long> longSettingCapD() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                0L);
    }

    /**
     * Persistent but not secure. longSettingCapF, CapG and CapK match this shape.
     */
    public static Setting<Long> longSettingCapE() {
        return new Setting<>(
                NPStringFog.decode(""),
                NPStringFog.decode(""),
                0L
        ).markPersistent();
    }

    public static Setting<Long> longSettingCapF() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                0L).markPersistent();
    }

    public static Setting<Long> longSettingCapG() {
        return new Setting<>(
                NPStringFog.decode(""),
                NPStringFog.decode(""),
                0L).markPersistent();
    }

    /**
     * An Integer default of 0, marked persistent. integerSettingCapI and CapJ are built the same
     * way.
     */
    public static Setting<Integer> integerSettingCapH() {
        return new Setting<>(
                NPStringFog.decode(""),
                NPStringFog.decode(""),
                0).markPersistent();
    }

    public static Setting<Integer> integerSettingCapI() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                0
        ).markPersistent();
    }

    public static Setting<Integer> integerSettingCapJ() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                0).markPersistent();
    }

    public static Setting<Long> longSettingCapK() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                0L).markPersistent();
    }

    public static Setting<Boolean> flagSettingCapL() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                Boolean.FALSE);
    }

    public static Setting<Boolean> flagSettingCapM() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.FALSE);
    }

    /**
     * Both flags set on a Long setting. Swapping the two marker calls would give the same result.
     */
    public static Setting<Long> longSettingCapN() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                0L).markPersistent().markSecure();
    }

    public static Setting<String> stringSettingCapO() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                "").markPersistent().markSecure();
    }

    public static Setting<Long> longSettingCapP() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                0L).markPersistent();
    }

    public static Setting<String> stringSettingCapQ() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "").markPersistent().markSecure();
    }

    public static Setting<String> stringSettingCapR() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "").markPersistent();
    }

    /**
     * The literal -1 boxes to Integer, making this default negative rather than 0. The result is
     * persistent.
     */
    public static Setting<Integer> integerSettingCapS() {
        return new Setting<>(
                NPStringFog.decode(""),
                NPStringFog.decode(""), -1).markPersistent();
    }

    /**
     * The L suffix matters here. Without it, -1 would box to Integer and clash with the
     * Setting<Long> return type.
     */
    public static Setting<Long> longSettingCapT() {
        return new Setting<>(
                NPStringFog.decode(""),
                NPStringFog.decode(""), -1L);
    }

    public static Setting<Long> longSettingCapU() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                -1L);
    }

    public static Setting<Long> longSettingCapV() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                -1L);
    }

    public static Setting<String> stringSettingCapW() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                "").markPersistent();
    }

    /**
     * A String setting with no flags, so both persistent and secure stay false.
     */
    public static Setting<String> stringSettingCapX() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""), "");
    }

    public static Setting<Integer> integerSettingCapY() {
        return new Setting<>(
                NPStringFog.decode(""), NPStringFog.decode(""), 0);
    }

    public static Setting<Boolean> flagSettingCapZ() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.FALSE);
    }

    public static Setting<Long> longSettingAA() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                -1L);
    }

    public static Setting<Integer> integerSettingAB() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                -1);
    }

    /**
     * Secure only; persistent stays false.
     */
    public static Setting<String> stringSettingAC() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                "").markSecure();
    }

    public static Setting<String> stringSettingAD() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                "").markSecure();
    }

    public static Setting<Boolean> flagSettingAE() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                Boolean.FALSE);
    }

    public static Setting<Long> longSettingAF() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                0L);
    }

    public static Setting<Long> longSettingAG() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                0L);
    }

    public static Setting<String> stringSettingAH() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                "").markSecure();
    }

    public static Setting<String> stringSettingAI() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                "").markSecure();
    }

    public static Setting<String> stringSettingAJ() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                "").markSecure();
    }

    /**
     * Secure and persistent together on a String setting.
     */
    public static Setting<String> stringSettingAK() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                "").markPersistent().markSecure();
    }

    /**
     * A String setting with no flags.
     */
    public static Setting<String> stringSettingAL() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                "");
    }

    /**
     * An Integer default of 0, marked persistent. integerSettingAN and AP repeat this shape.
     */
    public static Setting<Integer> integerSettingAM() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                0).markPersistent();
    }

    public static Setting<Integer> integerSettingAN() {
        return new Setting<>(
                NPStringFog.decode(""),
                NPStringFog.decode(""),
                0).markPersistent();
    }

    public static Setting<Long> longSettingAO() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""), 0L).markPersistent();
    }

    public static Setting<Integer> integerSettingAP() {
        return new Setting<>(NPStringFog.decode("")
                , NPStringFog.decode("")
                , 0).markPersistent();
    }

    /**
     * A Long setting with a 0L default and no flags.
     */
    public static Setting<Long> longSettingAQ() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                0L);
    }

    public static Setting<Boolean> flagSettingAR() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                Boolean.FALSE);
    }

    public static Setting<Boolean> flagSettingAS() {
        // Boolean.TRUE default with no flags.
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                Boolean.TRUE);
    }

    public static Setting<String> stringSettingAT() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                "");
    }

    public static Setting<String> stringSettingAU() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                "");
    }

    public static Setting<String> stringSettingAV() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                "");
    }

    /**
     * Secure only, like stringSettingAX just below.
     */
    public static Setting<String> stringSettingAW() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                "").markSecure();
    }

    public static Setting<String> stringSettingAX() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                "").markSecure();
    }

    /**
     * Private, so only this class and its nested classes can call it directly; other code goes
     * through persistentCopy. No shown method ever sets the flag back to false.
     */
    private Setting<T> markPersistent() {
        this.persistent = true;
        return this;
    }

    /**
     * Same one-way, chainable pattern as markPersistent, for the secure flag.
     */
    private Setting<T> markSecure() {
        this.secure = true;
        return this;
    }

    public static Setting<String> stringSettingAa() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "");
    }

    public static Setting<String> stringSettingAb() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "");
    }

    /**
     * Boolean.TRUE default with no flags.
     */
    public static Setting<Boolean> flagSettingAc() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.TRUE);
    }

    public static Setting<Long> longSettingAd() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""), 0L);
    }

    public static Setting<Long> longSettingAe() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""), 0L);
    }

    /**
     * The default is -1L rather than 0L, with no flags.
     */
    public static Setting<Long> longSettingAf() {
        return new Setting<>(
                NPStringFog.decode(""),
                NPStringFog.decode(""), -1L);
    }

    public static Setting<String> stringSettingAg() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""), "");
    }

    public static Setting<String> stringSettingAh() {
        return new Setting<>(
                NPStringFog.decode(""),
                NPStringFog.decode(""), "").markSecure();
    }

    public static Setting<String> stringSettingAi() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""), "").markSecure();
    }

    public static Setting<Long> longSettingAj() {
        return new Setting<>(
                NPStringFog.decode(""),
                NPStringFog.decode(""), 0L);
    }

    /**
     * The default 3600000 equals 60 × 60 × 1000, the number of milliseconds in one hour.
     */
    public static Setting<Long> longSettingHour() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""), 3600000L);
    }

    public static Setting<Integer> integerSettingAl() {
        // The key is the shared prefix as it stands at this call, not a decoded string. Persistent
        // only.
        return new Setting<>(prefix, NPStringFog.decode(""), 0).markPersistent();
    }

    public static Setting<String> stringSettingAm() {
        return new Setting<>(prefix, NPStringFog.decode(""), "").markPersistent();
    }

    public static Setting<Long> longSettingAn() {
        // The key is read from prefix at call time, with a 0L default and no flags.
        return new Setting<>(prefix, NPStringFog.decode("")
                , 0L);
    }

    public static Setting<Long> longSettingAo() {
        return new Setting<>(prefix, NPStringFog.decode(""), 0L);
    }

    public static Setting<Long> longSettingAp() {
        return new Setting<>(prefix, NPStringFog.decode(""), 0L);
    }

    public static Setting<Boolean> flagSettingAq() {
        // The key comes from prefix, with Boolean.TRUE as the default.
        return new Setting<>(prefix, NPStringFog.decode(""), Boolean.TRUE);
    }

    public static Setting<Boolean> flagSettingAr() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.FALSE);
    }

    public static Setting<Integer> integerSettingAs() {
        // Decoded key with an Integer -1 default, marked persistent.
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), -1).markPersistent();
    }

    public static Setting<String> stringSettingAt() {
        // The key is taken from prefix, and the default is a String with no flags. stringSettingAu
        // through Ax share this shape.
        return new Setting<>(prefix, NPStringFog.decode(""), "");
    }

    public static Setting<String> stringSettingAu() {
        return new Setting<>(prefix, NPStringFog.decode(""), "");
    }

    public static Setting<String> stringSettingAv() {
        return new Setting<>(prefix, NPStringFog.decode(""), "");
    }

    public static Setting<String> stringSettingAw() {
        return new Setting<>(prefix, NPStringFog.decode(""), "");
    }

    public static Setting<String> stringSettingAx() {
        return new Setting<>(prefix, NPStringFog.decode(""), ""
        );
    }

    public static Setting<String> stringSettingAy() {
        // The only prefix-keyed factory here that marks its result secure.
        return new Setting<>(prefix, NPStringFog.decode(""), "").markSecure();
    }

    public static Setting<Boolean> flagSettingAz() {
        // A Boolean setting marked persistent, unlike most boolean factories in this class.
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.FALSE).markPersistent();
    }


    public static Setting<Boolean> flagSettingK() {
        // flagSettingK through Q mix TRUE and FALSE defaults with no flags. Only the default
        // varies among them.
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                Boolean.TRUE);
    }

    public static Setting<Boolean> flagSettingL() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                Boolean.TRUE);
    }

    public static Setting<Boolean> flagSettingM() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""), Boolean.TRUE);
    }


    public static Setting<Boolean> flagSettingN() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                Boolean.FALSE);
    }


    public static Setting<Boolean> flagSettingO() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                Boolean.TRUE);
    }


    public static Setting<Boolean> flagSettingP() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                Boolean.TRUE);
    }

    public static Setting<Boolean> flagSettingQ() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                Boolean.TRUE);
    }

    public static Setting<Boolean> flagSettingR() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                Boolean.FALSE);
    }

    public static Setting<Boolean> flagSettingS() {
        return new Setting<>(
                NPStringFog.decode(""),
                NPStringFog.decode(""),
                Boolean.FALSE);
    }

    public static Setting<Long> longSettingT() {
        // The default is whatever TrafficStats.maxDayCount holds when this factory runs, so it
        // tracks that field rather than a literal.
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                TrafficStats.maxDayCount);
    }

    public static Setting<Long> longSettingU() {
        // The default is read from TrafficStats.maxDayBytes at call time.
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                TrafficStats.maxDayBytes);
    }

    public static Setting<Long> longSettingV() {
        // The default is read from TrafficStats.maxMonthCount at call time.
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                TrafficStats.maxMonthCount);
    }

    public static Setting<Long> longSettingW() {
        // The default is read from TrafficStats.maxMonthBytes at call time.
        return new Setting<>(
                NPStringFog.decode(""),
                NPStringFog.decode(""),
                TrafficStats.maxMonthBytes);
    }


    /**
     * A Long setting with a 0L default and no flags, like longSettingY and Z.
     */
    public static Setting<Long> longSettingX() {
        return new Setting<>(NPStringFog.decode(""),
                NPStringFog.decode(""),
                0L);
    }


    public static Setting<Long> longSettingY() {
        return new Setting<>(NPStringFog.decode(""
        ),
                NPStringFog.decode(""),
                0L);
    }

    public static Setting<Long> longSettingZ() {
        return new Setting<>(NPStringFog.decode(""
        ),
                NPStringFog.decode(""),
                0L);
    }

    /**
     * Holds no state and serves only as a namespace for the Presets factories.
     */
    public static class Defaults {
        public static class Presets {
            /**
             * The raw new Setting(...) skips generic checking, so returning it as Setting<Long> is
             * an unchecked conversion. The compiler would not catch a non-Long default here. The
             * persistentCopy result is passed to secureCopy, so one object ends up with both flags
             * set.
             */
            public static Setting<Long> buildLongDefault() {
                return Setting.secureCopy(Setting.persistentCopy(new Setting(
                                NPStringFog.decode(""),
                                NPStringFog.decode(""), 0L
                        )
                ));
            }

            /**
             * A raw construction flagged persistent only through persistentCopy.
             */
            public static Setting<Long> buildLongPreset() {
                return Setting.persistentCopy(new Setting(
                        NPStringFog.decode(""),
                        NPStringFog.decode(""), 0L
                ));
            }

            /**
             * A String preset with both flags. The inner call sets persistent first, then the
             * outer call sets secure on the same object.
             */
            public static Setting<String> buildStringPreset() {
                return Setting.secureCopy(Setting.persistentCopy(new Setting(
                        NPStringFog.decode(""),
                        NPStringFog.decode(""),
                        ""
                )));
            }

            /**
             * Persistent only. The raw construction means the String default is not type-checked
             * against the return type.
             */
            public static Setting<String> buildStringPresetAlt() {
                return Setting.persistentCopy(new Setting(
                        NPStringFog.decode(""),
                        NPStringFog.decode(""),
                        ""
                ));
            }
        }
    }


    /**
     * Package-private with no getter in this class, so only code in cn.jiguang.store can read it.
     * setKey can replace it after construction.
     */
    String key;
    /**
     * Package-private and replaceable through setName. Factories build it from a decoded string, a
     * parameter, a join of both, or a hash.
     */
    String name;
    /**
     * Guaranteed non-null only by the constructor check; setDefaultValue can later replace it with
     * null.
     */
    T defaultValue;
    /**
     * Defaults to false and is set only by markPersistent. No shown code clears it once set.
     */
    boolean persistent;
    /**
     * Defaults to false and is set only by markSecure, with no way to clear it in this class.
     */
    boolean secure;

    // Settings named as their callers read and write them; keys hidden like the ones above.

    public static Setting<Boolean> altSwitch() {
        // None of the factories from here to the end of the class call markPersistent or
        // markSecure, so every descriptor they return has both flags false.
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.FALSE);
    }

    public static Setting<Boolean> primarySwitch() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.FALSE);
    }

    public static Setting<Boolean> secondarySwitch() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.FALSE);
    }

    public static Setting<Boolean> cachedSwitch() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.FALSE);
    }

    public static Setting<Boolean> cacheSwitch() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.FALSE);
    }

    public static Setting<Boolean> cacheUploaded() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.FALSE);
    }

    public static Setting<Boolean> connectFlag() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.FALSE);
    }

    public static Setting<Boolean> stopFlag() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.FALSE);
    }

    public static Setting<Boolean> heartbeatFlagSetting() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.FALSE);
    }

    public static Setting<Boolean> initCalled() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.FALSE);
    }

    public static Setting<Boolean> logSyncDisabled() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.FALSE);
    }

    public static Setting<Boolean> wakeLaunchSetting() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.FALSE);
    }

    public static Setting<Boolean> enabledSetting() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.FALSE);
    }

    public static Setting<Boolean> statsEnabled() {
        // Boolean.TRUE default, as with reportEnabled and eventCacheEnabled below.
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.TRUE);
    }

    public static Setting<Boolean> reportEnabled() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.TRUE);
    }

    public static Setting<Boolean> eventCacheEnabled() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.TRUE);
    }

    public static Setting<String> appKeySetting() {
        // A String setting with no flags. Every call returns a separate instance.
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "");
    }

    public static Setting<String> bssidRecordSetting() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "");
    }

    public static Setting<String> ssidRecordSetting() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "");
    }

    public static Setting<String> enabledHostListKey() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "");
    }

    public static Setting<String> endpointList() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "");
    }

    public static Setting<String> hostsKey(boolean flag) {
        // flag picks one of two decoded names under the same decoded key. connectedAddressSetting,
        // defaultHostKey, lastAddressSetting, rulesSetting and udpHostKey below follow the same
        // pattern.
        return new Setting<>(NPStringFog.decode(""), flag ? NPStringFog.decode("") : NPStringFog.decode(""), "");
    }

    public static Setting<Boolean> directReportKey() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), Boolean.FALSE);
    }

    public static Setting<String> hostListKey() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "");
    }

    public static Setting<String> encryptedDeviceId() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "");
    }

    public static Setting<String> plainDeviceId() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "");
    }

    public static Setting<String> encryptedSetting() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "");
    }

    public static Setting<String> plainSetting() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "");
    }

    public static Setting<String> extrasSetting() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "");
    }

    public static Setting<String> gatewayGroups() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "");
    }

    public static Setting<String> operatorCodeKey() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "");
    }

    public static Setting<String> operatorCodeSetting() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "");
    }

    public static Setting<String> otherRulesSetting() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "");
    }

    public static Setting<String> storedIdSetting() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "");
    }

    public static Setting<String> lastMessageId() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "");
    }

    public static Setting<String> primaryHostSetting() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "");
    }

    public static Setting<String> secondaryHostSetting() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), "");
    }

    public static Setting<String> connectedAddressSetting(boolean flag) {
        return new Setting<>(NPStringFog.decode(""), flag ? NPStringFog.decode("") : NPStringFog.decode(""), "");
    }

    public static Setting<String> defaultHostKey(boolean flag) {
        return new Setting<>(NPStringFog.decode(""), flag ? NPStringFog.decode("") : NPStringFog.decode(""), "");
    }

    public static Setting<String> lastAddressSetting(boolean flag) {
        return new Setting<>(NPStringFog.decode(""), flag ? NPStringFog.decode("") : NPStringFog.decode(""), "");
    }

    public static Setting<String> rulesSetting(boolean flag) {
        return new Setting<>(NPStringFog.decode(""), flag ? NPStringFog.decode("") : NPStringFog.decode(""), "");
    }

    public static Setting<String> udpHostKey(boolean flag) {
        return new Setting<>(NPStringFog.decode(""), flag ? NPStringFog.decode("") : NPStringFog.decode(""), "");
    }

    public static Setting<String> sdkVersionSetting(String param) {
        // Java's + joins the decoded base with param, so each version string yields its own name.
        // A null param appends the text null rather than throwing.
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode("") + param, "");
    }

    public static Setting<Long> commandExpireTime() {
        // A Long setting with a 0L default and no flags.
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), 0L);
    }

    public static Setting<Long> dayBytesIn() {
        // One of six counters, from dayBytesIn through monthCount, each a separate Long setting
        // with a 0L default.
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), 0L);
    }

    public static Setting<Long> dayBytesOut() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), 0L);
    }

    public static Setting<Long> dayCount() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), 0L);
    }

    public static Setting<Long> monthBytesIn() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), 0L);
    }

    public static Setting<Long> monthBytesOut() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), 0L);
    }

    public static Setting<Long> monthCount() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), 0L);
    }

    public static Setting<Long> eventReportTime() {
        // A Long setting with a 0L default and no flags, like lastId through updateTimeSetting
        // below.
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), 0L);
    }

    public static Setting<Long> lastId() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), 0L);
    }

    public static Setting<Long> lastReportTime() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), 0L);
    }

    public static Setting<Long> lastUpdateTimeKey() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), 0L);
    }

    public static Setting<Long> resetMarker() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), 0L);
    }

    public static Setting<Long> updateTimeSetting() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), 0L);
    }

    public static Setting<Integer> printAllLogState() {
        // The literal 0 boxes to Integer. This setting and the ones after it are plain
        // descriptors.
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), 0);
    }

    public static Setting<Integer> suspendState() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), 0);
    }

    public static Setting<Integer> sessionCount() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), 0);
    }

    public static Setting<Integer> startCount() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), 0);
    }

    public static Setting<Integer> uploadCount() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), 0);
    }

    public static Setting<Integer> taskSequence() {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), 0);
    }

    public static Setting<Integer> uploadIntervalSetting() {
        // An Integer setting with a 0 default and no flags.
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), 0);
    }
}
