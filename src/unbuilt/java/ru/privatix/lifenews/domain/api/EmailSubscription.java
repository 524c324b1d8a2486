/*
 * Holds an e-mail user id and address and renders them as a JSON object, which toString also
 * returns, and supports shallow cloning.
 */
package ru.privatix.lifenews.domain.api;

import org.json.JSONObject;

public final class EmailSubscription implements Cloneable {
    public com.onesignal.v owner;
    public String emailUserId;
    public String emailAddress;

    public final JSONObject toJSONObject() {
        JSONObject jSONObject = new JSONObject();
        try {
            String str = this.emailUserId;
            // A missing value is written as JSONObject.NULL, so the key still appears in the
            // output.
            if (str != null) {
                jSONObject.put("emailUserId", str);
            } else {
                jSONObject.put("emailUserId", JSONObject.NULL);
            }
            String str2 = this.emailAddress;
            if (str2 != null) {
                jSONObject.put("emailAddress", str2);
            } else {
                jSONObject.put("emailAddress", JSONObject.NULL);
            }
            // Subscribed means both id and address are set; if either one is null the flag is
            // false.
            jSONObject.put("isSubscribed", (this.emailUserId == null || this.emailAddress == null) ? false : true);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return jSONObject;
    }

    @Override
    public final Object clone() {
        try {
            // Object.clone copies the fields shallowly; a failure yields null instead of an
            // exception.
            return super.clone();
        } catch (Throwable unused) {
            return null;
        }
    }

    @Override
    public final String toString() {
        return toJSONObject().toString();
    }
}
