/*
 * Keeps a growable array of PooledBuffer objects behind synchronized acquire and release, starting
 * with ten buffers built from the given size; count marks how many slots are in use and is
 * volatile.
 */
package ru.privatix.lifenews.domain.api;

import java.util.Arrays;

public final class BufferPool {
    public final int bufferSize;
    public volatile int count;
    public PooledBuffer[] buffers;

    public BufferPool(int size) {
        this.bufferSize = size;
        this.count = 10;
        this.buffers = new PooledBuffer[this.count];
        int i2 = 0;
        while (true) {
            int i3 = this.count;
            if (i2 < i3) {
                this.buffers[i2] = new PooledBuffer(size);
                i2++;
            } else {
                return;
            }
        }
    }

    /**
     * Takes the first non-null slot whose buffer size covers the request and nulls that slot; with
     * no match it builds a new buffer of at least bufferSize, so with bufferSize 4096 a request of
     * 100 gives 4096 and a request of 8192 gives 8192.
     */
    public final synchronized PooledBuffer acquire(int size) {
        int length;
        int i = 0;
        while (true) {
            int i2 = this.count;
            if (i >= i2) {
                length = size <= this.bufferSize ? this.bufferSize : size;
                return new PooledBuffer(length);
            } else if (this.buffers[i] != null && this.buffers[i].size >= size) {
                PooledBuffer buf = this.buffers[i];
                this.buffers[i] = null;
                return buf;
            } else {
                i++;
            }
        }
    }

    /**
     * Zeroes the buffer's size, then reuses the first slot that is null or holds a zero-size
     * buffer; only when none exists does it append at count, doubling the array when full, so ten
     * full slots grow it to 20 and count becomes 11.
     */
    public final synchronized void release(PooledBuffer acc) {
        acc.size = 0;
        int i2 = 0;
        while (true) {
            int i3 = this.count;
            if (i2 >= i3) {
                if (i3 + 1 > this.buffers.length) {
                    this.buffers = Arrays.copyOf(this.buffers, this.buffers.length * 2);
                }
                PooledBuffer[] buffers = this.buffers;
                int i4 = this.count;
                this.count = i4 + 1;
                buffers[i4] = acc;
                return;
            } else if (this.buffers[i2] == null || this.buffers[i2].size == 0) {
                this.buffers[i2] = acc;
                return;
            } else {
                i2++;
            }
        }
    }
}
