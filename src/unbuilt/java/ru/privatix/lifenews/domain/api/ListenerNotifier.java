/*
 * Sends entity lifecycle events to listener collections inherited from EntityListenerSet. Each
 * notify method walks one collection in iteration order and passes the entity given to the
 * constructor, leaving the other collections untouched. A listener that throws stops the remaining
 * listeners of that collection from being called.
 */
package ru.privatix.lifenews.domain.api;

import java.util.Iterator;

public final class ListenerNotifier extends EntityListenerSet implements EntityStateListener
{
    /**
     * Fixed at construction, and every callback receives this object.
     */
    public final Object entity;
    public ListenerNotifier(final Object entity) {
        this.entity = entity;
    }

    @Override
    public final void notifyPreRemove() {
        final Iterator iterator = preRemoveListeners.iterator();
        while (iterator.hasNext()) {
            ((PreRemoveListener)iterator.next()).preRemove(this.entity);
        }
    }

    @Override
    public final void notifyPostLoad() {
        final Iterator iterator = postLoadListeners.iterator();
        while (iterator.hasNext()) {
            ((PostLoadListener)iterator.next()).postLoad(this.entity);
        }
    }

    @Override
    public final void notifyPostPersist() {
        final Iterator iterator = postPersistListeners.iterator();
        while (iterator.hasNext()) {
            ((PostPersistListener)iterator.next()).postPersist(this.entity);
        }
    }

    @Override
    public final void notifyPreUpdate() {
        final Iterator iterator = preUpdateListeners.iterator();
        while (iterator.hasNext()) {
            ((PreUpdateListener)iterator.next()).preUpdate(this.entity);
        }
    }

    @Override
    public final void notifyPreInsert() {
        final Iterator iterator = preInsertListeners.iterator();
        while (iterator.hasNext()) {
            ((PreInsertListener)iterator.next()).preInsert(this.entity);
        }
    }
}
