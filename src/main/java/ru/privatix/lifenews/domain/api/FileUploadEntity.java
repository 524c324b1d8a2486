/*
 * Value record for one file upload, holding its local source, destination, chunk position, media
 * metadata and retry counters. Most fields are final, but status, chunkId and chunkPart can be
 * reassigned in place, so an instance can move through a chunked upload without being rebuilt.
 * equals, hashCode and toString all cover the same nineteen fields in the same order. Two entries
 * are therefore equal only when every field matches, including the mutable ones.
 */
package ru.privatix.lifenews.domain.api;

import ru.privatix.lifenews.database.entities.Status;

import kotlin.jvm.internal.Intrinsics;

public final class FileUploadEntity {

    /**
     * Boxed and nullable like height and duration. A null adds 0 to hashCode and equals only
     * another null.
     */
    public final Float width;

    public final Float height;

    public final Float duration;

    /**
     * Nullable Long; a null is treated like the nullable Float fields in equals and hashCode.
     */
    public final Long size;

    public final String contentType;

    public final long errTime;

    public final int retryCount;

    /**
     * One of only two fields the constructor checks for null, so hashCode can call
     * localPath.hashCode() without a null guard.
     */
    public final String localPath;

    public final String parent;

    public final String prefix;

    public final boolean isAnonim;

    public final String remotePath;

    public final String mLibId;

    /**
     * Mutable but never null at construction. equals compares it with ==, and hashCode calls
     * status.hashCode() directly, relying on the constructor check.
     */
    public Status status;

    public final int progress;

    public final long startedMs;

    /**
     * Mutable together with chunkPart, so the chunk position can advance on the same instance;
     * both feed equals and hashCode.
     */
    public String chunkId;

    public int chunkPart;

    public final String cover;

    /**
     * Arguments map by position: localPath, parent, prefix, isAnonim, remotePath, mLibId, status,
     * progress, startedMs, chunkId, chunkPart, width, height, duration, size, contentType,
     * errTime, retryCount, cover. A null localPath or status throws before any field is set.
     */
    public FileUploadEntity(String str, String str2, String str3, boolean z, String str4, String str5, Status status, int i, long j, String str6, int i2, Float f, Float f2, Float f3, Long l, String str7, long j2, int i3, String str8) {
        Intrinsics.checkNotNullParameter(str, "localPath");
        Intrinsics.checkNotNullParameter(status, "status");
        this.localPath = str;
        this.parent = str2;
        this.prefix = str3;
        this.isAnonim = z;
        this.remotePath = str4;
        this.mLibId = str5;
        this.status = status;
        this.progress = i;
        this.startedMs = j;
        this.chunkId = str6;
        this.chunkPart = i2;
        this.width = f;
        this.height = f2;
        this.duration = f3;
        this.size = l;
        this.contentType = str7;
        this.errTime = j2;
        this.retryCount = i3;
        this.cover = str8;
    }

