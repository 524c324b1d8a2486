/*
 * Receives content state changes with their item list, or an error; DEFAULT holds a shared
 * NoOpContentListener.
 */
package ru.privatix.lifenews.domain.api;

import java.util.ArrayList;

public interface ContentListener {
    NoOpContentListener DEFAULT = new NoOpContentListener();

    void onDataChanged(ContentState contentState, ArrayList items);

    void onError(ContentError contentError);
}
