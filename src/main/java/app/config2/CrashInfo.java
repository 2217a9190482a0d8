package app.config2;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The extra part of a log report: what Telemetry counted for the request, and its stack trace.
 */
public class CrashInfo {
   public String sessionId;
   public String userId;
   public String deviceModel;
   public String appVersion;
   public String osVersion;
   public String networkType;
   public String carrier;
   public String locale;
   public String timestamp;
   public String manufacturer;
   public String stackTrace;

   public JSONObject toJson() {
      JSONObject json = new JSONObject();
      try {
         json.put(NPStringFog.decode(""), this.sessionId);
         json.put(NPStringFog.decode(""), this.userId);
         json.put(NPStringFog.decode(""), this.deviceModel);
         json.put(NPStringFog.decode(""), this.appVersion);
         json.put(NPStringFog.decode(""), this.osVersion);
         json.put(NPStringFog.decode(""), this.networkType);
         json.put(NPStringFog.decode(""), this.carrier);
         json.put(NPStringFog.decode(""), this.locale);
         json.put(NPStringFog.decode(""), this.timestamp);
         json.put(NPStringFog.decode(""), this.manufacturer);
         json.put(NPStringFog.decode(""), this.stackTrace);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return json;
   }
}
