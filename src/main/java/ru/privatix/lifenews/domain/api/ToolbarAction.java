/*
 * A Runnable that applies one of two operations to a toolbar, chosen by the action code given at
 * construction.
 */
package ru.privatix.lifenews.domain.api;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarAction implements Runnable {
    public final int action;
    public final Toolbar toolbar;

    public ToolbarAction(final Toolbar toolbar, final int action) {
        this.action = action;
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        // 0 rebuilds the menu; any other value collapses an expanded action view.
        switch (this.action) {
            case 0:
                this.toolbar.invalidateMenu();
                return;
            default:
                this.toolbar.collapseActionView();
                return;
        }
    }
}
