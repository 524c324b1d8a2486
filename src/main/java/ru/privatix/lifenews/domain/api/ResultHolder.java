/*
 * Receives either a successful result object or a failure Status.
 */
package ru.privatix.lifenews.domain.api;

import com.google.android.gms.common.api.Status;

public interface ResultHolder {

    void setResult(final Object result);

    void setFailedResult(Status status);
}
