/*
 * Pairs an owning ListenerSource with a list of items that starts empty and can be modified
 * publicly.
 */
package ru.privatix.lifenews.domain.api;

import java.util.ArrayList;

public final class ListenerGroup {
    public final ArrayList items = new ArrayList();
    public final ListenerSource owner;

    public ListenerGroup(final ListenerSource owner){
            this.owner = owner;
    }
}
