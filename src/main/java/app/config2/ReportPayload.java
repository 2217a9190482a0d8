package app.config2;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The China Mobile client's config request: the app, device, SDK, OS and model it comes from, its event and the
 * signature of them.
 */
public final class ReportPayload extends BasePayload {
   public String appId;
   public String deviceId;
   public String sdkVersion;
   public String osVersion;
   public String model;
   public String eventName;
   public String message;

   @Override
   public final String getLabel() {
      return this.eventName;
   }

   @Override
   public final JSONObject toJson() {
      JSONObject json = new JSONObject();
      try {
         json.put(NPStringFog.decode(""), this.appId);
         json.put(NPStringFog.decode(""), this.deviceId);
         json.put(NPStringFog.decode(""), this.sdkVersion);
         json.put(NPStringFog.decode(""), this.osVersion);
         json.put(NPStringFog.decode(""), this.model);
         json.put(NPStringFog.decode(""), this.eventName);
         json.put(NPStringFog.decode(""), this.message);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return json;
   }
}
