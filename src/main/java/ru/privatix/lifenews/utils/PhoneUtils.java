/*
 * Cleans, formats and masks phone numbers with libphonenumber. normalize works on the string
 * alone: it keeps digits and '+', rewrites domestic forms that start with 8 or 9 into +7, and puts
 * one '+' in front. The instance methods parse with no default region, so only input that carries
 * '+' and a country code can parse. toE164 gives the E.164 form or "", and parseAndValidate gives
 * the international form used for display. mask builds on parseAndValidate and hides part of that
 * display form.
 */
package ru.privatix.lifenews.utils;

import android.content.Context;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil.PhoneNumberFormat;
import io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber;

import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.CharRange;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class PhoneUtils {

    public final PhoneNumberUtil phoneUtil;

    /**
     * Three digits and a hyphen; in "+7 912 345-67-89" this is "345-", which the block mask
     * replaces.
     */
    public static final Regex prefixRegex = new Regex("\\d{3}-");
    /**
     * Matches each digit that has at most three digits after it, together with an optional hyphen
     * before it. This covers the last four digits and the hyphens in front of them.
     */
    public static final Regex digitMaskRegex = new Regex("(-)?\\d(?=(?:\\D*\\d){0,3}\\D*$)");

    /**
     * Digits and '+' only; normalize drops every other character.
     */
    public static final Set allowedChars =
        SetsKt.plus(CollectionsKt.toSet(new CharRange('0', '9')), '+');

    /**
     * Phone metadata is read from the app assets (the library's metadata files), cached by region
     * and by country code.
     */
    public PhoneUtils(final Context context) {
        this.phoneUtil = PhoneNumberUtil.createInstance(context);
    }

    /**
     * The validity flag is ignored: the formatted text, or the raw input if parsing failed, is
     * always masked. A "+7" template such as "+7 912 345-67-89" becomes "+7 912 ··· 67-89". Any
     * other template has its last four digits passed to PhoneMaskFunction.
     */
    public static final String mask(final PhoneUtils phoneUtils, final String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        final Pair result = (Pair) phoneUtils.parseAndValidate(input);
        final String template = (String) result.component2();
        // Both conditions are needed: a "+7" template with no "ddd-" block falls back to the
        // last-four-digit mask.
        if (!StringsKt.startsWith(template, "+7", false) || !prefixRegex.containsMatchIn(template)) {
            return digitMaskRegex.replace(template, new PhoneMaskFunction('·'));
        }
        return prefixRegex.replaceFirst(template, StringsKt.repeat(String.valueOf('·'), 3) + " ");
    }

    public static final kotlin.Pair<String, Integer> normalize(final String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        final StringBuilder formattedInput = new StringBuilder();
        final int length = input.length();
        int i = 0;
        int i2;
        while (i < length) {
            final char charAt = input.charAt(i);
            i2 = i + 1;
            if (allowedChars.contains(charAt)) {
                formattedInput.append(charAt);
            }
            i = i2;
        }
        final String value = formattedInput.toString();
        Intrinsics.checkNotNullExpressionValue(value, "toString(...)");
        String normalized = value;
        String number = value;
        // If no digits or '+' are left, number becomes null and normalized stays "". The pair is
        // then ("", -input.length()), so "abc" gives ("", -3).
        if (value.length() <= 0) {
            number = null;
        }
        if (number != null) {
            i = number.length();
            Character charAt = number.length() == 0 ? null : Character.valueOf(number.charAt(0));
            // An 11-character number that starts with 8 swaps that 8 for +7. "8 (912) 345-67-89"
            // filters to "89123456789" and becomes "+79123456789"; a lone "8" becomes "+7".
            if (charAt != null && charAt == '8' && CollectionsKt.listOf(new Integer[]{1, 11}).contains(i)) {
                if (number.length() > 0) {
                    number.charAt(0);
                    final String substring = number.substring(1);
                    Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                    number = "+7".concat(substring);
                }
            } else {
                // A 10-character number that starts with 9 gets +7 in front, so "9123456789"
                // becomes "+79123456789"; a lone "9" becomes "+79".
                if (charAt != null && charAt == '9' && CollectionsKt.listOf(new Integer[]{1, 10}).contains(i)) {
                    if (number.length() > 0) {
                        number.charAt(0);
                        final String substring2 = number.substring(1);
                        Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
                        number = "+79".concat(substring2);
                    }
                }
            }
            // Every '+' is removed and one is put back in front, so "+7+9" and "79" both become
            // "+79". Numbers of other lengths change only in this way.
            normalized = "+".concat(number.replace("+", ""));
        }
        // The second value is the change in length. The 17-character "8 (912) 345-67-89" gives the
        // 12-character "+79123456789", so -5; the value is positive when characters were added.
        return new kotlin.Pair<>(normalized, normalized.length() - input.length());
    }

    public final String toE164(String phone) {
        Intrinsics.checkNotNullParameter(phone, "phone");
        try {
            PhoneNumberUtil phoneUtil = this.phoneUtil;
            // With a null region, input without a leading '+' and country code throws
            // NumberParseException, so "89123456789" gives "".
            return phoneUtil.format(phoneUtil.parse(phone, null), PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            return "";
        }
    }

    /**
     * Empty input returns (false, "") without calling the library. If parse throws, the unchanged
     * input comes back with false.
     */
    public final kotlin.Pair<Boolean, String> parseAndValidate(String phone) {
        PhoneNumberUtil phoneUtil = this.phoneUtil;
        Intrinsics.checkNotNullParameter(phone, "phone");
        if (phone.length() == 0) {
            return new kotlin.Pair(false, "");
        }
        try {
            PhoneNumber number = phoneUtil.parse(phone, null);
            // INTERNATIONAL format keeps the country code and grouping, such as "+7 912
            // 345-67-89", and this is the template that mask works on.
            String region = phoneUtil.format(number, PhoneNumberFormat.INTERNATIONAL);
            Intrinsics.checkNotNullExpressionValue(region, "format(...)");
            phone = region;
            boolean isValid = phoneUtil.isValidNumber(number);
            return new kotlin.Pair(isValid, phone);
        } catch (NumberParseException exception) {
            return new kotlin.Pair(false, phone);
        }
    }
}
