package app.config2;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * Sends a log report (a ListReport's JSON) to the China Mobile client's log address; a report that can't be sent is
 * kept in the request's error log.
 */
public final class LogReportSender {
   public void postReport(String json, MapStorage info) {
      try {
         NetworkRequester.send(NPStringFog.decode(""), NPStringFog.decode(""), info.getString(NPStringFog.decode(""), ""), json);
      } catch (Exception e) {
         info.getErrorLog().exceptions.add(e);
      }
   }
}
