/*
 * Interface over en2 and WritableByteChannel whose write methods return bk itself, so calls can be
 * chained.
 */
package ru.privatix.lifenews.domain.api;

import java.nio.channels.WritableByteChannel;

import okio.ByteString;

public interface bk extends en2, WritableByteChannel {
    bk A(int p0);

    bk H(long p0);

    bk J(int p0, int p1, String p2);

    bk M(ByteString p0);

    Buffer3 a();

    bk c();

    bk d(int p0);

    @Override
    void flush();

    bk j();

    bk l(String p0);

    /**
     * Unlike the other write methods, p returns a long instead of bk.
     */
    long p(ByteSource p0);

    bk r(byte[] p0);

    bk t(long p0);

    bk w(int p0);

    bk write(byte[] p0, int p1, int p2);
}
