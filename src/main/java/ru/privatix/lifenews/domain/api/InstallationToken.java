/*
 * Immutable value holding a token string with its expiration and creation timestamps, compared by
 * all three fields. equals and hashCode read the same fields, so equal tokens hash alike and can
 * serve as map keys.
 */
package ru.privatix.lifenews.domain.api;

public final class InstallationToken {
    public final String token;
    public final long expirationTimestamp;
    public final long creationTimestamp;
    public InstallationToken(String token, long expirationTimestamp, long creationTimestamp) {
        this.token = token;
        this.expirationTimestamp = expirationTimestamp;
        this.creationTimestamp = creationTimestamp;
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof InstallationToken) {
            InstallationToken that = (InstallationToken) o;
            return this.token.equals(that.token) && this.expirationTimestamp == that.expirationTimestamp
                    && this.creationTimestamp == that.creationTimestamp;
        }
        return false;
    }
    @Override
    public int hashCode() {
        // Each field is mixed in by multiplying by 1000003 and then XORing, so field order
        // matters. Like equals, this reads token directly, so token must be non-null.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= token.hashCode();
        h$ *= 1000003;
        // The compound XOR narrows the long to int after folding its high 32 bits into the low 32.
        h$ ^= ((this.expirationTimestamp >>> 32) ^ this.expirationTimestamp);
        h$ *= 1000003;
        h$ ^= ((this.creationTimestamp >>> 32) ^ this.creationTimestamp);
        return h$;
    }
    @Override
    public String toString() {
        // The printed labels are InstallationTokenResult, tokenExpirationTimestamp and
        // tokenCreationTimestamp, so log searches must use these rather than the field names.
        return new StringBuilder("InstallationTokenResult{token=").append(token).append(", tokenExpirationTimestamp=")
                .append(expirationTimestamp).append(", tokenCreationTimestamp=").append(creationTimestamp).append("}").toString();
    }
}
