/*
 * Player streaming state that can copy itself and expose its state info and settings.
 */
package ru.privatix.lifenews.domain.api;

public interface PlayerState extends BaseStreamingState {
    PlayerState copy();
    StreamingStateInfo getState();
    StreamingSettings getSettings();
}
