/*
 * Holds the parameters of an OAuth authorization request as an immutable value. The constructor
 * resolves optional arguments against a bitmask and null-checks redirectUri and responseType.
 * equals, hashCode and toString each cover all fourteen fields in the same order, so two configs
 * built from equal arguments and the same mask are equal and hash alike.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every field is final and assigned once in the constructor, so an instance does not change after
 * construction.
 */
public final class CustomOAuthConfig {
    public final String authUrl;
    public final String clientId;
    public final Boolean forceConfirm;
    public final String codeChallenge;
    public final String codeChallengeMethod;
    public final String deviceId;
    public final String deviceName;
    public final String language;
    public final String optionalScope;
    public final String redirectUri;
    public final String responseType;
    public final String scheme;
    public final String scope;
    public final String state;

    // Set bits in defaults mark arguments that take their default value.
    public CustomOAuthConfig(String authUrl, String clientId, String redirectUri, String scope, String optionalScopeArg, String schemeArg, String deviceIdArg, String deviceNameArg, String stateArg, String codeChallengeArg, Boolean forceConfirmArg, String languageArg, int defaults) {
        // responseType takes no argument: it is "code" when bit 32 is set and null otherwise. A
        // null fails the check just below, so callers must always set bit 32.
        String responseType = (defaults & 32) != 0 ? "code" : null;
        Intrinsics.checkNotNullParameter(redirectUri, "redirectUri");
        Intrinsics.checkNotNullParameter(responseType, "responseType");
        // Bits 16 and 64 through 8192 work the other way from bit 32: a set bit discards the
        // passed argument and stores null. Example: defaults = 32 | 128 = 160 keeps every argument
        // except deviceIdArg, which becomes null, while responseType becomes "code" and
        // codeChallengeMethod stays "S256".
        String optionalScope = (defaults & 16) != 0 ? null : optionalScopeArg;
        String scheme = (defaults & 64) != 0 ? null : schemeArg;
        String deviceId = (defaults & 128) != 0 ? null : deviceIdArg;
        String deviceName = (defaults & 256) != 0 ? null : deviceNameArg;
        String state = (defaults & 512) != 0 ? null : stateArg;
        String codeChallenge = (defaults & 1024) != 0 ? null : codeChallengeArg;
        // codeChallengeMethod has no argument either; it is the fixed "S256" unless bit 2048 is
        // set, which makes it null.
        String codeChallengeMethod = (defaults & 2048) != 0 ? null : "S256";
        Boolean forceConfirm = (defaults & 4096) != 0 ? null : forceConfirmArg;
        String language = (defaults & 8192) != 0 ? null : languageArg;
        // authUrl, clientId and scope are stored without a null check, yet hashCode dereferences
        // them, so a null in any of them makes hashCode throw.
        this.authUrl = authUrl;
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.scope = scope;
        this.optionalScope = optionalScope;
        this.responseType = responseType;
        this.scheme = scheme;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.state = state;
        this.codeChallenge = codeChallenge;
        this.codeChallengeMethod = codeChallengeMethod;
        this.forceConfirm = forceConfirm;
        this.language = language;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // A same-reference call returns early; any other object that is not a CustomOAuthConfig,
        // including null, is unequal.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CustomOAuthConfig)) {
            return false;
        }
        CustomOAuthConfig customOAuthConfig = (CustomOAuthConfig) obj;
        // Each field goes through Kotlin's null-safe areEqual, so two nulls match, and the first
        // differing field returns false without checking the rest.
        if (!Intrinsics.areEqual(this.authUrl, customOAuthConfig.authUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.clientId, customOAuthConfig.clientId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.redirectUri, customOAuthConfig.redirectUri)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.scope, customOAuthConfig.scope)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.optionalScope, customOAuthConfig.optionalScope)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.responseType, customOAuthConfig.responseType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.scheme, customOAuthConfig.scheme)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceId, customOAuthConfig.deviceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceName, customOAuthConfig.deviceName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.state, customOAuthConfig.state)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.codeChallenge, customOAuthConfig.codeChallenge)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.codeChallengeMethod, customOAuthConfig.codeChallengeMethod)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.forceConfirm, customOAuthConfig.forceConfirm)) {
            return false;
        }
        return Intrinsics.areEqual(this.language, customOAuthConfig.language);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Folds the fields starting from authUrl's hash, each step computing previous * 31 + next
        // field's hash. Example with authUrl, clientId and redirectUri hashes 1, 2 and 3:
        // (1*31+2)*31+3 = 1026, which is then multiplied by 31 before scope is added. Overflow
        // wraps.
        int withRedirectUri = (this.redirectUri.hashCode() + (this.clientId.hashCode() + this.authUrl.hashCode() * 31) * 31) * 31;
        int withScope = (this.scope.hashCode() + withRedirectUri) * 31;
        // i holds language's contribution and stays 0 when language is null, the same treatment
        // every nullable field gets.
        int i = 0;
        String str = this.optionalScope;
        int hashCode = (withScope + (str == null ? 0 : str.hashCode())) * 31;
        // responseType needs no null guard here because the constructor rejects null.
        int withResponseType = (this.responseType.hashCode() + hashCode) * 31;
        String str2 = this.scheme;
        int hashCode2 = (withResponseType + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.deviceId;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.deviceName;
        int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.state;
        int hashCode5 = (hashCode4 + (str5 == null ? 0 : str5.hashCode())) * 31;
        String str6 = this.codeChallenge;
        int hashCode6 = (hashCode5 + (str6 == null ? 0 : str6.hashCode())) * 31;
        String str7 = this.codeChallengeMethod;
        int hashCode7 = (hashCode6 + (str7 == null ? 0 : str7.hashCode())) * 31;
        Boolean bool = this.forceConfirm;
        int hashCode8 = (hashCode7 + (bool == null ? 0 : bool.hashCode())) * 31;
        String str8 = this.language;
        if (str8 != null) {
            i = str8.hashCode();
        }
        // language is added last without a further multiply by 31, closing the fold.
        return hashCode8 + i;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Fields print as name=value pairs in constructor-parameter order, with nulls appended as
        // "null".
        StringBuilder sb = new StringBuilder("CustomOAuthConfig(authUrl=");
        sb.append(this.authUrl);
        sb.append(", clientId=");
        sb.append(this.clientId);
        sb.append(", redirectUri=");
        sb.append(this.redirectUri);
        sb.append(", scope=");
        sb.append(this.scope);
        sb.append(", optionalScope=");
        sb.append(this.optionalScope);
        sb.append(", responseType=");
        sb.append(this.responseType);
        sb.append(", scheme=");
        sb.append(this.scheme);
        sb.append(", deviceId=");
        sb.append(this.deviceId);
        sb.append(", deviceName=");
        sb.append(this.deviceName);
        sb.append(", state=");
        sb.append(this.state);
        sb.append(", codeChallenge=");
        sb.append(this.codeChallenge);
        sb.append(", codeChallengeMethod=");
        sb.append(this.codeChallengeMethod);
        sb.append(", forceConfirm=");
        sb.append(this.forceConfirm);
        sb.append(", language=");
        sb.append(this.language);
        sb.append(")");
        return sb.toString();
    }
}
