package ru.privatix.lifenews.repositories;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

import ru.privatix.lifenews.database.entities.Status;
import ru.privatix.lifenews.domain.api.BitmapLruCache;
import ru.privatix.lifenews.domain.api.ContextElements;
import ru.privatix.lifenews.domain.api.ContinuationState;
import ru.privatix.lifenews.domain.api.CoroutineBuilders;
import ru.privatix.lifenews.domain.api.CoroutineJob;
import ru.privatix.lifenews.domain.api.CoroutineScope;
import ru.privatix.lifenews.domain.api.Deferred;
import ru.privatix.lifenews.domain.api.Dispatchers2;
import ru.privatix.lifenews.domain.api.Intrinsics;
import ru.privatix.lifenews.domain.api.JobImpl;
import ru.privatix.lifenews.domain.api.Media;

/**
 * Single shared instance. Every builder call below passes this as the scope and null as the
 * context, so all work runs in backgroundContext.
 */
public final class FileUploadRepository implements CoroutineScope {

    public static final FileUploadRepository instance = new FileUploadRepository();

    /**
     * Built once and returned by getCoroutineContext, so every async and launch in this class
     * shares this job and the background dispatcher.
     */
    public static final ContinuationState backgroundContext =
        new JobImpl(null)
            .plus(ContextElements.DEFAULT)
            .plus(Dispatchers2.BACKGROUND);

    public static final BitmapLruCache cache;

    static {
        // The heap limit in KiB; the cache gets one eighth of it. For example, a 256 MiB limit
        // gives 262144 KiB and a 32768 KiB cache.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int sizeMemory = maxMemory / 8;
        cache = new BitmapLruCache(sizeMemory);
    }


    /**
     * Returns at once; the result has to be read from the Deferred. getWithoutStatus, getByPath
     * and addAllEntities work the same way.
     */
    public final Deferred getWithStatus(Status... statuses) {
        return CoroutineBuilders.async(
            this,
            null,
            new FileUploadRepository$getWithStatus$1(statuses, null),
            3);
    }

    public final Deferred getWithoutStatus(Status... statuses) {
        return CoroutineBuilders.async(
            this,
            null,
            new FileUploadRepository$getWithoutStatus$1(statuses, null),
            3);
    }

    /**
     * The call does not wait for the write. Callers that need the new status stored before going
     * on must wait on the returned job.
     */
    public final CoroutineJob updateStatus(final String path, final Status status) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(status, "status");
        return CoroutineBuilders.launch(this, null,
            null,
            new FileUploadRepository$updateStatus$1(path, status, null),
            3);
    }

    public final CoroutineJob setChunkId(
        final String path,
        final String chunkId) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(chunkId, "chunkId");
        return CoroutineBuilders.launch(
            this,
            null,
            null,
            new FileUploadRepository$setChunkId$1(path, chunkId, null),
            3);
    }

    /**
     * Unlike setChunkId, no job is returned, so the caller cannot wait for or cancel this write.
     */
    public final void setChunkNumber(final int chunkNum, final String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        CoroutineBuilders.launch(this,
            null,
            null,
            new FileUploadRepository$setChunkNumber$1(path, chunkNum, null),
            3);
    }

    /**
     * Returns no job, like setChunkNumber; the caller cannot tell when the progress is stored.
     */
    public final void updateProgress(final int progress, final String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        CoroutineBuilders.launch(this,
            null,
            null,
            new FileUploadRepository$updateProgress$1(path, progress, null),
            3);
    }

    public final CoroutineJob updateRetryCount(final int retryCount, final String path, final long nextTryDelta) {
        Intrinsics.checkNotNullParameter(path, "path");
        return CoroutineBuilders.launch(this,
            null,
            null,
            new FileUploadRepository$updateRetryCount$1(path, retryCount, nextTryDelta, null),
            3);
    }

    public final CoroutineJob saveFinishState(String path, Media media) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(media, "media");
        return CoroutineBuilders.launch(this,
            null,
            null,
            new FileUploadRepository$saveFinishState$1(
                path,
                media,
                null),
            3);
    }
    /**
     * Only dest is checked for null; path, corners and previewHeight go to the coroutine
     * unchecked, and nothing is returned to wait on.
     */
    public final void getVideoCoverLocal(final String path, final AppCompatImageView dest, final int corners, final int previewHeight) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        CoroutineBuilders.launch(this,
            null,
            null,
            new FileUploadRepository$getVideoCoverLocal$1(
                path,
                corners, dest, previewHeight, null),
            3);
    }
    public final Deferred getByPath(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        return CoroutineBuilders.async(this,
            null,
            new FileUploadRepository$getByPath$1(path, null),
            3);
    }
    public final Deferred addAllEntities(List entities) {
        return CoroutineBuilders.async(this,
            null,
            new FileUploadRepository$addAllEntities$1(entities, null),
            3);
    }

    /**
     * No job is returned, so callers cannot tell when the deletion has finished.
     */
    public final void deleteAllUploads() {
        CoroutineBuilders.launch(this,
            null,
            null,
            new FileUploadRepository$deleteAllUploads$1(null),
            3);
    }


    @Override
    public final ContinuationState getCoroutineContext() {
        return backgroundContext;
    }
}
