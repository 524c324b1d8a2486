/*
 * Keeps reference counts for bitmaps in a SparseIntArray keyed by System.identityHashCode. It also
 * keeps a sorted int array of retained ids, with the used length stored in kind beside the
 * payload. retain inserts an id into that array. release decrements a count and, at zero, either
 * consumes the retain mark or passes the bitmap on.
 */
package ru.privatix.lifenews.domain.api;

import android.graphics.Bitmap;
import android.util.SparseIntArray;

import java.util.Arrays;

/**
 * Reference counter for bitmaps.
 *
 * When a bitmap's count drops to zero it is handed to [bitmapPool] and the recycler,
 * unless it was marked with [retain] before; in that case only the mark is cleared.
 */
public final class BitmapReferenceCounter
{
    public final BitmapPool     bitmapPool;
    public final BitmapReleaser releaser;

    public final SparseIntArray refCounts;
    // Sorted identity hash codes of the bitmaps marked by retain().
    public final CallbackAdapter sortedIdentities;

    // Marks [bitmap] so that its next final release keeps it out of the pool.
    public final void retain(Bitmap bitmap)
    {
        ru_2.o(bitmap, "bitmap");
        int id = System.identityHashCode(bitmap);
        CallbackAdapter sortedArray = sortedIdentities;
        int[] array = (int[]) sortedArray.payload;
        int size = sortedArray.kind;
        ru_2.n(array, "<this>");
        // Searches only the first kind slots, and a miss returns -(point)-1, which ~index decodes.
        // Example: with ids [3, 9], id 5 gives -2, so 5 goes in at index 1. A hit means the bitmap
        // is already retained and nothing changes.
        int index = Arrays.binarySearch(array, 0, size, id);
        if (index < 0) {
            int[] array2 = (int[]) sortedArray.payload;
            int insertionPoint = ~index;
            int currentSize = sortedArray.kind;
            ru_2.o(array2, "$this$growAndInsert");
            int requiredSize = currentSize + 1;
            int[] newArray = array2;
            if (requiredSize <= array2.length) {
                ArrayRanges.copyRange(insertionPoint + 1, insertionPoint, currentSize, array2, array2);
                newArray[insertionPoint] = id;
            } else {
                // Growth rule: 8 slots while four or fewer ids are held, otherwise double, e.g. 10
                // ids grow the array to 20.
                int newCapacity = currentSize <= 4 ? 8 : currentSize * 2;
                newArray = new int[newCapacity];
                ArrayRanges.copyRangeDefault(array2, newArray, 0, insertionPoint, 6);
                newArray[insertionPoint] = id;
                ArrayRanges.copyRange(insertionPoint + 1, insertionPoint, array2.length, array2, newArray);
            }
            sortedArray.payload = newArray;
            sortedArray.kind++;
        }
    }


    public final boolean release(Bitmap bitmap)
    {
        ru_2.o(bitmap, "bitmap");
        int referenceId = System.identityHashCode(bitmap);
        // get returns 0 for an untracked bitmap, so releasing it yields -1 and still takes the
        // zero path.
        int count = refCounts.get(referenceId) - 1;
        refCounts.put(referenceId, count);
        if (count <= 0) {
            refCounts.delete(referenceId);
            CallbackAdapter sortedIds = sortedIdentities;
            int[] ints = (int[]) sortedIds.payload;
            int insertPosition = sortedIds.kind;
            ru_2.n(ints, "<this>");
            int index = Arrays.binarySearch(ints, 0, insertPosition, referenceId);
            boolean alreadyTracked = index >= 0;
            if (alreadyTracked) {
                int[] payload = (int[]) sortedIds.payload;
                // Shifts the later ids left by one to drop this id, so a retain mark covers
                // exactly one final release.
                ArrayRanges.copyRange(index, index + 1, sortedIds.kind, payload, payload);
                sortedIds.kind--;
            }
            if (!alreadyTracked) {
                this.bitmapPool.release(bitmap);
                ((BitmapRecycler) this.releaser).onBitmapReleased(bitmap);
                // true only when the bitmap went to the pool; false means it is still counted or
                // was retained.
                return true;
            }
        }
        return false;
    }

    public BitmapReferenceCounter(BitmapPool bitmapPool, BitmapRecycler bitmapRecycler)
    {
        this.bitmapPool = bitmapPool;
        this.releaser = bitmapRecycler;
        this.refCounts = new SparseIntArray();
        CallbackAdapter sortedArray = new CallbackAdapter();
        sortedArray.payload = new int[10];
        this.sortedIdentities = sortedArray;
    }
}
