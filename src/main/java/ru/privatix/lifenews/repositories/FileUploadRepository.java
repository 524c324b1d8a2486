/*
 * Runs upload-record operations as coroutines on one shared background context, so callers never
 * block. After any null checks, each method starts a block that calls one top-level helper
 * (GetWithStatusKt, UpdateStatusKt and so on) with its arguments. Reads return a Deferred that the
 * caller awaits for the result; writes return a Job or nothing. Every block starts at once on the
 * IO dispatcher, so two calls made in a row are not ordered unless the caller joins the first Job.
 * The static cache sizes a BitmapLruCache from the heap limit.
 */
package ru.privatix.lifenews.repositories;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

import ru.privatix.lifenews.database.entities.Status;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import ru.privatix.lifenews.domain.api.BitmapLruCache;
import ru.privatix.lifenews.domain.api.FileUploadEntity;
import ru.privatix.lifenews.domain.api.Media;

public final class FileUploadRepository implements CoroutineScope {

    /**
     * Shared instance, whose scope is backgroundContext.
     */
    public static final FileUploadRepository instance = new FileUploadRepository();

    /**
     * With SupervisorJob, one failing helper does not cancel the other running coroutines.
     * Dispatchers.IO runs blocks on a pool meant for blocking I/O, so blocks may run in parallel.
     */
    public static final CoroutineContext backgroundContext =
        SupervisorKt.SupervisorJob(null)
            .plus(EmptyCoroutineContext.INSTANCE)
            .plus(Dispatchers.getIO());

    public static final BitmapLruCache cache;

    static {
        // This is the heap limit in kilobytes, and one eighth of it goes to the cache. With a 256
        // MB limit, 268435456 / 1024 = 262144, and 262144 / 8 = 32768.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int sizeMemory = maxMemory / 8;
        cache = new BitmapLruCache(sizeMemory);
    }


    /**
     * The varargs statuses array goes to the helper as is. The Deferred completes with the
     * helper's list, or with its exception, which await rethrows.
     */
    public final Deferred<List<FileUploadEntity>> getWithStatus(Status... statuses) {
        return BuildersKt.async(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> GetWithStatusKt.getWithStatus(statuses));
    }

    public final Deferred<List<FileUploadEntity>> getWithoutStatus(Status... statuses) {
        return BuildersKt.async(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> GetWithoutStatusKt.getWithoutStatus(statuses));
    }

    public final Job updateStatus(final String path, final Status status) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(status, "status");
        return BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> { UpdateStatusKt.updateStatus(path, status); return Unit.INSTANCE; });
    }

    public final Job setChunkId(
        final String path,
        final String chunkId) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(chunkId, "chunkId");
        return BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> { SetChunkIdKt.setChunkId(path, chunkId); return Unit.INSTANCE; });
    }

    /**
     * Returns nothing, so a caller cannot wait for this write before a later one. The parameters
     * are number then path, the reverse of the helper's order.
     */
    public final void setChunkNumber(final int chunkNum, final String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> { SetChunkNumberKt.setChunkNumber(path, chunkNum); return Unit.INSTANCE; });
    }

    public final void updateProgress(final int progress, final String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> { UpdateProgressKt.updateProgress(path, progress); return Unit.INSTANCE; });
    }

    /**
     * nextTryDelta is passed through unchanged; this method does no arithmetic on it.
     */
    public final Job updateRetryCount(final int retryCount, final String path, final long nextTryDelta) {
        Intrinsics.checkNotNullParameter(path, "path");
        return BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> { UpdateRetryCountKt.updateRetryCount(path, retryCount, nextTryDelta); return Unit.INSTANCE; });
    }

    public final Job saveFinishState(String path, Media media) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(media, "media");
        return BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> { SaveFinishStateKt.saveFinishState(path, media); return Unit.INSTANCE; });
    }
    /**
     * This block hands its continuation to the helper, so the helper runs as a suspending call.
     * Only dest is null-checked, so path reaches the helper even when null.
     */
    public final void getVideoCoverLocal(final String path, final AppCompatImageView dest, final int corners, final int previewHeight) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> GetVideoCoverLocalKt.getVideoCoverLocal(path, corners, dest, previewHeight, cont));
    }
    public final Deferred<FileUploadEntity> getByPath(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        return BuildersKt.async(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> GetByPathKt.getByPath(path));
    }
    /**
     * The Deferred completes with Unit once the helper returns. Await it before any read that
     * depends on these entities.
     */
    public final Deferred<kotlin.Unit> addAllEntities(List<FileUploadEntity> entities) {
        return BuildersKt.async(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> { AddAllEntitiesKt.addAllEntities(entities); return Unit.INSTANCE; });
    }

    /**
     * No Job is returned, so reads started right after this call may run before the helper has
     * finished.
     */
    public final void deleteAllUploads() {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> { DeleteAllUploadsKt.deleteAllUploads(); return Unit.INSTANCE; });
    }


    /**
     * Every instance shares the static backgroundContext. Cancelling its SupervisorJob stops
     * running work for all of them, and later launches in any instance are cancelled at once.
     */
    @Override
    public final CoroutineContext getCoroutineContext() {
        return backgroundContext;
    }
}
