package app.config2;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.security.KeyPairGenerator;
import java.security.KeyStore;

/**
 * The China Mobile client's device helpers: the time stamp of its reports, the page's dp sizes in pixels and its key
 * pair in the device keystore.
 */
public final class DeviceUtils {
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
}
