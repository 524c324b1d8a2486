/*
 * A mutable builder for UploadConfig with four settings: retry count, parallel uploads, chunk size
 * and the single-request size limit. Settings can be copied from an existing config, changed
 * through chainable setters, and then passed whole to UploadConfig's constructor by build. Each
 * setting also has a plain getter and a void setter that does not return the builder.
 */
package ru.privatix.lifenews.domain.api;

public final class UploadConfigBuilder {

    public static final int $stable = 8;
    /**
     * autoRetryCount starts at 0, the default for an int field.
     */
    private int autoRetryCount;
    /**
     * The other defaults are 3 parallel uploads, a chunk size of 5 * 1024 * 1024 = 5242880 and a
     * single-request limit of 50 * 1024 * 1024 = 52428800.
     */
    private int parallelUploads = 3;
    private long chunkSize = 5L * 1024L * 1024L;
    private long limitToUploadSingleRequest = 50L * 1024L * 1024L;

    public UploadConfigBuilder() {
    }

    /**
     * Copies all four settings from the given config, overwriting the defaults; a null config
     * fails the check first.
     */
    public UploadConfigBuilder(UploadConfig config) {
        this();
        Intrinsics.checkNotNullParameter(config, "config");
        this.setParallelUploads(config.getParallelUploads());
        this.setAutoRetryCount(config.getAutoRetryCount());
        this.setChunkSize(config.getChunkSize());
        this.setLimitToUploadSingleRequest(config.getLimitToUploadSingleRequest());
    }

    /**
     * Passes this builder to UploadConfig's constructor; no setter validates its value, so zero or
     * negative sizes and counts reach the config unchanged.
     */
    public final UploadConfig build() {
        return new UploadConfig(this, null);
    }

    public final int getAutoRetryCount$app_release() {
        return this.autoRetryCount;
    }

    public final long getChunkSize$app_release() {
        return this.chunkSize;
    }

    public final long getLimitToUploadSingleRequest$app_release() {
        return this.limitToUploadSingleRequest;
    }

    public final int getParallelUploads$app_release() {
        return this.parallelUploads;
    }

    public final UploadConfigBuilder setAutoRetryCount(int autoRetryCount) {
        this.autoRetryCount = autoRetryCount;
        return this;
    }

    public final void setAutoRetryCount$app_release(int autoRetryCount) {
        this.autoRetryCount = autoRetryCount;
    }

    public final UploadConfigBuilder setChunkSize(long chunkSize) {
        this.chunkSize = chunkSize;
        return this;
    }

    public final void setChunkSize$app_release(long chunkSize) {
        this.chunkSize = chunkSize;
    }

    public final UploadConfigBuilder setLimitToUploadSingleRequest(long limitToUploadSingleRequest) {
        this.limitToUploadSingleRequest = limitToUploadSingleRequest;
        return this;
    }

    public final void setLimitToUploadSingleRequest$app_release(long limitToUploadSingleRequest) {
        this.limitToUploadSingleRequest = limitToUploadSingleRequest;
    }

    public final UploadConfigBuilder setParallelUploads(int parallelUploads) {
        this.parallelUploads = parallelUploads;
        return this;
    }

    public final void setParallelUploads$app_release(int parallelUploads) {
        this.parallelUploads = parallelUploads;
    }
}
