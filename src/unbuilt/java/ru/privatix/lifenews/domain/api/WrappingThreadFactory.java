/*
 * Makes each new thread by wrapping the given Runnable in a RunnableThread.
 */
package ru.privatix.lifenews.domain.api;

import java.util.concurrent.ThreadFactory;

public final class WrappingThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(final Runnable r) {
        return new RunnableThread(r);
    }
}
