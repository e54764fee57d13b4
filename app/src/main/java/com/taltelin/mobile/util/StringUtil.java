package com.taltelin.mobile.util;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.text.DecimalFormat;

import org.apache.commons.lang3.StringUtils;

public class StringUtil {
    private static final DecimalFormat DOUBLE_WITH_HUNDREDTHS_PRECISION
            = new DecimalFormat("#.##");

    /**
     * Convenience sugar to encode a URI.
     *
     * @param uri  The Uri to encode.
     * @return     The encoded Uri.
     */
    public static String urlEncode(String uri) {
        return Uri.encode(uri);
    }

    /**
     * Formats an immensely repeating or long double to show only two decimal places.
     *
     * @param value the double to format
     * @return a String representation of the formatted double
     */
    public static String formatToHundredthsPrecision(final double value) {
        // "#.##" drops trailing zeros and rounds half-even, with the default locale's decimal
        // separator. Examples: 3.14159 gives "3.14", 2.50 gives "2.5", 2.0 gives "2".
        return DOUBLE_WITH_HUNDREDTHS_PRECISION.format(value);
    }

    /**
     * Determine whether the string consists only of basic Ascii characters.
     * Return true if the String consists only of basic US ascii characters and
     * false otherwise.
     *
     * @param string the string
     * @return true if string consists only of basic US as characters.
     */
    public static boolean isBasicAscii(String string) {
        // An empty string encodes trivially and returns true.
        final CharsetEncoder csEnc = Charset.forName("US-ASCII").newEncoder();
        return csEnc.canEncode(string);
    }

    /**
     * Compare two strings that might contain newlines and spaces
     *
     * @param one the first string
     * @param two the second string
     * @return true if they are the same, ignoring whitespace.
     */
    public static boolean isEqualIgnoreWhiteSpace(final String one, final String two) {
        // A null on either side, even on both sides, gives false rather than equality.
        if (one == null || two == null) {
            return false;
        }

        // Inside the character class, + is a literal, so plus signs are stripped along with
        // whitespace. For example, "a + b" and "ab" compare equal.
        final String clean1 = one.replaceAll("[\\r\\n\\s+]", "");
        final String clean2 = two.replaceAll("[\\r\\n\\s+]", "");

        return clean1.equals(clean2);
    }

