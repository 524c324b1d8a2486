/*
 * Exposes one fixed-size chunk of a file as an okio Source, so a caller can stream just that byte
 * range. The constructor opens the file read-only, seeks to chunkIndex * chunkSize and records how
 * many bytes the chunk holds. Each read copies at most that many bytes and decrements the counter;
 * once it reaches zero, reads report end of stream. close releases the underlying
 * RandomAccessFile.
 */
package ru.privatix.lifenews.domain.api;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import kotlin.jvm.internal.Intrinsics;
import okio.Buffer;
import okio.Source;
import okio.Timeout;

public final class RandomAccessFileSource implements Source {

    private final long offset;
    private final RandomAccessFile raFile;
    private final Timeout timeout = new Timeout();

    public final RandomAccessFile getRaFile() {
        return raFile;
    }

    public final Timeout getTimeout() {
        return timeout;
    }


    /**
     * Bytes still to deliver from this chunk; read returns -1 once it is zero. The public setter
     * can change this limit while reading is under way.
     */
    private long bytesLeave;

    public RandomAccessFileSource(long chunkSize, long chunkIndex, File file) throws IOException {
        offset = chunkIndex * chunkSize;

        RandomAccessFile access = new RandomAccessFile(file, "r");
        access.seek(offset);
        raFile = access;

        // The last chunk may be shorter: for a 10-byte file with chunkSize 4 and chunkIndex 2,
        // offset is 8 and bytesLeave is min(2, 4) = 2.
        bytesLeave = Math.min(file.length() - offset, chunkSize);
    }

    public final long getBytesLeave() {
        return bytesLeave;
    }


    public final void setBytesLeave(long j) {
        bytesLeave = j;
    }

    public final long getOffset() {
        return offset;
    }

    public void close()
    throws IOException{
        raFile.close();
    }

    public long read(
            Buffer buffer3, final long byteCount
    ) {
        try {
            Intrinsics.checkNotNullParameter(buffer3, "sink");
            if(byteCount < 0L){
                throw new IllegalArgumentException(
                        "byteCount < 0: " + byteCount
                );
            }
            else if ( byteCount == 0L) return byteCount;
            else if (bytesLeave == 0L) return -1L;

            // Caps the request at the chunk's remaining bytes, so reading never crosses into the
            // next chunk.
            final int value = (int) Math.min(byteCount, bytesLeave);
            final byte[] sink = new byte[value];
            final int read = raFile.read(sink, 0, value);
            // The file may end before the chunk count says it should; then end of stream is
            // reported and bytesLeave is left unchanged.
            if (read == -1) return -1L;
            long readLong = read;
            buffer3.write(sink, 0, read);
            long leave = bytesLeave;
            bytesLeave = leave - readLong;
            return read;
        } catch (Throwable thrown) {
            // Any failure, including a checked IOException, propagates unwrapped even though read
            // declares no checked exception.
            throw rethrowUnchecked(thrown);
        }
    }


    public Timeout timeout() { return timeout;}

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
