/*
 * Packet that holds a single int, size. readFrom fills it from an InputStream and writeTo emits it
 * to a ByteArrayOutputStream through the CommonUtils int helpers, so a write reproduces what a
 * read consumed.
 */
package ru.privatix.lifenews.domain.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class IntValuePacket extends ChunkedPacket {
    /**
     * Stays 0 until readFrom runs.
     */
    public int size;

    @Override
    public final void readFrom(InputStream istream) throws IOException {
        this.size = CommonUtils.readInt(istream);
    }

    @Override
    public final int getSize() {
        return 0;
    }

    @Override
    public final void writeTo(ByteArrayOutputStream ostream) throws IOException {
        CommonUtils.writeInt(ostream, this.size);
    }

    @Override
    public final byte[] toBytes() {
        return null;
    }

    public IntValuePacket(Object obj, int i) {
        super(obj, i);
    }
}
