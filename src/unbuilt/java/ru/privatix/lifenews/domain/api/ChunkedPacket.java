/*
 * Abstract base whose one untyped source field is read as a different type by each group of
 * members. It is a List of PathSegmentBase for getValues, hasNoValues and the kind 0 toString, a
 * PacketHeader for writeChunked, and a TriggerProcessor for the context, settings and service
 * accessors. An instance must be built with a source of the type its callers' methods expect, or
 * the casts throw ClassCastException. writeChunked serialises a subclass and sends it as RTMP
 * chunks after one full header.
 */
package ru.privatix.lifenews.domain.api;

import android.content.Context;

import com.github.faucamp.simplertmp.packets.RtmpHeader$ChunkType;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public abstract class ChunkedPacket implements KeyframeValues, ContextProvider {
    public Object source;
    /**
     * Set by the constructors: 3 by default, 2 for a TriggerProcessor source, or any value passed
     * explicitly. Only kind 0 changes toString.
     */
    public final int kind;

    public abstract byte[] toBytes();

    @Override
    public final List getValues() {
        return (List) this.source;
    }

    @Override
    public final boolean hasNoValues() {
        // True for an empty list, or for a single segment whose isConstant is true. Two or more
        // segments always count as having values.
        if (((List) this.source).isEmpty() || (((List) this.source).size() == 1 && ((PathSegmentBase) ((List) this.source).get(0)).isConstant())) {
            return true;
        }
        return false;
    }

    /**
     * source stays null here, so every accessor that dereferences it throws NullPointerException
     * until it is assigned.
     */
    public ChunkedPacket() {
        this.kind = 3;
    }

    public ChunkedPacket(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    public ChunkedPacket(TriggerProcessor triggerProcessor) {
        this.kind = 2;
        NullChecks.checkNotNull(triggerProcessor);
        this.source = triggerProcessor;
    }

    public abstract void readFrom(InputStream inputStream) throws IOException;

    public abstract int getSize();

    public abstract void writeTo(ByteArrayOutputStream byteArrayOutputStream) throws IOException;

    /**
     * writeTo always runs first, even for RawDataPacket, whose bytes and length then come from
     * toBytes and getSize instead of the buffer. The header's length is set to the payload size
     * before the full type-0 header is written. The same PacketHeader then writes each type-3
     * continuation header.
     */
    public final void writeChunked(BufferedOutputStream bufferedOutputStream, StreamState streamState) throws IOException {
        byte[] bytes;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        writeTo(byteArrayOutputStream);
        if (this instanceof RawDataPacket) {
            bytes = toBytes();
        } else {
            bytes = byteArrayOutputStream.toByteArray();
        }
        int size = this instanceof RawDataPacket ? getSize() : bytes.length;
        ((PacketHeader) this.source).length = size;
        ((PacketHeader) this.source).write(bufferedOutputStream, RtmpHeader$ChunkType.TYPE_0_FULL, streamState);
        int i = 0;
        // The payload is sent in chunks of 128 bytes, each following one preceded by a compact header
        while (size > 128) {
            bufferedOutputStream.write(bytes, i, 128);
            size -= 128;
            i += 128;
            ((PacketHeader) this.source).write(bufferedOutputStream, RtmpHeader$ChunkType.TYPE_3_RELATIVE_SINGLE_BYTE, streamState);
        }
        // Writes the last 0 to 128 bytes. For example, 300 bytes go out as 128, a header, 128, a
        // header, then 44 bytes from offset 256. Exactly 128 bytes need no continuation header.
        bufferedOutputStream.write(bytes, i, size);
    }

    public final ClockState getClock() {
        return ((TriggerProcessor) this.source).clock;
    }

    public final ChannelInfo getChannel() {
        return ((TriggerProcessor) this.source).channel;
    }

    /**
     * Unlike getClock and getChannel, getDecoder and getTransport pass the field through
     * requireInitialized before returning it.
     */
    public final DecoderState getDecoder() {
        DecoderState decoderState = ((TriggerProcessor) this.source).decoder;
        TriggerProcessor.requireInitialized(decoderState);
        return decoderState;
    }

    public final TriggerStore getTransport() {
        TriggerStore triggerStore = ((TriggerProcessor) this.source).transport;
        TriggerProcessor.requireInitialized(triggerStore);
        return triggerStore;
    }

    @Override
    public final Context getContext() {
        return ((TriggerProcessor) this.source).context;
    }

    @Override
    public final SettingsState getSettings() {
        return ((TriggerProcessor) this.source).settings;
    }

    @Override
    public final StorageState getStorage() {
        return ((TriggerProcessor) this.source).storage;
    }

    /**
     * getNetwork, getSessionTracker and finishAll pass their field through requireStarted rather
     * than requireInitialized.
     */
    @Override
    public final Logger2 getNetwork() {
        Logger2 logger2 = ((TriggerProcessor) this.source).network;
        TriggerProcessor.requireStarted(logger2);
        return logger2;
    }

    @Override
    public final SessionTracker getSessionTracker() {
        SessionTracker sessionTracker = ((TriggerProcessor) this.source).sessionTracker;
        TriggerProcessor.requireStarted(sessionTracker);
        return sessionTracker;
    }

    public void finishAll() {
        SessionTracker sessionTracker = ((TriggerProcessor) this.source).sessionTracker;
        TriggerProcessor.requireStarted(sessionTracker);
        sessionTracker.finishAll();
    }

    /**
     * Kind 0 prints values=[...] for a non-empty list and an empty string for an empty one; every
     * other kind uses Object.toString.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder();
                if (!((List) this.source).isEmpty()) {
                    sb.append("values=");
                    sb.append(Arrays.toString(((List) this.source).toArray()));
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
