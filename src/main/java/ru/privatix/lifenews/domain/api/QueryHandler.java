/*
 * AsyncQueryHandler over the given ContentResolver, adding nothing beyond the superclass
 * constructor.
 */
package ru.privatix.lifenews.domain.api;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

public final class QueryHandler extends AsyncQueryHandler {
    public QueryHandler(ContentResolver contentResolver) {
        super(contentResolver);
    }
}
