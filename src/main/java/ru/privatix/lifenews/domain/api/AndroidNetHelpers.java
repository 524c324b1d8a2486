/*
 * Two static helpers that forward straight to Android platform APIs: one builds an accessibility
 * touch-delegate description from a map, the other turns on TLS session tickets for a given SSL
 * socket.
 */
package ru.privatix.lifenews.domain.api;

import android.net.ssl.SSLSockets;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Map;

import javax.net.ssl.SSLSocket;

public abstract class AndroidNetHelpers {
   public static AccessibilityNodeInfo.TouchDelegateInfo createTouchDelegateInfo(Map delegates) {
      return new AccessibilityNodeInfo.TouchDelegateInfo(delegates);
   }

   public static void enableSessionTickets(SSLSocket sslSocket) {
      SSLSockets.setUseSessionTickets(sslSocket, true);
   }
}