    /**
     * Compares all nineteen fields. Primitives and status use ==, and the rest go through
     * Intrinsics.areEqual, which treats two nulls as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FileUploadEntity)) {
            return false;
        }
        FileUploadEntity fileUploadEntity = (FileUploadEntity) obj;
        if (Intrinsics.areEqual(this.localPath, fileUploadEntity.localPath) && Intrinsics.areEqual(this.parent, fileUploadEntity.parent) && Intrinsics.areEqual(this.prefix, fileUploadEntity.prefix) && this.isAnonim == fileUploadEntity.isAnonim && Intrinsics.areEqual(this.remotePath, fileUploadEntity.remotePath) && Intrinsics.areEqual(this.mLibId, fileUploadEntity.mLibId) && this.status == fileUploadEntity.status && this.progress == fileUploadEntity.progress && this.startedMs == fileUploadEntity.startedMs && Intrinsics.areEqual(this.chunkId, fileUploadEntity.chunkId) && this.chunkPart == fileUploadEntity.chunkPart && Intrinsics.areEqual(this.width, fileUploadEntity.width) && Intrinsics.areEqual(this.height, fileUploadEntity.height) && Intrinsics.areEqual(this.duration, fileUploadEntity.duration) && Intrinsics.areEqual(this.size, fileUploadEntity.size) && Intrinsics.areEqual(this.contentType, fileUploadEntity.contentType) && this.errTime == fileUploadEntity.errTime && this.retryCount == fileUploadEntity.retryCount && Intrinsics.areEqual(this.cover, fileUploadEntity.cover)) {
            return true;
        }
        return false;
    }

    /**
     * Folds the fields in equals order as (acc + fieldHash) * 31, with nulls adding 0 and the
     * final cover hash added without a further multiply. For example, with localPath "a" (hash 97)
     * and parent null, the value after two fields is (97*31 + 0) * 31 = 93217. Because status,
     * chunkId and chunkPart feed in, reassigning them changes the hash of an entity already stored
     * in a hash-based collection.
     */
    @Override
    public final int hashCode() {
        int hashCode = this.localPath.hashCode() * 31;
        int i = 0;
        String str = this.parent;
        int i2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.prefix;
        int i3 = (i2 + (str2 == null ? 0 : str2.hashCode())) * 31;
        int b = (i3 + Boolean.hashCode(this.isAnonim)) * 31;
        String str3 = this.remotePath;
        int i4 = (b + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.mLibId;
        int i5 = (i4 + (str4 == null ? 0 : str4.hashCode())) * 31;
        int i6 = (this.status.hashCode() + i5) * 31;
        int b1 = (i6 + Integer.hashCode(this.progress)) * 31;
        int i7 = (Long.hashCode(this.startedMs) + b1) * 31;
        String str5 = this.chunkId;
        int i8 = (i7 + (str5 == null ? 0 : str5.hashCode())) * 31;
        int b2 = (i8 + Integer.hashCode(this.chunkPart)) * 31;
        Float f = this.width;
        int i9 = (b2 + (f == null ? 0 : f.hashCode())) * 31;
        Float f2 = this.height;
        int i10 = (i9 + (f2 == null ? 0 : f2.hashCode())) * 31;
        Float f3 = this.duration;
        int i11 = (i10 + (f3 == null ? 0 : f3.hashCode())) * 31;
        Long l = this.size;
        int i12 = (i11 + (l == null ? 0 : l.hashCode())) * 31;
        String str6 = this.contentType;
        int i13 = (i12 + (str6 == null ? 0 : str6.hashCode())) * 31;
        int i14 = (Long.hashCode(this.errTime) + i13) * 31;
        int b3 = (i14 + Integer.hashCode(this.retryCount)) * 31;
        String str7 = this.cover;
        if (str7 != null) {
            i = str7.hashCode();
        }
        return b3 + i;
    }

    /**
     * Prints every field in constructor order inside FileUploadEntity(...), with nulls printed as
     * null.
     */
    @Override
    public final String toString() {
        Status status = this.status;
        String str = this.chunkId;
        int i = this.chunkPart;
        return new StringBuilder("FileUploadEntity(localPath=").append(this.localPath).append(", parent=").append(this.parent)
                .append(", prefix=").append(this.prefix).append(", isAnonim=").append(this.isAnonim).append(", remotePath=").append(this.remotePath)
                .append(", mLibId=").append(this.mLibId).append(", status=").append(status).append(", progress=").append(this.progress)
                .append(", startedMs=").append(this.startedMs).append(", chunkId=").append(str).append(", chunkPart=").append(i)
                .append(", width=").append(this.width).append(", height=").append(this.height).append(", duration=").append(this.duration)
                .append(", size=").append(this.size).append(", contentType=").append(this.contentType).append(", errTime=").append(this.errTime)
                .append(", retryCount=").append(this.retryCount).append(", cover=").append(this.cover).append(")").toString();
    }
}
