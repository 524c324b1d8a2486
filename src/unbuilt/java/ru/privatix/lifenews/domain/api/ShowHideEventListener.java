/*
 * Adapts a Brightcove EventListener to a BrightcoveShowHideController. Each event is passed to one
 * of two static methods on that controller, chosen by the mode fixed at construction.
 */
package ru.privatix.lifenews.domain.api;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.mediacontroller.BrightcoveShowHideController;

public final class ShowHideEventListener implements EventListener {
    public final int mode;
    public final BrightcoveShowHideController controller;

    public ShowHideEventListener(BrightcoveShowHideController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void processEvent(Event event) {
        int mode = this.mode;
        BrightcoveShowHideController brightcoveShowHideController = this.controller;
        // Mode 0 selects b; every other value, including negatives, falls through to d, so only
        // two routes exist.
        switch (mode) {
            case 0:
                BrightcoveShowHideController.b(brightcoveShowHideController, event);
                return;
            default:
                BrightcoveShowHideController.d(brightcoveShowHideController, event);
                return;
        }
    }
}
