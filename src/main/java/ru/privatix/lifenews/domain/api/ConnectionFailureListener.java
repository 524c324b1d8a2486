/*
 * Callback contract for receiving a Google Play services connection failure result.
 */
package ru.privatix.lifenews.domain.api;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailureListener {
    public void onConnectionFailed(ConnectionResult connectionResult);
}
