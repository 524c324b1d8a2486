/*
 * Collects Google sign-in settings in public fields that callers set directly, then build turns
 * them into a GoogleSignInOptions.
 */
package ru.privatix.lifenews.domain.api;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class GoogleSignInOptionsBuilder {
    public HashSet scopes;
    public boolean idTokenRequested;
    public boolean serverAuthRequested;
    public boolean forceCodeForRefreshToken;
    public String serverClientId;
    public String hostedDomain;
    public Account account;
    public HashMap extensions;
    public String sessionId;

    public GoogleSignInOptionsBuilder() {
        this.scopes = new HashSet();
        this.extensions = new HashMap();
    }

    /**
     * Leaves every field at its default, so scopes and extensions stay null until assigned.
     */
    public GoogleSignInOptionsBuilder(int kind) {
    }

    public final GoogleSignInOptions build() {
        // When scopes B and A are both present, only B is kept.
        if (this.scopes.contains(GoogleSignInOptions.B) && this.scopes.contains(GoogleSignInOptions.A)) {
            this.scopes.remove(GoogleSignInOptions.A);
        }

        // Scope z is added only with server auth requested and either no account or at least one
        // scope already set.
        if (this.serverAuthRequested && (this.account == null || !this.scopes.isEmpty())) {
            this.scopes.add(GoogleSignInOptions.z);
        }

        // The scopes go in as a new ArrayList, so later changes to the builder's set do not reach
        // the built options.
        return new GoogleSignInOptions(3, new ArrayList(this.scopes), this.account, this.serverAuthRequested, this.forceCodeForRefreshToken, this.idTokenRequested, this.serverClientId, this.hostedDomain, this.extensions, this.sessionId);
    }
}
