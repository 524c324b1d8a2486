package ru.privatix.lifenews.domain.api;

import ru.privatix.lifenews.domain.api.usecases.BaseUseCase2;
import ru.privatix.lifenews.models.StreamMetadata;

public final class StreamMetadataUseCase extends BaseUseCase2 {
    public final ApiCall stream;

    /**
     * The stream call is built once here, and getScheduler returns that same call every time.
     */
    public StreamMetadataUseCase(String name, StreamMetadata detailedStream) {
        super();
        NullChecks.checkParameter(detailedStream, "meta");
        this.stream = ApiClient.shared.streamCall(name, detailedStream);
    }

    @Override // ru.privatix.lifenews.domain.api.usecases.BaseUseCase2
    public ApiCall getScheduler() {
        return this.stream;
    }
}
