/*
 * Reads the current auth token from a queue kept in the storage holder. getToken peeks at the head
 * of the queue under the queue's own lock, so the token stays in place. It then parses the token
 * into an AuthToken, and the method as a whole is also synchronized on the store.
 */
package ru.privatix.lifenews.domain.api;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Pattern;

public final class AuthTokenStore
{
    public static WeakReference instanceRef;
    public TokenHolder storage;
    public Executor executor;

    public AuthTokenStore(final SharedPreferences preferences, final ScheduledExecutorService service) {
    }

    public final synchronized AuthToken getToken() {
        final TokenHolder storage = this.storage;
        String currentToken;
        synchronized ((ArrayDeque)storage.queue) {
            currentToken = (String)((ArrayDeque)storage.queue).peek();
        }
        final Pattern pattern = AuthToken.pattern;
        AuthToken authToken;
        if (TextUtils.isEmpty(currentToken)) {
            authToken = null;
        }
        else {
            // stored as two parts separated by '!'
            final String[] split = currentToken.split("!", -1);
            // Exactly one '!' is needed: 'abc!xyz' gives abc and xyz, while 'abc' or 'a!b!c' give
            // null. The -1 limit keeps a trailing empty part, so 'abc!' still splits into two
            // parts.
            if (split.length == 2) {
                authToken = new AuthToken(split[0], split[1]);
            }
            else {
                authToken = null;
            }
        }
        return authToken;
    }
}
