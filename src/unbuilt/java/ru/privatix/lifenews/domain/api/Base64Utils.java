/*
 * Encodes bytes as padded Base64 text using one of two 64-character alphabets: the standard one
 * ending in + and /, or the URL-safe one ending in - and _. encodeBase64 turns each full 3-byte
 * group into 4 characters, then pads a 1- or 2-byte tail with '='.
 */
package ru.privatix.lifenews.domain.api;

import okio.ByteString;

public abstract class Base64Utils {
   public static final byte[] STANDARD_MAP;
   public static final byte[] URL_SAFE_MAP;

   static {
      ByteString.Companion.getClass();
      STANDARD_MAP = ByteStrings.fromUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").getData$okio();
      URL_SAFE_MAP = ByteStrings.fromUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_").getData$okio();
   }

   public static final String encodeBase64(byte[] source, byte[] map) {
      NullChecks.checkParameter(source, "$this$encodeBase64");
      NullChecks.checkParameter(map, "map");
      // The output length rounds the input up to whole 3-byte groups: 4 bytes give (4+2)/3*4 = 8
      // characters.
      byte[] encoded = new byte[(source.length + 2) / 3 * 4];
      int end = source.length - source.length % 3;
      int in = 0;
      int out = 0;

      while (in < end) {
         byte b1 = source[in];
         byte b2 = source[in + 1];
         byte b3 = source[in + 2];
         in += 3;
         // Masking with 255 makes the signed byte 0 to 255 before shifting; a negative byte would
         // otherwise give a negative index. Example: "Man" (77, 97, 110) gives indices 19, 22, 5,
         // 46, which is TWFu.
         encoded[out] = map[(b1 & 255) >> 2];
         encoded[out + 1] = map[(b1 & 3) << 4 | (b2 & 255) >> 4];
         encoded[out + 2] = map[(b2 & 15) << 2 | (b3 & 255) >> 6];
         encoded[out + 3] = map[b3 & 63];
         out += 4;
      }

      // 61 is the '=' padding character
      int remainder = source.length - end;
      // The remainder is 0, 1 or 2; for 0 the loop has already filled the whole array.
      if (remainder != 1) {
         if (remainder == 2) {
            byte b1 = source[in];
            byte b2 = source[in + 1];
            encoded[out] = map[(b1 & 255) >> 2];
            encoded[out + 1] = map[(b1 & 3) << 4 | (b2 & 255) >> 4];
            encoded[out + 2] = map[(b2 & 15) << 2];
            encoded[out + 3] = 61;
         }
      } else {
         // One leftover byte: 'M' (77) gives indices 19 and 16, so the output ends in TQ==.
         byte b1 = source[in];
         encoded[out] = map[(b1 & 255) >> 2];
         encoded[out + 1] = map[(b1 & 3) << 4];
         encoded[out + 2] = 61;
         encoded[out + 3] = 61;
      }

      return new String(encoded, AppCharsets.DEFAULT_CHARSET);
   }
}
