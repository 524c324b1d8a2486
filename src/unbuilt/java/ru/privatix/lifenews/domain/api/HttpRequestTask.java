/*
 * A Runnable that passes a URL, a JSON payload and a listener to a single helper call, choosing
 * the HTTP method string from methodIndex.
 */
package ru.privatix.lifenews.domain.api;

import org.json.JSONObject;

public final class HttpRequestTask implements Runnable {
   public final int methodIndex;
   public final String url;
   public final JSONObject payload;
   public final com.onesignal.a listener;

   public HttpRequestTask(String url, JSONObject payload, com.onesignal.a listener, int methodIndex) {
      this.methodIndex = methodIndex;
      this.url = url;
      this.payload = payload;
      this.listener = listener;
   }


   @Override
   public final void run() {
      // 0 sends the payload with PUT, anything else with POST
      switch(this.methodIndex) {
         case 0:
            // The two branches differ only in the method string; the URL, payload, listener, the
            // fixed 120000 argument and the trailing null are the same in both.
            com.onesignal.a.n(this.url, "PUT", this.payload, this.listener, 120000, null);
            return;
         default:
            com.onesignal.a.n(this.url, "POST", this.payload, this.listener, 120000, null);
            return;
      }
   }
}
