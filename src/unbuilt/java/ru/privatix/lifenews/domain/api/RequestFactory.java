/*
 * Creates a ReadResult from a source and its options, and reports whether a source is supported.
 */
package ru.privatix.lifenews.domain.api;

public interface RequestFactory {
    ReadResult create(BitmapReleaser bitmapReleaser,
            ck source,
            BitmapOptions bitmapOptions,
            ReadOptions readOptions);
    boolean canHandle(ck source);
}
