/*
 * Builds small org.json objects from values in a MapStorage and a config JSONObject, and writes a
 * status label into that config object. Each builder catches every exception and prints it, so a
 * failure returns or leaves whatever was filled in before the error.
 */
package app.media;

import android.text.TextUtils;

import app.config2.MapStorage;
import app.config2.DebugLog;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonBuilder {
   public static ServiceFactory factory;

   public static JSONObject emptyPayload() {
      JSONObject jsonObject = new JSONObject();

      try {
         jsonObject.put(NPStringFog.decode(""), "");
         jsonObject.put(NPStringFog.decode(""), NPStringFog.decode(""));
      } catch (JSONException exception) {
         exception.printStackTrace();
      }

      return jsonObject;
   }

   public static JSONObject buildReport(String settings, String errorCode, MapStorage store, JSONObject configData) {
      String secondKey = NPStringFog.decode("");
      String firstKey = NPStringFog.decode("");
      String optionalKey = NPStringFog.decode("");
      String modeValue = NPStringFog.decode("");
      String modeKey = NPStringFog.decode("");
      JSONObject result = new JSONObject();

      try {
         // A non-numeric stored mode throws here, before anything is put, so the report comes back
         // empty.
         int mode = Integer.parseInt(store.getString(modeKey, modeValue));
         int level = store.getInt(NPStringFog.decode(""), 0);
         String label;
         // Only mode 3 replaces modeValue; for any other mode the default passed to getString is
         // written, not the stored string.
         if (mode == 3) {
            if (level == 3) {
               label = NPStringFog.decode("");
               modeValue = NPStringFog.decode("");
            } else {
               label = NPStringFog.decode("");
               modeValue = NPStringFog.decode("");
            }
         } else {
            label = NPStringFog.decode("");
         }

         result.put(NPStringFog.decode(""), settings);
         result.put(modeKey, modeValue);
         result.put(NPStringFog.decode(""), label);
         // An empty settings string adds fields copied from the config, while a non-empty one adds
         // the error code instead; optString gives an empty string for a missing key.
         if ("".equals(settings)) {
            if (1 == store.getInt(NPStringFog.decode(""), 0)) {
               result.put(optionalKey, store.getString(optionalKey, ""));
            }
            result.put(firstKey, configData.optString(firstKey));
            result.put(secondKey, configData.optString(secondKey));
         } else {
            result.put(NPStringFog.decode(""), errorCode);
         }
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      // The finished, possibly partial, object is logged before being returned.
      String message = new StringBuilder(NPStringFog.decode("")).append(result.toString()).toString();
      DebugLog.log(NPStringFog.decode(""), message);
      return result;
   }

   public static void fillStatus(String errorCode, MapStorage store, JSONObject configData) {
      String[] labels = new String[]{NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")};
      String storeKey = NPStringFog.decode("");
      String statusKey = NPStringFog.decode("");
      String status = NPStringFog.decode("");

      try {
         String value = store.getString(storeKey, status);
         String key;
         // TextUtils.isEmpty also treats null as empty. Otherwise the stored value is an index:
         // "3" picks labels[3], while a non-number or a value outside 0 to 4 throws and configData
         // is left unchanged.
         if (status.equals(value) || TextUtils.isEmpty(value)) {
            if ("".equals(errorCode)) {
               key = labels[1];
            } else {
               key = labels[0];
            }
         } else {
            key = labels[Integer.parseInt(value)];
         }

         // Writes into the caller's configData rather than returning a new object.
         configData.put(statusKey, key);
      } catch (Exception exception) {
         exception.printStackTrace();
      }
   }

   public static JSONObject createPair(String key, String value) {
      JSONObject jsonObject = new JSONObject();

      try {
         jsonObject.put(NPStringFog.decode(""), key);
         jsonObject.put(NPStringFog.decode(""), value);
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      return jsonObject;
   }
}
