package app.config2;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;

import javax.crypto.Cipher;

/**
 * The China Mobile client's device helpers: the time stamp of its reports, the page's dp sizes in pixels and its key
 * pair in the device keystore, and the AES key it keeps wrapped by that pair.
 */
public final class DeviceUtils {
   // the IV of the client's AES encryption, made for this run
   public static final byte[] iv = new byte[16];

   static {
      new SecureRandom().nextBytes(iv);
   }

   public static String currentTimestamp() {
      return String.valueOf(System.currentTimeMillis());
   }

   public static int dpToPx(Context context, float dp) {
      return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
   }

   // Whether the client's key pair is in the device keystore; with create, it is made there when it is missing.
   public static boolean ensureKeystoreKey(boolean create) {
      String alias = NPStringFog.decode("");
      try {
         KeyStore store = KeyStore.getInstance("AndroidKeyStore");
         store.load(null);
         if (store.containsAlias(alias)) {
            return true;
         }
         if (!create) {
            return false;
         }
         KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
         generator.initialize(new KeyGenParameterSpec.Builder(alias,
                 KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                 .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1).build());
         generator.generateKeyPair();
         return true;
      } catch (Exception e) {
         DebugLog.logError(NPStringFog.decode(""), String.valueOf(e));
         return false;
      }
   }

   // The client's AES key, kept wrapped by its keystore key pair and made (and kept) when there is none; null when
   // the keystore can't give it.
   public static byte[] loadWrappedKey() {
      String alias = NPStringFog.decode("");
      try {
         if (!ensureKeystoreKey(true)) {
            return null;
         }
         KeyStore store = KeyStore.getInstance("AndroidKeyStore");
         store.load(null);
         SharedPreferences prefs = keyPrefs();
         String wrapped = prefs.getString(NPStringFog.decode(""), null);
         Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
         if (wrapped == null) {
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            cipher.init(Cipher.ENCRYPT_MODE, store.getCertificate(alias).getPublicKey());
            prefs.edit().putString(NPStringFog.decode(""), Base64.encodeToString(cipher.doFinal(key), Base64.NO_WRAP)).apply();
            return key;
         }
         cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) store.getKey(alias, null));
         return cipher.doFinal(Base64.decode(wrapped, Base64.NO_WRAP));
      } catch (Exception e) {
         return null;
      }
   }

   // Drops the kept wrapped key (the next loadWrappedKey makes a new one).
   public static void clearStoredKey() {
      keyPrefs().edit().remove(NPStringFog.decode("")).apply();
   }

   private static SharedPreferences keyPrefs() {
      return SecurePrefs.context.getSharedPreferences(NPStringFog.decode(""), 0);
   }
}
