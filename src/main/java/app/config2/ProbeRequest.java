package app.config2;

/**
 * A request of the China Mobile client: its address, the payload sent as JSON, the HTTP method and the trace value
 * that goes with it as a header.
 */
public final class ProbeRequest {
   public final String url;
   public final BasePayload payload;
   public final String method;
   public final String traceId;

   public ProbeRequest(String url, BasePayload payload, String method, String traceId) {
      this.url = url;
      this.payload = payload;
      this.method = method;
      this.traceId = traceId;
   }
}
