/*
 * Byte string made by joining two ByteStrings, keeping references to both rather than copying
 * their bytes. Size, left length and depth are fixed at construction. Each range operation splits
 * its range at the left length and sends each part to the side that holds it, threading any
 * running state from left into right. The hash is computed on demand and cached, and equality
 * walks both strings' pieces in step.
 */
package ru.privatix.lifenews.domain.api;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

public final class RopeByteString extends ByteString {
    public static final int[] FIBONACCI_LENGTHS;
    public final int depth;
    /**
     * Zero means the hash has not been computed yet; hashCode never stores 0 as a real value.
     */
    public int hash = 0;
    public final ByteString left;
    public final int leftLength;
    public final ByteString right;
    public final int totalLength;

    static {
        // Fibonacci numbers until the int range overflows, capped by Integer.MAX_VALUE
        ArrayList lengths = new ArrayList();
        // Starting both terms at 1 and adding the current term before stepping yields 1, 2, 3, 5,
        // 8 and so on, so index d holds the minimum length for depth d.
        int previous = 1;
        int current = 1;
        int index = 0;
        while (true) {
            lengths.add(Integer.valueOf(current));
            int next = previous + current;
            // The sum wraps to a non-positive number once it passes Integer.MAX_VALUE, which ends
            // the loop before a wrapped value is stored.
            if (next <= 0) {
                break;
            }
            previous = current;
            current = next;
        }
        // A final Integer.MAX_VALUE entry gives a bound to depths past the last Fibonacci term.
        lengths.add(Integer.MAX_VALUE);
        int[] bounds = new int[lengths.size()];
        FIBONACCI_LENGTHS = bounds;
        while (index < bounds.length) {
            bounds[index] = ((Integer) lengths.get(index)).intValue();
            index++;
        }
    }

    public RopeByteString(ByteString left, ByteString right) {
        this.left = left;
        this.right = right;
        int size = left.size();
        this.leftLength = size;
        this.totalLength = right.size() + size;
        // Depth is one more than the deeper child's depth.
        this.depth = Math.max(left.getDepth(), right.getDepth()) + 1;
    }

