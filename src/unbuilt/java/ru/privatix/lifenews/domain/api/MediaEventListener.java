/*
 * Adapts a Brightcove EventListener to one of five static handlers on BrightcoveMediaController.
 * The handler is chosen by the kind fixed at construction, and it receives both the controller and
 * the event.
 */
package ru.privatix.lifenews.domain.api;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;

public final class MediaEventListener implements EventListener {
    /**
     * Final selector read on every event, so one instance always calls the same handler.
     */
    public final int kind;
    public final BrightcoveMediaController controller;

    public MediaEventListener(BrightcoveMediaController brightcoveMediaController, int i) {
        this.kind = i;
        this.controller = brightcoveMediaController;
    }

    @Override // com.brightcove.player.event.EventListener
    public final void processEvent(Event event) {
        int i = this.kind;
        BrightcoveMediaController brightcoveMediaController = this.controller;
        // Kinds 0 to 3 go to e, c, b and d in that order; every other value, including negatives,
        // goes to a.
        switch (i) {
            case 0:
                BrightcoveMediaController.e(brightcoveMediaController, event);
                return;
            case 1:
                BrightcoveMediaController.c(brightcoveMediaController, event);
                return;
            case 2:
                BrightcoveMediaController.b(brightcoveMediaController, event);
                return;
            case 3:
                BrightcoveMediaController.d(brightcoveMediaController, event);
                return;
            default:
                BrightcoveMediaController.a(brightcoveMediaController, event);
                return;
        }
    }
}
