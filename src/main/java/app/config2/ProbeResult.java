package app.config2;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

public class ProbeResult extends BasePayload {
   public String label;
   public String tag;
   public String value;

   @Override
   public final String getLabel() {
      return this.label;
   }

   @Override
   public final JSONObject toJson() {
      JSONObject json = new JSONObject();

      try {
         String key = NPStringFog.decode("");
         json.put(key, this.value);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return json;
   }
}
