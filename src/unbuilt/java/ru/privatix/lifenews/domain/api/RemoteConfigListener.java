/*
 * Reacts to Firebase Remote Config updates by invoking the current update handler, and logs any
 * update error through the shared logger.
 */
package ru.privatix.lifenews.domain.api;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

public final class RemoteConfigListener implements ConfigUpdateListener {
    @Override
    public final void onUpdate(ConfigUpdate configUpdate) {
        UpdateHandler updateHandler = FeatureFlags.getUpdateHandler();
        // When no handler is registered, the update is ignored rather than failing.
        if (updateHandler != null) {
            updateHandler.handle();
        }
    }

    @Override
    public final void onError(FirebaseRemoteConfigException firebaseRemoteConfigException) {
        ViewBindingUtils.getLogger().log(firebaseRemoteConfigException);
    }
}
