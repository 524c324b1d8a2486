/*
 * Immutable holder pairing a source stream with an optional MIME type and a required DataSource.
 * It compares, hashes and prints by all three fields.
 */
package ru.privatix.lifenews.domain.api;

import coil.decode.DataSource;

public final class SourceResult extends EmptyBase2 {
    public final SourceStream source;
    public final String mimeType;
    public final DataSource dataSource;

    public SourceResult(SourceStream source, String str, DataSource dataSource) {
        // Only dataSource is checked here; source and mimeType may be null, and hashCode counts a
        // null as 0.
        RuntimeChecks.checkParameterIsNotNull(dataSource, "dataSource");
        this.source = source;
        this.mimeType = str;
        this.dataSource = dataSource;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SourceResult) {
                SourceResult sourceResult = (SourceResult) obj;
                // Equality requires all three fields to match pairwise.
                if (RuntimeChecks.areEqual(this.source, sourceResult.source) && RuntimeChecks.areEqual(this.mimeType, sourceResult.mimeType) && RuntimeChecks.areEqual(this.dataSource, sourceResult.dataSource)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        SourceStream sourceStream = this.source;
        int i = 0;
        // Combines the hashes as ((h(source) * 31) + h(mimeType)) * 31 + h(dataSource), each null
        // counting as 0. With source and mimeType both null, the result is just dataSource's hash.
        int hashCode = (sourceStream != null ? sourceStream.hashCode() : 0) * 31;
        String str = this.mimeType;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        DataSource dataSource = this.dataSource;
        if (dataSource != null) {
            i = dataSource.hashCode();
        }
        return hashCode2 + i;
    }

    public final String toString() {
        return "SourceResult(source=" + this.source + ", mimeType=" + this.mimeType + ", dataSource=" + this.dataSource + ")";
    }
}
