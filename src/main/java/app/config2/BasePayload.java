package app.config2;

import org.json.JSONObject;

/**
 * A labelled piece of a report that writes itself as JSON.
 */
public abstract class BasePayload {
   public abstract String getLabel();

   public abstract JSONObject toJson();
}
