/*
 * Use case whose work is one ApiCall, built once at construction by ApiClient.shared.streamCall
 * from the given name and metadata. getScheduler hands back that same call every time.
 */
package ru.privatix.lifenews.domain.api;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import ru.privatix.lifenews.domain.api.usecases.BaseUseCase;
import ru.privatix.lifenews.models.StreamMetadata;

public final class StreamMetadataUseCase extends BaseUseCase<Unit> {
    public final ApiCall<Unit> stream;

    public StreamMetadataUseCase(String name, StreamMetadata detailedStream) {
        super();
        // A null detailedStream throws NullPointerException before any call is built; name is
        // passed on unchecked.
        Intrinsics.checkNotNullParameter(detailedStream, "meta");
        this.stream = ApiClient.shared.streamCall(name, detailedStream);
    }

    @Override // ru.privatix.lifenews.domain.api.usecases.BaseUseCase
    public ApiCall<Unit> getScheduler() {
        return this.stream;
    }
}
