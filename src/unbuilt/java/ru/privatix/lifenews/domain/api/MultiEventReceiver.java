/*
 * One BroadcastReceiver whose kind selects owner type and handling: kind 0 reacts to the
 * measurement TRIGGERS_AVAILABLE broadcast for a TriggerProcessor, kind 1 waits for connectivity
 * to start a BackgroundSyncTask sync, and any other kind turns airplane-mode and connectivity
 * broadcasts into Handler messages for a NetworkDispatcher. The owner is cast without checks, so
 * it must match kind or a ClassCastException follows.
 */
package ru.privatix.lifenews.domain.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.internal.measurement.zzpg;
import com.google.firebase.messaging.FirebaseMessaging;

public final class MultiEventReceiver extends BroadcastReceiver {

    public final int kind;
    public Object owner;

    public MultiEventReceiver(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Casts owner to BackgroundSyncTask, so it fits kind 1 only; level 3 is Log.DEBUG, so the
     * message appears only when debug logging is enabled for the tag.
     */
    public final void registerConnectivityReceiver() {
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Connectivity change received registered");
        }
        IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        ((BackgroundSyncTask) owner).getContext().registerReceiver(this, connectivityFilter);
    }

    @Override
    public void onReceive(Context context, Intent message) {
        switch (kind) {
            case 0:
                // A null intent, a null action and an unknown action are each logged as a warning
                // and ignored, with checkInitialized run on the logger before use.
                if (message == null) {
                    final Logger2 logger2 = ((TriggerProcessor) this.owner).logger;
                    TriggerProcessor.checkInitialized(logger2);
                    logger2.warn.log("App receiver called with null intent");
                    return;
                }
                String receivedAction = message.getAction();
                if (receivedAction == null) {
                    final Logger2 logger2 = ((TriggerProcessor) this.owner).logger;
                    TriggerProcessor.checkInitialized(logger2);
                    logger2.warn.log("App receiver called with null action");
                    return;
                }
                if (!receivedAction.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                    final Logger2 logger2 = ((TriggerProcessor) this.owner).logger;
                    TriggerProcessor.checkInitialized(logger2);
                    logger2.warn.log("App receiver called with unknown action");
                    return;
                }
                final TriggerProcessor serviceComponent2 = ((TriggerProcessor) this.owner);
                // The trigger task is posted only when zzpg.zza() and the TRIGGERS_FLAG config
                // check both return true; otherwise the broadcast is dropped silently.
                if (zzpg.zza() && serviceComponent2.config.isEnabled((String) null, Collections2.TRIGGERS_FLAG)) {
                    final Logger2 logger4 = serviceComponent2.logger;
                    TriggerProcessor.checkInitialized(logger4);
                    logger4.verbose.log("App receiver notified triggers are available");
                    final Scheduler scheduler = serviceComponent2.scheduler;
                    TriggerProcessor.checkInitialized(scheduler);
                    scheduler.post(new TriggerTask(serviceComponent2, 1));
                    break;
                }
                break;
            case 1:
                BackgroundSyncTask component2 = (BackgroundSyncTask) owner;
                // A null owner counts as not connected, so a broadcast arriving after the owner
                // was cleared is ignored.
                if (component2 == null ? false : component2.isConnected()) {
                    if (Log.isLoggable("FirebaseMessaging", 3)) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.");
                    }
                    BackgroundSyncTask component4 = (BackgroundSyncTask) owner;
                    ((FirebaseMessaging) component4.messaging).getClass();
                    FirebaseMessaging.b(0L, component4);
                    ((BackgroundSyncTask) owner).getContext().unregisterReceiver(this);
                    owner = null;
                }
                break;
            default:
                // Unlike kind 0, a null intent here is ignored without logging.
                if (message == null) {
                    return;
                }
                String action = message.getAction();
                if ("android.intent.action.AIRPLANE_MODE".equals(action)) {
                    // Only an intent carrying the state extra is forwarded, as message 10 with
                    // arg1 1 for on and 0 for off.
                    if (message.hasExtra("state")) {
                        NetworkDispatcher component = (NetworkDispatcher) owner;
                        boolean state = message.getBooleanExtra("state", false);
                        Handler serviceComponent = component.handler;
                        serviceComponent.sendMessage(serviceComponent.obtainMessage(10, state ? 1 : 0, 0));
                    }
                } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                    StringBuilder sb = Utils.BUILDER;
                    // "connectivity" is the Context.CONNECTIVITY_SERVICE name;
                    // getActiveNetworkInfo can return null with no active network, and that null
                    // is sent as the obj of message 9.
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                    NetworkDispatcher component3 = (NetworkDispatcher) owner;
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    Handler serviceComponent3 = component3.handler;
                    serviceComponent3.sendMessage(serviceComponent3.obtainMessage(9, networkInfo));
                }
        }
    }
}
