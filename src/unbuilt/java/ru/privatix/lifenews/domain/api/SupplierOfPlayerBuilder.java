/*
 * Supplies a value built from a fixed track selector, picking one of two ExoPlayer.Builder factory
 * calls by kind.
 */
package ru.privatix.lifenews.domain.api;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.TrackSelector;

public final class SupplierOfPlayerBuilder implements ValueSupplier {

    public final TrackSelector trackSelector;
    public final int kind;

    public SupplierOfPlayerBuilder(TrackSelector trackSelector, int kind) {
        this.kind = kind;
        this.trackSelector = trackSelector;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        TrackSelector trackSelector = this.trackSelector;
        // Kind 0 calls r, and every other kind calls v, both with the track selector given at
        // construction.
        switch (kind) {
            case 0:
                return ExoPlayer.Builder.r(trackSelector);
            default:
                return ExoPlayer.Builder.v(trackSelector);
        }
    }
}
