/*
 * On a dialog click, calls S on the stored manager with the stored target and item list.
 */
package ru.privatix.lifenews.domain.api;

import android.content.DialogInterface;

import java.util.List;

public final class ListConfirmClickListener implements DialogInterface.OnClickListener {
    public final com.onesignal.q manager;
    public final ConfirmTarget target;
    public final List items;
    public ListConfirmClickListener(com.onesignal.q manager, ConfirmTarget target, List items) {
        this.manager = manager;
        this.target = target;
        this.items = items;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Neither the dialog nor the button index is read, so every button acts alike.
        this.manager.S(target, items);
    }
}
