/*
 * Adapts one of three byte sources to java.io.InputStream, and the mode selects how each call is
 * served. Mode 0 forwards to a wrapped InputStream, mode 1 reads from an in-memory Buffer3, and
 * any other value reads through a RealBufferedSource that refills its buffer from an upstream
 * source. Mode and source are fixed at construction, and each override dispatches on mode and
 * casts the source to the matching type, so a mismatched pair fails with ClassCastException.
 */
package ru.privatix.lifenews.domain.api;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class SourceInputStream extends InputStream {
    public final int mode;
    public final Closeable source;

    /**
     * This constructor always uses mode 0, forwarding to the given delegate.
     */
    public SourceInputStream(InputStream delegate) {
        KotlinChecks.checkNotNullValue(delegate, "delegate");
        this.mode = 0;
        this.source = delegate;
    }

    /**
     * Mode 1 expects a Buffer3, and any other nonzero mode expects a RealBufferedSource.
     */
    public SourceInputStream(BufferedSource bufferedSource, int i) {
        this.mode = i;
        this.source = bufferedSource;
    }

    @Override
    public final String toString() {
        switch (this.mode) {
            case 1:
                // Modes 1 and 2 both describe themselves as the source followed by
                // ".inputStream()"; mode 0 and any other value use Object's default text.
                return this.source + ".inputStream()";
            case 2:
                return this.source + ".inputStream()";
            default:
                return super.toString();
        }
    }

    @Override
    public final int available() throws IOException {
        switch (this.mode) {
            case 0:
                // Mode 0 reports a fixed value without asking the delegate.
                return 1073741824;
            case 1:
                // Clamps the buffer size to Integer.MAX_VALUE because available returns an int;
                // for example, a 3 GB buffer reports 2147483647.
                return (int) Math.min(((Buffer3) this.source).size, 2147483647L);
            default:
                RealBufferedSource realBufferedSource = (RealBufferedSource) this.source;
                // Only bytes already buffered are reported, with no upstream read, and a closed
                // source throws.
                if (!realBufferedSource.closed) {
                    return (int) Math.min(realBufferedSource.buffer.size, 2147483647L);
                }
                throw new IOException("closed");
        }
    }

    @Override
    public final void close() throws IOException {
        switch (this.mode) {
            case 0:
                ((InputStream) this.source).close();
                return;
            case 1:
                // Closing in mode 1 does nothing, so the buffer stays readable.
                return;
            default:
                ((RealBufferedSource) this.source).close();
                return;
        }
    }

    @Override
    public final void mark(int i) {
        switch (this.mode) {
            case 0:
                ((InputStream) this.source).mark(i);
                return;
            default:
                super.mark(i);
                return;
        }
    }

    @Override
    public final boolean markSupported() {
        switch (this.mode) {
            case 0:
                return ((InputStream) this.source).markSupported();
            default:
                return super.markSupported();
        }
    }

    @Override
    public final int read() throws IOException {
        switch (this.mode) {
            case 0:
                return ((InputStream) this.source).read();
            case 1:
                Buffer3 buffer3 = (Buffer3) this.source;
                // This mode never refills, so an empty buffer means end of stream at once.
                if (buffer3.size > 0) {
                    // Masking with 255 maps signed bytes to 0 through 255, so byte -1 returns 255
                    // and cannot be mistaken for end of stream.
                    return buffer3.readByte() & 255;
                }
                return -1;
            default:
                RealBufferedSource realBufferedSource = (RealBufferedSource) this.source;
                if (!realBufferedSource.closed) {
                    Buffer3 buffer32 = realBufferedSource.buffer;
                    // Asks upstream for up to 8192 bytes, and only when the buffer is empty; -1
                    // from upstream means end of stream.
                    if (buffer32.size == 0 && realBufferedSource.source.read(buffer32, 8192L) == -1) {
                        return -1;
                    }
                    return realBufferedSource.buffer.readByte() & 255;
                }
                throw new IOException("closed");
        }
    }

    @Override
    public final void reset() throws IOException {
        switch (this.mode) {
            case 0:
                ((InputStream) this.source).reset();
                return;
            default:
                super.reset();
                return;
        }
    }

    @Override
    public final long skip(long j) throws IOException {
        switch (this.mode) {
            case 0:
                return ((InputStream) this.source).skip(j);
            default:
                return super.skip(j);
        }
    }

    @Override
    public final int read(byte[] bArr) throws IOException {
        switch (this.mode) {
            case 0:
                // Mode 0 forwards the whole-array read; other modes use the default, which calls
                // the three-argument read below and so still dispatches on mode.
                KotlinChecks.checkNotNullValue(bArr, "b");
                return ((InputStream) this.source).read(bArr);
            default:
                return super.read(bArr);
        }
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        int i3 = this.mode;
        Closeable closeable = this.source;
        switch (i3) {
            case 0:
                KotlinChecks.checkNotNullValue(bArr, "b");
                return ((InputStream) closeable).read(bArr, i, i2);
            case 1:
                KotlinChecks.checkNotNullParameter(bArr, "sink");
                return ((Buffer3) closeable).read(bArr, i, i2);
            default:
                KotlinChecks.checkNotNullParameter(bArr, "data");
                RealBufferedSource realBufferedSource = (RealBufferedSource) closeable;
                if (!realBufferedSource.closed) {
                    // Offset and count are checked against the array length before any refill is
                    // attempted.
                    ArrayUtils.checkOffsetAndCount(bArr.length, i, i2);
                    Buffer3 buffer3 = realBufferedSource.buffer;
                    if (buffer3.size == 0 && realBufferedSource.source.read(buffer3, 8192L) == -1) {
                        return -1;
                    }
                    // Reads only from the buffer, so at most one upstream refill happens per call.
                    return realBufferedSource.buffer.read(bArr, i, i2);
                }
                throw new IOException("closed");
        }
    }
}
