/*
 * Builds two lookup tables, indexed by character code, for escaping JSON string content; escapes
 * holds the replacement text, and escapeFlags is nonzero at exactly the same indices.
 */
package ru.privatix.lifenews.domain.api;

/**
 * Escape sequences and markers for characters inside JSON strings.
 */
public abstract class JsonEscapes {
    public static final String[] escapes;
    public static final byte[] escapeFlags;

    static {
        escapes = new String[93];
        for (int i = 0; i < 32; ++i) {
            JsonEscapes.escapes[i] = "\\u" + JsonEscapes.hexDigit(i >> 12) + JsonEscapes.hexDigit(i >> 8) + JsonEscapes.hexDigit(i >> 4) + JsonEscapes.hexDigit(i);
        }
        JsonEscapes.escapes[34] = "\\\"";
        JsonEscapes.escapes[92] = "\\\\";
        JsonEscapes.escapes[9] = "\\t";
        JsonEscapes.escapes[8] = "\\b";
        JsonEscapes.escapes[10] = "\\n";
        JsonEscapes.escapes[13] = "\\r";
        JsonEscapes.escapes[12] = "\\f";
        escapeFlags = new byte[93];
        for (int i = 0; i < 32; ++i) {
            JsonEscapes.escapeFlags[i] = 1;
        }
        JsonEscapes.escapeFlags[34] = 34;
        JsonEscapes.escapeFlags[92] = 92;
        JsonEscapes.escapeFlags[9] = 116;
        JsonEscapes.escapeFlags[8] = 98;
        JsonEscapes.escapeFlags[10] = 110;
        JsonEscapes.escapeFlags[13] = 114;
        JsonEscapes.escapeFlags[12] = 102;
    }

    public static final char hexDigit(final int n) {
        // Keeps only the low four bits: 0 to 9 map to '0' to '9', and 10 to 15 map to 'a' to 'f'.
        int n2 = n & 0xF;
        if (n2 < 10) {
            n2 += 48;
        }
        else {
            n2 += 87;
        }
        return (char)n2;
    }
}
