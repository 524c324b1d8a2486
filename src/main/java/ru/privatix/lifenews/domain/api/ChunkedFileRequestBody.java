/*
 * Sends one slice of a file as an OkHttp request body. The constructor works out how many bytes
 * remain from the slice start, and contentLength caps that count at chunkSize. writeTo copies the
 * slice from a source built by FileRequestBodies.createChunkedSource and closes it even if the
 * write fails.
 */
package ru.privatix.lifenews.domain.api;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A custom {@link RequestBody} that allows streaming a chunk of a file.
 */
public final class ChunkedFileRequestBody extends RequestBody {

    final File file;
    final long chunk;
    final long chunkSize;
    final MediaType type;
    private final long bytesToEnd;

    public ChunkedFileRequestBody(File file, long chunk, long chunkSize, MediaType type) {
        super();
        this.file = file;
        this.chunk = chunk;
        this.chunkSize = chunkSize;
        this.type = type;

        // The slice starts at chunk*chunkSize; for a 2500-byte file with chunkSize 1000 and chunk
        // 2, 500 bytes remain.
        this.bytesToEnd = file.length() - (chunk * chunkSize);
    }

    @Override
    public long contentLength() {
        // In that example the last chunk reports 500, while chunks 0 and 1 report 1000.
        return bytesToEnd >= chunkSize ? chunkSize : bytesToEnd;
    }

    @Override
    public MediaType contentType() {
        return type;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Intrinsics.checkNotNullParameter(sink, "sink");
        RandomAccessFileSource source = null;
        try {
            source = FileRequestBodies.createChunkedSource(file, chunk, chunkSize);
            sink.writeAll(source);
        } finally {
            if (source != null) {
                source.close();
            }
        }
    }

}
