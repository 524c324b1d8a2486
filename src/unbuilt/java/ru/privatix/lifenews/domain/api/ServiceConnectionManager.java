/*
 * Shares one ConnectionRecord per ServiceConfig among all connections binding the same service,
 * with the map guarded by its own lock. The first bind creates and starts the record; later binds
 * join it and either get the existing binder at once or trigger a new bind, depending on the
 * record state.
 */
package ru.privatix.lifenews.domain.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.common.zzi;

import java.util.HashMap;
import java.util.concurrent.Executor;

public final class ServiceConnectionManager extends ConnectionSupervisor {
    public final HashMap connections = new HashMap();
    public final Context context;

    public volatile zzi handler;

    public final long maxWaitMillis;

    public final long bindTimeoutMillis;

    public final ServiceConnectionTracker clock;

    public ServiceConnectionManager(Context context, Looper looper) {
        ConnectionHandlerCallback callback = new ConnectionHandlerCallback(this);
        this.context = context.getApplicationContext();
        handler = new zzi(looper, callback);
        this.clock = ServiceConnectionTracker.getInstance();
        this.bindTimeoutMillis = 5000L;
        this.maxWaitMillis = 300000L;
    }

    @Override
    public final boolean bind(ServiceConfig config, TrackedServiceConnection connection, String str, Executor executor) {
        boolean z;
        synchronized (connections) {
            ConnectionRecord record = (ConnectionRecord) connections.get(config);
            if (record == null) {
                record = new ConnectionRecord(this, config);
                record.connections.put(connection, connection);
                record.bind(str, executor);
                connections.put(config, record);
            } else {
                // Drops any message with what 0 queued for this config before the new connection
                // is added.
                handler.removeMessages(0, config);
                if (record.connections.containsKey(connection)) {
                    throw new IllegalStateException("Trying to bind a GmsServiceConnection that was already connected before.  config=" + config.toString());
                }
                record.connections.put(connection, connection);
                int i = record.state;
                // State 1 hands the stored component name and binder to the new connection right
                // away, state 2 binds again, and any other state just adds the connection to wait.
                if (i == 1) {
                    connection.onServiceConnected(record.componentName, record.binder);
                } else if (i == 2) {
                    record.bind(str, executor);
                }
            }
            // Read inside the lock so that the result matches the record state just updated.
            z = record.isBound;
        }
        return z;
    }

}
