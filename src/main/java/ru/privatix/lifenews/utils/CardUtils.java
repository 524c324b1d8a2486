/*
 * Formats card numbers. digitsOnly keeps at most 19 digits, and insertSeparator splits text into
 * fixed-size blocks. mask groups the input in fours and then rewrites the grouped string through
 * CardMaskFunction, giving it each regex match and a mask of four copies of the given character.
 */
package ru.privatix.lifenews.utils;

import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.CharRange;

public final class CardUtils {
    public static final Set digits = CollectionsKt.toSet(new CharRange('0', '9'));

    public static final String mask(final String input, final char c) {
        Intrinsics.checkNotNullParameter(input, "input");
        // Строка маски из 4 символов
        final String mask = StringsKt.repeat(String.valueOf(c), 4);
        // Добавляем разделитель каждые 4 символа
        final String cardhash = CardUtils.insertSeparator(input, 4, ' ');
        // Маскируем
        final Regex regex = new Regex("^(\\S+)(?: (\\S+))*");
        // The pattern matches the whole grouped string from its start. Group 1 holds the first
        // block and group 2 the last, because a repeated group keeps only its final capture: for
        // "1234 5678 9012", group 2 is "9012". A single block leaves group 2 null.
        String cardhashmasked = regex.replace(cardhash, new CardMaskFunction(mask));
        return cardhashmasked;
    }

    public static final String insertSeparator(final String input, final int partSize, final char separator) {
        Intrinsics.checkNotNullParameter(input, "input");
        final StringBuilder formattedInput = new StringBuilder();
        final int length = input.length();
        int i = 0;
        int i2;
        while (i < length) {
            final char charAt = input.charAt(i);
            i2 = i + 1;
            formattedInput.append(charAt);
            // A separator goes after every partSize-th character but never after the last one, so
            // "12345678" with size 4 gives "1234 5678" with no trailing space. A partSize of 0
            // throws ArithmeticException from the modulo once the input has three or more
            // characters.
            if (i > 0 && i < input.length() - 1 && i2 % partSize == 0) {
                formattedInput.append(separator);
            }
            i = i2;
        }
        final String value = formattedInput.toString();
        Intrinsics.checkNotNullExpressionValue(value, "toString(...)");
        return value;
    }

    public static final String digitsOnly(final String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        final StringBuilder formattedInput = new StringBuilder();
        final int length = input.length();
        int i = 0;
        int i2;
        while (i < length) {
            i2 = i + 1;
            final char charAt = input.charAt(i);
            // Character.isDigit also accepts non-ASCII digits, such as Arabic-Indic ones. For
            // example, "4111-1111-1111-1111" becomes "4111111111111111".
            if (Character.isDigit(charAt)) {
                formattedInput.append(charAt);
            }
            i = i2;
        }
        final String value = formattedInput.toString();
        Intrinsics.checkNotNullExpressionValue(value, "toString(...)");
        // Keeps the first 19 digits; shorter results come back whole.
        return StringsKt.take(value, 19);
    }

}
