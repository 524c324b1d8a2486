/*
 * Static entry points that create builders for Android ad-services measurement requests: deletion
 * requests, and registrations of web sources and web triggers. Each factory method only calls a
 * platform builder constructor with its arguments, so any argument checks happen in those
 * builders. The three no-argument methods have empty bodies and do nothing when called.
 */
package ru.privatix.lifenews.domain.api;

import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.WebSourceParams;
import android.adservices.measurement.WebSourceRegistrationRequest;
import android.adservices.measurement.WebTriggerParams;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.net.Uri;

import java.util.List;

public abstract class MeasurementRequestFactory {
    public static void noOpB() {
    }

    public static void noOpD() {
    }

    public static void noOpP() {
    }

    public static DeletionRequest.Builder newDeletionRequestBuilder() {
        return new DeletionRequest.Builder();
    }

    public static WebSourceParams.Builder newWebSourceParamsBuilder(Uri uri) {
        return new WebSourceParams.Builder(uri);
    }

    /**
     * Takes the list of source params and the top-level origin URI, and passes both to the builder
     * unchanged.
     */
    public static WebSourceRegistrationRequest.Builder newWebSourceRegistrationBuilder(List sourceWebParams, Uri topOriginUri) {
        return new WebSourceRegistrationRequest.Builder(sourceWebParams, topOriginUri);
    }

    public static WebTriggerParams.Builder newWebTriggerParamsBuilder(Uri uri) {
        return new WebTriggerParams.Builder(uri);
    }

    public static WebTriggerRegistrationRequest.Builder newWebTriggerRegistrationBuilder(List triggerParams, Uri destination) {
        return new WebTriggerRegistrationRequest.Builder(triggerParams, destination);
    }
}
