/*
 * Forwards each player event to one of two static FullScreenController handlers chosen by mode: 0
 * calls a and any other value calls b, each given the stored controller and the event.
 */
package ru.privatix.lifenews.domain.api;

import com.brightcove.player.controller.FullScreenController;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

public final class FullScreenEventListener implements EventListener {
    public final int mode;
    public final FullScreenController controller;


    public FullScreenEventListener(FullScreenController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void processEvent(Event event) {
        int mode = this.mode;
        FullScreenController controller = this.controller;
        switch (mode) {
            case 0:
                FullScreenController.a(controller, event);
                return;
            default:
                FullScreenController.b(controller, event);
        }
    }
}