    @Override
    public final void copyTo(byte[] target, int sourceOffset, int targetOffset, int count) {
        int leftCount;
        ByteString leftString = this.left;
        int end = sourceOffset + count;
        int leftLength = this.leftLength;
        // A range lying wholly in the left part goes to it unchanged; a range starting at or after
        // leftLength goes to the right part with its offset shifted back by leftLength.
        if (end <= leftLength) {
            leftString.copyTo(target, sourceOffset, targetOffset, count);
            return;
        }
        ByteString rightString = this.right;
        if (sourceOffset >= leftLength) {
            rightString.copyTo(target, sourceOffset - leftLength, targetOffset, count);
            return;
        }
        // A range that straddles the boundary is split: with leftLength 4, sourceOffset 2 and
        // count 5, bytes 2 and 3 come from the left, then 3 bytes from the right's start land at
        // targetOffset + 2.
        leftCount = leftLength - sourceOffset;
        leftString.copyTo(target, sourceOffset, targetOffset, leftCount);
        rightString.copyTo(target, 0, targetOffset + leftCount, count - leftCount);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ByteString)) {
            return false;
        }
        ByteString other = (ByteString) obj;
        int size = other.size();
        int totalLength = this.totalLength;
        if (totalLength != size) {
            return false;
        }
        if (totalLength == 0) {
            return true;
        }
        int hash = this.hash;
        // Cached hashes can only prove inequality: if both are computed and differ, the strings
        // differ, but 0 on either side means not yet known, so the byte walk still runs.
        if (hash != 0) {
            int otherHash = other.getCachedHash();
            if (!(otherHash == 0 || hash == otherHash)) {
                return false;
            }
        }
        PieceIterator thisPieces = new PieceIterator(this, 0);
        LiteralByteString thisPiece = (LiteralByteString) thisPieces.next();
        PieceIterator otherPieces = new PieceIterator(other, 0);
        LiteralByteString otherPiece = (LiteralByteString) otherPieces.next();
        int thisOffset = 0;
        int otherOffset = 0;
        int compared = 0;
        while (true) {
            int thisRemaining = thisPiece.bytes.length - thisOffset;
            int otherRemaining = otherPiece.bytes.length - otherOffset;
            int min = Math.min(thisRemaining, otherRemaining);
            // At least one offset is 0 on every pass, because min equals one side's remainder and
            // that side moves to a fresh piece. For example, pieces of 3 and 5 bytes against 4 and
            // 4 compare 3, then 1, then 4 bytes.
            boolean equalsRange = thisOffset == 0 ? thisPiece.equalsRange(otherPiece, otherOffset, min) : otherPiece.equalsRange(thisPiece, thisOffset, min);
            if (!equalsRange) {
                return false;
            }
            compared += min;
            // Reaching exactly totalLength means every byte matched; going past it throws
            // IllegalStateException.
            if (compared >= totalLength) {
                if (compared == totalLength) {
                    return equal;
                }
                throw new IllegalStateException();
            }
            if (min == thisRemaining) {
                thisPiece = (LiteralByteString) thisPieces.next();
                thisOffset = 0;
            } else {
                thisOffset += min;
            }
            if (min == otherRemaining) {
                otherPiece = (LiteralByteString) otherPieces.next();
                otherOffset = 0;
            } else {
                otherOffset += min;
            }
        }
    }

    @Override
    public final int getDepth() {
        return this.depth;
    }

    @Override
    public final boolean isBalanced() {
        int totalLength = this.totalLength;
        // For example, a rope of depth 3 is balanced only if it holds at least
        // FIBONACCI_LENGTHS[3] = 5 bytes.
        return totalLength >= FIBONACCI_LENGTHS[this.depth];
    }

    @Override
    public final int hashCode() {
        int hash = this.hash;
        if (hash != 0) {
            return hash;
        }
        int totalLength = this.totalLength;
        int partialHash = partialHash(totalLength, 0, totalLength);
        // The hash starts from the total length as its state, and a result of 0 is stored as 1 so
        // that 0 keeps meaning not computed.
        int result = partialHash != 0 ? partialHash : 1;
        this.hash = result;
        return result;
    }

    @Override
    public final boolean isValidUtf8() {
        ByteString leftString = this.left;
        int leftLength = this.leftLength;
        int partialIsValidUtf8 = leftString.partialIsValidUtf8(0, 0, leftLength);
        ByteString rightString = this.right;
        // The left part's leftover state feeds the right part, so a multi-byte sequence split
        // across the boundary is checked as a whole; the rope is valid only when the final state
        // is 0.
        return rightString.partialIsValidUtf8(partialIsValidUtf8, 0, rightString.size()) == 0;
    }

    @Override
    public final Iterator iterator() {
        return new RopeIterator(this);
    }

    @Override
    public final int partialHash(int state, int offset, int length) {
        int leftCount;
        ByteString leftString = this.left;
        int end = offset + length;
        int leftLength = this.leftLength;
        if (end <= leftLength) {
            return leftString.partialHash(state, offset, length);
        }
        ByteString rightString = this.right;
        if (offset >= leftLength) {
            return rightString.partialHash(state, offset - leftLength, length);
        }
        leftCount = leftLength - offset;
        // The left part is hashed first and its result is the starting state for the right, so the
        // outcome matches hashing the bytes in order.
        return rightString.partialHash(leftString.partialHash(state, offset, leftCount), 0, length - leftCount);
    }

    @Override
    public final int partialIsValidUtf8(int state, int offset, int length) {
        int leftCount;
        ByteString leftString = this.left;
        int end = offset + length;
        int leftLength = this.leftLength;
        if (end <= leftLength) {
            return leftString.partialIsValidUtf8(state, offset, length);
        }
        ByteString rightString = this.right;
        if (offset >= leftLength) {
            return rightString.partialIsValidUtf8(state, offset - leftLength, length);
        }
        leftCount = leftLength - offset;
        return rightString.partialIsValidUtf8(leftString.partialIsValidUtf8(state, offset, leftCount), 0, length - leftCount);
    }

    @Override
    public final int getCachedHash() {
        return this.hash;
    }

    @Override
    public final int size() {
        return this.totalLength;
    }

    @Override
    public final String toStringUtf8() throws UnsupportedEncodingException {
        byte[] bytes;
        int totalLength = this.totalLength;
        if (totalLength == 0) {
            // An empty rope decodes the shared ByteArrays.EMPTY array; otherwise the bytes are
            // flattened with copyTo, and malformed UTF-8 becomes replacement characters.
            bytes = ByteArrays.EMPTY;
        } else {
            bytes = new byte[totalLength];
            copyTo(bytes, 0, 0, totalLength);
        }
        return new String(bytes, "UTF-8");
    }

    @Override
    public final void writeTo(OutputStream outputStream, int offset, int length) {
        int leftCount;
        int end = offset + length;
        int leftLength = this.leftLength;
        ByteString leftString = this.left;
        if (end <= leftLength) {
            leftString.writeTo(outputStream, offset, length);
            return;
        }
        ByteString rightString = this.right;
        if (offset >= leftLength) {
            rightString.writeTo(outputStream, offset - leftLength, length);
            return;
        }
        leftCount = leftLength - offset;
        // Left bytes are written before right bytes so the stream receives the range in order.
        leftString.writeTo(outputStream, offset, leftCount);
        rightString.writeTo(outputStream, 0, length - leftCount);
    }
}
