/*
 * Tracks whether any network with internet capability exists. isConnected scans all networks on
 * demand, start registers a callback for internet-capable networks, and updateConnection
 * recomputes the state for one changed network and stores it in the listener's online flag. The
 * listener must be a ConnectivityStatus, since updateConnection casts to it.
 */
package ru.privatix.lifenews.domain.api;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

public final class NetworkStateMonitor implements bp1 {

    /**
     * Request used by start so that only networks offering internet capability are reported to the
     * callback.
     */
    public static final NetworkRequest INTERNET_REQUEST = new NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build();

    public final ConnectivityCallback networkCallback;

    public final ConnectivityManager connectivityManager;
    public final Tagged listener;

    public NetworkStateMonitor(ConnectivityManager manager, Tagged listener) {
        RuntimeChecks.checkParameterIsNotNull(listener, "listener");
        connectivityManager = manager;
        this.listener = listener;
        networkCallback = new ConnectivityCallback(this);
    }

    /**
     * Recomputes connectivity, counting {@code network} as connected only when {@code available} is set.
     */
    public static final void updateConnection(NetworkStateMonitor monitor, Network network, boolean available) {
        // The changed network skips the capability check and counts only by the available flag, so
        // a network being lost is excluded even while it is still listed; for example, losing the
        // only Wi-Fi network with no others leaves online false.
        Network[] networks = monitor.connectivityManager.getAllNetworks();
        RuntimeChecks.checkExpressionValueIsNotNull(networks, "connectivityManager.allNetworks");
        boolean connected = false;
        for (Network other : networks) {
            if (RuntimeChecks.areEqual(other, network)) {
                if (!available) {
                    continue;
                }
            } else {
                RuntimeChecks.checkExpressionValueIsNotNull(other, "it");
                NetworkCapabilities capabilities = monitor.connectivityManager.getNetworkCapabilities(other);
                if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    continue;
                }
            }
            connected = true;
            break;
        }
        ((ConnectivityStatus) monitor.listener).online = connected;
    }

    @Override
    public final boolean isConnected() {
        Network[] networks = connectivityManager.getAllNetworks();
        RuntimeChecks.checkExpressionValueIsNotNull(networks, "connectivityManager.allNetworks");
        // Stops at the first internet-capable network; networks whose capabilities come back null
        // are skipped.
        for (Network network : networks) {
            RuntimeChecks.checkExpressionValueIsNotNull(network, "it");
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void start() {
        connectivityManager.registerNetworkCallback(INTERNET_REQUEST, networkCallback);
    }
}
