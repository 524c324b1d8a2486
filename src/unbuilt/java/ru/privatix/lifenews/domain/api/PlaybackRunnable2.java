/*
 * Defers one call on an ExoMediaPlayback so that it runs later. Kind 0 calls ExoMediaPlayback.i
 * with the stored value, and any other kind calls ExoMediaPlayback.f.
 */
package ru.privatix.lifenews.domain.api;

import com.brightcove.player.playback.ExoMediaPlayback;

public final class PlaybackRunnable2 implements Runnable {
    public final int kind;
    public final int value;
    public final ExoMediaPlayback playback;

    public PlaybackRunnable2(ExoMediaPlayback playback, int value, final int kind) {
      this.kind = kind;
        this.playback = playback;
        this.value = value;
    }

    @Override
    public void run() {
       int kind = this.kind, value = this.value;
       ExoMediaPlayback playback =  this.playback;
        // The static helper is chosen by kind when run executes, not at construction.
        switch(kind){
            case 0:
                ExoMediaPlayback.i(playback , value);
                break;
            default:
                ExoMediaPlayback.f(playback , value);
                break;
        }
    }
}
