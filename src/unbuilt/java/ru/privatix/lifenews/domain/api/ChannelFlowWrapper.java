/*
 * Flow wrapper around the flow held in d: e builds a copy with a new int, ContinuationState and
 * BufferOverflow while keeping d, g returns d, and i collects d into the given emitter.
 */
package ru.privatix.lifenews.domain.api;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.channels.BufferOverflow;

public final class ChannelFlowWrapper extends kotlinx.coroutines.flow.internal.b {


    public ChannelFlowWrapper(int i, ContinuationState continuationState, BufferOverflow bufferOverflow, Flow2 flow2) {
        super(i, continuationState, bufferOverflow, flow2);
    }


    public final kotlinx.coroutines.flow.internal.a e(ContinuationState continuationState, int i, BufferOverflow bufferOverflow) {
        return new ChannelFlowWrapper(i, continuationState, bufferOverflow, this.d);
    }


    public final Flow2 g() {
        return this.d;
    }


    public final Object i(Emitter emitter, Continuation2 continuation) {
        // A suspended collect returns COROUTINE_SUSPENDED, which must go back unchanged so the
        // caller suspends too; any other result means collection finished and becomes
        // UnitValue.INSTANCE.
        Object result = this.d.collect(emitter, continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return UnitValue.INSTANCE;
    }
}
