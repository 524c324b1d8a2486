/*
 * Holds the settings for an upload (parallel upload count, auto retry count, chunk size and the
 * size limit for a single-request upload) and range-checks them when they are built. A config is
 * made by calling UploadConfigBuilder.builder(), chaining setters and calling build(). build()
 * passes the builder to the private constructor, which copies the fields and then checks each one.
 * A value out of range makes it throw IllegalArgumentException, with a message that ends in the
 * list of defaults.
 */
package ru.privatix.lifenews.domain.api

/**
 * After build(), limitToUploadSingleRequest is never below chunkSize, and chunkSize stays within
 * MIN_CHUNK_SIZE..MAX_CHUNK_SIZE.
 */
data class UploadConfig constructor(
    // count of parallel uploads
    val parallelUploads: Int,
    val autoRetryCount: Int,
    val chunkSize: Long,
    val limitToUploadSingleRequest: Long,
) {

    companion object {
        /** The defaults below. */
        fun default(): UploadConfig = UploadConfigBuilder.builder().build()

        const val MIN_AUTO_RETRY_COUNT = 0
        const val MIN_PARALLEL_UPLOADS = 1
        const val DEFAULT_PARALLEL_UPLOADS = 3
        const val DEFAULT_AUTO_RETRY_COUNT = 0
        const val MIN_CHUNK_SIZE = 5_242_880L     // 5 MB
        /**
         * The default chunk is the smallest size allowed.
         */
        const val DEFAULT_CHUNK_SIZE = MIN_CHUNK_SIZE
        const val MAX_CHUNK_SIZE = 52_428_800L    // 50 MB
        /**
         * With the defaults, the single-request limit is ten times the chunk size.
         */
        const val DEFAULT_LIMIT_TO_CHUNK_UPLOAD = MAX_CHUNK_SIZE
    }

    /**
     * Only builder() can create a builder. The fields are internal so that the private
     * UploadConfig constructor can read them.
     */
    class UploadConfigBuilder private constructor() {
        internal var parallelUploads = DEFAULT_PARALLEL_UPLOADS
        internal var autoRetryCount = DEFAULT_AUTO_RETRY_COUNT
        internal var chunkSize = DEFAULT_CHUNK_SIZE
        internal var limitToUploadSingleRequest = DEFAULT_LIMIT_TO_CHUNK_UPLOAD
        /**
         * The setters store the value unchecked and return this for chaining. If a setter is
         * called twice, the last value wins, and any error shows up only in build().
         */
        fun parallelUploads(parallelUploads: Int): UploadConfigBuilder {
            this.parallelUploads = parallelUploads
            return this
        }

        fun autoRetryCount(autoRetryCount: Int): UploadConfigBuilder {
            this.autoRetryCount = autoRetryCount
            return this
        }

        fun chunkSize(chunkSize: Long): UploadConfigBuilder {
            this.chunkSize = chunkSize
            return this
        }

        /**
         * The parameter is named uploadByChunksLimit but is stored into
         * limitToUploadSingleRequest.
         */
        fun limitToUploadSingleRequest(uploadByChunksLimit: Long): UploadConfigBuilder {
            this.limitToUploadSingleRequest = uploadByChunksLimit
            return this
        }

        /**
         * This may throw IllegalArgumentException. The builder is not reset, so it can build
         * again.
         */
        fun build(): UploadConfig {
            return UploadConfig(this)
        }

        companion object {
            /**
             * @return	UploadConfigBuilder with default configs:
             *
             * DEFAULT_PARALLEL_UPLOADS = 3
             *
             * DEFAULT_AUTO_RETRY_COUNT = 0
             *
             * DEFAULT_CHUNK_SIZE = 5242880
             *
             * DEFAULT_LIMIT_TO_CHUNK_UPLOAD = 52428800 (if item size > limitToChunkUpload, upload will start chunk uploading)
             */
            fun builder(): UploadConfigBuilder {
                return UploadConfigBuilder()
            }
        }
    }

    /**
     * The call to the primary constructor assigns the properties first, so the checks below read
     * the values that were just copied.
     */
    private constructor(config: UploadConfigBuilder) : this(
        parallelUploads = config.parallelUploads,
        autoRetryCount = config.autoRetryCount,
        chunkSize = config.chunkSize,
        limitToUploadSingleRequest = config.limitToUploadSingleRequest
    ) {
        checkNumberConfig(
            parallelUploads, MIN_PARALLEL_UPLOADS, Int.MAX_VALUE,
            "Parallel uploads count should be in range from $MIN_PARALLEL_UPLOADS to ${Int.MAX_VALUE}. Current value = $parallelUploads.${defaultConfigs()}"
        )
        checkNumberConfig(
            autoRetryCount, MIN_AUTO_RETRY_COUNT, Int.MAX_VALUE,
            "Auto retry count should be in range from $MIN_AUTO_RETRY_COUNT to ${Int.MAX_VALUE}. Current value = $autoRetryCount.${defaultConfigs()}"
        )
        // Both bounds are inclusive: 5_242_880 and 52_428_800 are accepted, but 5_242_879 throws.
        checkNumberConfig(
            chunkSize, MIN_CHUNK_SIZE, MAX_CHUNK_SIZE,
            "Chunk size should be in range from $MIN_CHUNK_SIZE to $MAX_CHUNK_SIZE. Current chunk size is = $chunkSize.${defaultConfigs()}"
        )
        // This runs after the chunk check, so the limit is compared with a chunk size already in
        // range. The lower bound is chunkSize itself, so an equal value passes. For example, a
        // chunk of 10_485_760 with a limit of 5_242_880 throws.
        checkNumberConfig(
            limitToUploadSingleRequest, chunkSize, Long.MAX_VALUE,
            "Limit to start chunk upload should be more than chunk size. Current chunk size is " +
                    "$chunkSize. Current value = $limitToUploadSingleRequest.${defaultConfigs()}"
        )
    }

    /**
     * The Int overload checks the counts and the Long overload checks the byte sizes. Both bounds
     * are inclusive.
     */
    private fun checkNumberConfig(actual: Int, minValue: Int, maxValue: Int, exceptionText: String) {
        if (minValue > actual || actual > maxValue) {
            throw IllegalArgumentException(exceptionText)
        }
    }

    private fun checkNumberConfig(actual: Long, minValue: Long, maxValue: Long, exceptionText: String) {
        if (minValue > actual || actual > maxValue) {
            throw IllegalArgumentException(exceptionText)
        }
    }

    /**
     * This text is appended to every validation message.
     */
    private fun defaultConfigs() : String {
        return "\nDefault configs:" +
                "\nDEFAULT_PARALLEL_UPLOADS      : $DEFAULT_PARALLEL_UPLOADS" +
                "\nDEFAULT_AUTO_RETRY_COUNT      : $DEFAULT_AUTO_RETRY_COUNT" +
                "\nDEFAULT_CHUNK_SIZE            : $DEFAULT_CHUNK_SIZE" +
                "\nDEFAULT_LIMIT_TO_CHUNK_UPLOAD : $DEFAULT_LIMIT_TO_CHUNK_UPLOAD"
    }
}
