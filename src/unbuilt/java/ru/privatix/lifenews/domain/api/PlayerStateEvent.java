/*
 * Deferred listener notification for a player state: ListenerSet calls invoke for each registered
 * listener, and eventType picks which static SimpleBasePlayer helper receives the stored state and
 * that listener. One event object can therefore be queued once and applied to every listener in
 * turn.
 */
package ru.privatix.lifenews.domain.api;

import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;

public final class PlayerStateEvent implements ListenerSet.Event {

    /**
     * Codes 0 to 23 each name one helper; no range check is made, so any other value reaches the
     * default branch.
     */
    public final int eventType;
    /**
     * The same state reference is handed to every listener this event is invoked for.
     */
    public final SimpleBasePlayer.State state;

    /**
     * The state comes first and the code second, the reverse of the field order.
     */
    public PlayerStateEvent(SimpleBasePlayer.State state, int i) {
        this.eventType = i;
        this.state = state;
    }

    /**
     * Each listener must be a Player.Listener; any other object makes the cast throw
     * ClassCastException before a helper runs.
     */
    @Override
    public final void invoke(Object listener) {
        switch (this.eventType) {
            case 0:
                SimpleBasePlayer.A(this.state, (Player.Listener) listener);
                return;
            case 1:
                SimpleBasePlayer.z(this.state, (Player.Listener) listener);
                return;
            case 2:
                SimpleBasePlayer.D(this.state, (Player.Listener) listener);
                return;
            case 3:
                SimpleBasePlayer.H(this.state, (Player.Listener) listener);
                return;
            case 4:
                SimpleBasePlayer.T(this.state, (Player.Listener) listener);
                return;
            case 5:
                SimpleBasePlayer.g0(this.state, (Player.Listener) listener);
                return;
            case 6:
                SimpleBasePlayer.a0(this.state, (Player.Listener) listener);
                return;
            case 7:
                SimpleBasePlayer.F(this.state, (Player.Listener) listener);
                return;
            case 8:
                SimpleBasePlayer.c0(this.state, (Player.Listener) listener);
                return;
            case 9:
                SimpleBasePlayer.K(this.state, (Player.Listener) listener);
                return;
            case 10:
                SimpleBasePlayer.q(this.state, (Player.Listener) listener);
                return;
            case 11:
                SimpleBasePlayer.b(this.state, (Player.Listener) listener);
                return;
            case 12:
                SimpleBasePlayer.x(this.state, (Player.Listener) listener);
                return;
            case 13:
                SimpleBasePlayer.W(this.state, (Player.Listener) listener);
                return;
            case 14:
                SimpleBasePlayer.j0(this.state, (Player.Listener) listener);
                return;
            case 15:
                SimpleBasePlayer.Z(this.state, (Player.Listener) listener);
                return;
            case 16:
                SimpleBasePlayer.w(this.state, (Player.Listener) listener);
                return;
            case 17:
                SimpleBasePlayer.j(this.state, (Player.Listener) listener);
                return;
            case 18:
                SimpleBasePlayer.L(this.state, (Player.Listener) listener);
                return;
            case 19:
                SimpleBasePlayer.d(this.state, (Player.Listener) listener);
                return;
            case 20:
                SimpleBasePlayer.i(this.state, (Player.Listener) listener);
                return;
            case 21:
                SimpleBasePlayer.i0(this.state, (Player.Listener) listener);
                return;
            case 22:
                SimpleBasePlayer.O(this.state, (Player.Listener) listener);
                return;
            case 23:
                SimpleBasePlayer.I(this.state, (Player.Listener) listener);
                return;
            // Covers code 24 and every unlisted value, negatives included, so an unknown code is
            // never ignored.
            default:
                SimpleBasePlayer.N(this.state, (Player.Listener) listener);
                return;
        }
    }
}
