package app.config2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import app.config.DeviceInfo2;

import cn.jiguang.crypto.CommonUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// The China Mobile client's stored values; the client's context opens them.
public final class SecurePrefs {
   public static Context context;
   // set when the client's session is to be started afresh
   public static boolean resetFlag;
   // the expiry time kept with an encrypted value (BackgroundTask kind 2); nothing sets it
   public static long expireTime;

   public static void setResetFlag(boolean reset) {
      resetFlag = reset;
   }

   // The token kept from the last login, null when there is none.
   public static String loadToken() {
      if (context == null) {
         return null;
      }
      return context.getSharedPreferences(NPStringFog.decode(""), 0).getString(NPStringFog.decode(""), null);
   }

   // The id of the app's drawable of that name, 0 when there is none.
   public static int getResourceId(Context context, String name) {
      return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
   }

   // Drops the kept token, so that the next login asks afresh; reset is kept as the reset flag.
   public static void clearSession(boolean reset) {
      resetFlag = reset;
      if (context != null) {
         context.getSharedPreferences(NPStringFog.decode(""), 0).edit().remove(NPStringFog.decode("")).apply();
      }
   }

   // The name under which a value is kept: the MD5 of the key, in hex.
   public static String hashKey(String key) {
      try {
         byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
         return String.format("%032x", new BigInteger(1, digest));
      } catch (NoSuchAlgorithmException e) {
         throw new IllegalStateException(e);
      }
   }

   // The value kept under the key, or the default when there is none.
   public static String getStringPrefOrDefault(String key, String defaultValue) {
      return context.getSharedPreferences(NPStringFog.decode(""), 0).getString(hashKey(key), defaultValue);
   }

   // The app's label, as the package manager gives it.
   public static String getAppLabel(Context context) {
      return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
   }

   // The app's version name, empty when the package manager has none.
   public static String getVersionTag(Context context) {
      try {
         String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
         return version != null ? version : "";
      } catch (PackageManager.NameNotFoundException e) {
         return "";
      }
   }

   // A kept string, empty when there is none.
   public static String getStringPref(String key) {
      return context.getSharedPreferences(NPStringFog.decode(""), 0).getString(key, "");
   }

   public static void putStringPref(String key, String value) {
      context.getSharedPreferences(NPStringFog.decode(""), 0).edit().putString(key, value).apply();
   }

   // The system property of that name (android.os.SystemProperties, reached by reflection), empty when it can't be read.
   public static String reflectCall(String name) {
      return CommonUtils.invokeStringMethod(name, "");
   }

   // data encrypted with the AES key and IV, in Base64; empty when it can't be.
   public static String encryptBase64(byte[] key, String data, byte[] iv) {
      try {
         Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
         cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
         return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
      } catch (Exception e) {
         return "";
      }
   }

   // An editor of the kept values (its keys hashed as hashKey makes them).
   public static DeviceInfo2 openEditor() {
      return new DeviceInfo2(context.getSharedPreferences(NPStringFog.decode(""), 0).edit(), 25);
   }
}
