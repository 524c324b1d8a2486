/*
 * Maps cursor positions between an original and a transformed text by counting characters of the
 * transformed text that lie in a skip set; both directions scan only the transformed text.
 */
package ru.privatix.lifenews.domain.api;

import androidx.compose.ui.text.input.OffsetMapping;

import java.util.Set;

import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class FilteredOffsetMapping implements OffsetMapping {
    public final String originalText;
    public final Set skipChars;
    public final String transformedText;

    public FilteredOffsetMapping(String originalText, Set skipChars, String transformedText) {
        this.originalText = originalText;
        this.skipChars = skipChars;
        this.transformedText = transformedText;
    }

    @Override
    public int originalToTransformed(int offset) {
        // Stops once the number of skip characters seen reaches the offset; e.g. with '-' skipped,
        // "a-b" and offset 1 counts 'a' and the dash, then returns 1 + 1 = 2.
        int removedCount = 0;
        int originalCount = 0;
        int length = this.transformedText.length();
        for (int index = 0; index < length; index++) {
            char ch = this.transformedText.charAt(index);
            if (removedCount >= offset) {
                break;
            }
            Character chOf = ch;
            if (this.skipChars.contains(chOf)) {
                removedCount++;
            } else {
                originalCount++;
            }
        }
        // Clamped to the transformed length, e.g. 12 on a 10-character text becomes 10.
        return RangesKt.coerceIn(originalCount + offset, 0, this.transformedText.length());
    }

    @Override
    public int transformedToOriginal(int offset) {
        String strG1 = StringsKt.take(this.transformedText, offset);
        // Counts skip characters within the first offset characters; e.g. "a-b" with offset 2
        // gives 1.
        int i2 = 0;
        int i3 = 0;
        while (i2 < strG1.length()) {
            int i4 = i3 + 1;
            if (this.skipChars.contains(Character.valueOf(strG1.charAt(i2)))) {
                i3 = i4;
            }
            i2++;
        }
        // Clamped to the length of the original text.
        return RangesKt.coerceIn(i3, 0, this.originalText.length());
    }
}
