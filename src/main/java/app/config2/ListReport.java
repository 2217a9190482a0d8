package app.config2;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A log report of one request of the China Mobile client, as Telemetry fills it; toJson() is what is sent.
 */
public class ListReport {
   public String appToken;
   public String appName;
   public String moduleTag;
   public String moduleVersion;
   public String eventName;
   public String uniqueId;
   public String deviceId;
   public String sessionId;
   public String networkType;
   public String signalStrength;
   public String brand;
   public String model;
   public String osVersion;
   public String eventType;
   public String latency;
   public JSONObject exceptionDetails;
   public String startTime;

   public String toJson() {
      JSONObject json = new JSONObject();
      try {
         json.put(NPStringFog.decode(""), this.appToken);
         json.put(NPStringFog.decode(""), this.appName);
         json.put(NPStringFog.decode(""), this.moduleTag);
         json.put(NPStringFog.decode(""), this.moduleVersion);
         json.put(NPStringFog.decode(""), this.eventName);
         json.put(NPStringFog.decode(""), this.uniqueId);
         json.put(NPStringFog.decode(""), this.deviceId);
         json.put(NPStringFog.decode(""), this.sessionId);
         json.put(NPStringFog.decode(""), this.networkType);
         json.put(NPStringFog.decode(""), this.signalStrength);
         json.put(NPStringFog.decode(""), this.brand);
         json.put(NPStringFog.decode(""), this.model);
         json.put(NPStringFog.decode(""), this.osVersion);
         json.put(NPStringFog.decode(""), this.eventType);
         json.put(NPStringFog.decode(""), this.latency);
         json.put(NPStringFog.decode(""), this.exceptionDetails);
         json.put(NPStringFog.decode(""), this.startTime);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return json.toString();
   }
}