    /**
     * Creates single string from an array of Strings.
     *
     * @param sa Yarr! this is the string array
     * @return the constructed string
     */
    public static String convertStringArrayToString(String... sa) {
        if (sa == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        // Example: ("a", "b") gives "[a,b]". An empty array gives "[]", and null elements print as
        // "null".
        for (int i = 0; i < sa.length; i++) {
            sb.append(sa[i]);
            sb.append(((i < (sa.length - 1)) ? "," : ""));
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Returns a string with only the first letter uppercase and the rest lowercase.
     *
     * @param string the string to format
     * @return a string with only the first letter uppercase and the rest
     * lowercase
     */
    public static String formatFirstLetterUpperCase(final String string) {
        final StringBuilder sb = new StringBuilder();
        // This splits on single spaces only, so repeated spaces survive. For example, "hELLO
        // wORLD" gives "Hello  World". Lowercasing uses the default locale, and a null string
        // throws.
        final String[] array = string.toLowerCase().split(" ");

        for (final String arrayString : array) {
            final char[] stringArray = arrayString.toCharArray();
            // Consecutive spaces produce empty words
            if (stringArray.length > 0) {
                stringArray[0] = Character.toUpperCase(stringArray[0]);
            }
            sb.append(new String(stringArray));
            sb.append(" ");
        }
        return sb.toString().trim();
    }

    /**
     * Returns an array with all elements converted to lowercase.
     *
     * @param stringArray array of string elements
     * @return an array with all elements converted to lowercase
     */
    public static String[] formatArrayLowerCase(final String[] stringArray) {
        // This works on a copy, so the caller's array is left unchanged. A null element throws.
        final String[] tempArray = stringArray.clone();

        for (int i = 0; i < tempArray.length; i++) {
            tempArray[i] = tempArray[i].toLowerCase();
        }
        return tempArray;
    }

    /**
     * Formats a phone number for display.
     *
     * @param phone phone
     * @return formatted phone string
     */
    public static String formatPhoneNumber(final String phone) {
        String myPhone = phone;
        if (!StringUtils.isEmpty(myPhone)) {
            // Example: "513.555.1234" becomes "5135551234", then "(5135551234", then "(513)
            // 5551234", and finally "(513) 555-1234". Digits beyond ten stay after the dash. Input
            // with no digits returns "", and null or empty input is returned as is.
            myPhone = myPhone.replaceAll("\\D", "");
            if (myPhone.length() > 0) {
                myPhone = "(" + myPhone;
            }
            if (myPhone.length() > 4) {
                myPhone = myPhone.substring(0, 4) + ") " + myPhone.substring(4);
            }
            if (myPhone.length() > 9) {
                myPhone = myPhone.substring(0, 9) + "-" + myPhone.substring(9);
            }
        }
        return myPhone;
    }

    /**
     * Removes special characters on front and rear of the input string.  Only clears the string before the first
     * and after the last letter, digit, or space character.
     *
     * @param str input string that may possesses an one or mores special characters as a leader and or trailer.
     * @return string with leading and trailing special characters removed.
     */
    public static String trimFrontAndRearSpecChars(final String str) {
        String hasNonSpecDigitOrLetters = "";
        int startPos = 0;
        int endPos = -1;

        StringBuilder builder = new StringBuilder();

        if (!StringUtils.isBlank(str)) {

            char[] characters = str.toCharArray();

            //find first non-spec digit or non-space char
            boolean zeroStart = false;
            // Once zeroStart is set, every later character is kept, so this pass drops only the
            // leading special characters.
            for (char character : characters) {
                if (Character.isLetterOrDigit(character)
                        || Character.isSpaceChar(character) || zeroStart) {
                    zeroStart = true;
                    builder.append(character);
                }
            }
            //find last non-spec digit or non-space char
            hasNonSpecDigitOrLetters = builder.toString();

            if (hasNonSpecDigitOrLetters.length() > 0) {
                char[] qualcharacters = builder.toString().toCharArray();

                final int len = builder.toString().length() - 1;
                endPos = len;
                // Walks back to the last letter, digit or space. Example: "--ab!!" becomes "ab!!"
                // after the first pass, endPos becomes 1, and the result is "ab". Null or blank
                // input returns "".
                for (int i = endPos; i >= 0; --i) {
                    if (Character.isLetterOrDigit(qualcharacters[i])
                            || Character.isSpaceChar(qualcharacters[i])) {
                        endPos = i;
                        break;
                    }
                }
                if (endPos < builder.toString().length() - 1) {
                    // trim extra
                    return builder.toString().substring(startPos, endPos + 1).trim();
                }
            }

        }

        return builder.toString().trim();

    }

    /***
     * Removes special characters from an address, keeping spaces.
     */
    public static String replaceSpecCharForAddress(String str) {
        if (str != null) {
            // Each listed character is removed wherever it appears, not as a sequence. Example:
            // "12 Main St. #4" gives "12 Main St. 4", since the period is not in the list.
            str =
                    StringUtils.replaceChars(str, ":\\/@?%*><" + ";{}[]\"_^~+#$!]", null);
        }
        return str;
    }

    /**
     * Whether or not the string is blank or null.
     */
    public static boolean isNullOrBlank(String src) {
        // trim() only strips characters up to U+0020, so other Unicode spaces count as content.
        return src == null || src.trim().length() == 0;
    }

    public static boolean isNotEmpty(@Nullable String src) {
        return src != null && !src.isEmpty();
    }

    /**
     * Always safely trims {@link String} and returns a lowercase {@link String}.
     */
    @NonNull
    public static String trimWithLowerCase(@Nullable String src) {
        // Null becomes "". Lowercasing uses the default locale.
        return neverNull(src).toLowerCase().trim();
    }

    /**
     * Given a line of text, returns a {@link String} built from any and all non-{@link Character#OTHER_SYMBOL} and
     * non-{@link Character#SURROGATE} chars.
     *
     * @param line - The line of text to clean up.
     */
    public static String removeEmojis(final String line) {
        if (StringUtils.isEmpty(line)) {
            return line;
        }

        final StringBuilder sb = new StringBuilder();
        //check to see if we have emojis
        for (int i = 0; i < line.length(); i++) {
            // This checks one char at a time, so both halves of any surrogate pair are dropped.
            // That removes every supplementary character, not only emoji, plus basic-plane symbols
            // such as U+263A.
            int type = Character.getType(line.charAt(i));
            if (!(type == Character.OTHER_SYMBOL || type == Character.SURROGATE)) {
                sb.append(line.charAt(i));
            } else {
                sb.append(StringUtils.EMPTY);
            }
        }

        return sb.toString().trim();
    }

    /**
     * Will remove emojis and special characters specified by the filter if provided.
     *
     * @param filter Filter regular expression to clean up a {@link String}. Can be null.
     * @param input The line of text to clean up.
     */
    public static String removeSpecialCharactersAndEmojies(final String filter, final String input) {
        String result = input;

        // Emojis are removed even with an empty filter.
        // The filter is applied as a regular expression.
        if (!StringUtils.isEmpty(input)) {
            String filterExpression = filter;
            result = removeEmojis(result);
            if (!StringUtils.isEmpty(filterExpression)) {
                result =  result.replaceAll(filterExpression, StringUtils.EMPTY).trim();
            }
        }

        return result;
    }

    /***
     * Give back empty if null, otherwise give string
     */
    @NonNull
    public static String neverNull(@Nullable String string) {
        return string == null ? "" : string;
    }
}
