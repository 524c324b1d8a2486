/*
 * Asks the AuthUser held in auth.f for an ID token. On success the result goes to the shared
 * FirebaseAuthManagerImpl$initIdTokenObserver$1$1 instance through an OnSuccessWrapper. Nothing
 * happens when auth.f or the returned task is null.
 */
package ru.privatix.lifenews.data.repository;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import ru.privatix.lifenews.domain.api.AuthUser;
import ru.privatix.lifenews.domain.api.NullChecks;
import ru.privatix.lifenews.domain.api.OnSuccessWrapper;

public final class AuthTokenRefresher {

    public static void refreshIdToken(FirebaseAuth auth) {
        NullChecks.checkParameter(auth, "auth");
        AuthUser user = auth.f;
        if (user != null) {
            Task task = user.fetchIdToken(false);
            if (task != null) {
                FirebaseAuthManagerImpl$initIdTokenObserver$1$1 observer = FirebaseAuthManagerImpl$initIdTokenObserver$1$1.INSTANCE;
                task.addOnSuccessListener(new OnSuccessWrapper(observer, 6));
            }
        }
    }
}
