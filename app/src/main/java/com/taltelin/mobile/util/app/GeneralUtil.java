package com.taltelin.mobile.util.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.taltelin.mobile.util.log.Log;
import com.taltelin.mobile.util.time.DateTimeUtil;

import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;

/**
 * Should not add any code to this for new projects.
 * Should refactor things out to location-specific or domain-specific utils/
 * providers instead.
 */
public final class GeneralUtil {

    private static final String LOG_TAG = "GeneralUtil";

    /**
     * Release Configuration determined mapping.
     */
    @NonNull
    public static ReleaseConfiguration getReleaseConfiguration(Context ctx) {
        // Computed once and cached for the life of the process. There is no locking, so concurrent
        // first calls may each compute it, and they arrive at the same value.
        if (releaseConfigInstance == null) {
            try {
                // Signatures are compared by hashCode() alone.
                Signature[] sigs = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).signatures;

                // stop at the first known signature
                for (Signature sig : sigs) {
                    if (DEBUG_SIGNATURE_HASH_CODE == sig.hashCode()) {
                        releaseConfigInstance = ReleaseConfiguration.DEVELOPMENT;
                        break;
                    } else if (PRODUCTION_SIGNATURE_HASH_CODE == sig.hashCode()) {
                        releaseConfigInstance = ReleaseConfiguration.PRODUCTION;
                        break;
                    } else {
                        // An unknown signature sets the default but does not stop the loop, so a
                        // later known signature still wins.
                        releaseConfigInstance = DEFAULT_RELEASE_CONFIG; // default is Production
                        Log.v(LOG_TAG, "Unexpected signature encountered with hashCode of: '" + sig.hashCode() + "'. Using default value.");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(LOG_TAG, "Unexpected error occurred when examining signatures. " + e.getMessage());
                // A failed package lookup also falls back to PRODUCTION.
                releaseConfigInstance = ReleaseConfiguration.PRODUCTION; //defaults to production release type
            }
        }
        return releaseConfigInstance;

    }

    private static final ReleaseConfiguration DEFAULT_RELEASE_CONFIG = ReleaseConfiguration.PRODUCTION;
    /**
     * The null initializer runs during class initialization, before any static method can be
     * called, even though it is declared below the method.
     */
    private static ReleaseConfiguration releaseConfigInstance = null;
    /**
     * A single match anywhere in the address rejects it.
     */
    private static final String emo_regex = "([\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])";

    /**
     * Compared against Signature.hashCode(). A signature matching neither value gets
     * DEFAULT_RELEASE_CONFIG.
     */
    private static final int DEBUG_SIGNATURE_HASH_CODE = -818760677;
    private static final int PRODUCTION_SIGNATURE_HASH_CODE = 1627117430;

    /**
     * This method determines if the given string is a valid email address.
     *
     * @param email         email address to validate
     * @param emailMaxCount the maximum number of characters that the email can contain
     * @return <code>True</code> if the email address is valid, otherwise <code>False</code>
     */
    public static boolean validateEmailAddress(String email, int emailMaxCount) {

        if (null == email) {

            return false;
        }

        // An emailMaxCount of 0 disables the length limit. A negative value rejects every address.
        if (0 != emailMaxCount && email.length() > emailMaxCount) {

            // Email contains more characters than emailMaxCount

            return false;
        }

        // Ensure that the email address does not contain emoticons

        String pattern = emo_regex;
        Pattern emoticonCheck = Pattern.compile(pattern);
        Matcher m = emoticonCheck.matcher(email);

        if (m.find()) {

            return false;
        }

        // Any exception from the validator is treated as an invalid address.
        try {

            return EmailValidator.getInstance().isValid(email);
        } catch (Exception e) {

            return false;
        }
    }

    public static String buildExpirationDateLabel(Date date) {
        return "Expires: " + DateTimeUtil.formatForDisplay(date);
    }

    /**
     * Check if the given {@code phoneNumber} is a valid phone number.
     *
     * @param phoneNumber Phone number to check
     * @return <code>True</code> if the phone number is a valid phone number format; otherwise,
     * <code>False</code>.
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {

        if (StringUtils.isEmpty(phoneNumber)) {

            return false;
        }

        // All non-digits are stripped first, so formatting is ignored. The rest must be an
        // optional leading 1 plus ten digits whose first is 0 or 2-9: "1 (200) 555-0100" passes,
        // while a ten-digit number starting with 1 fails.
        String digits = phoneNumber.replaceAll("\\D", "");
        return digits.matches("^1?[02-9]\\d{9}$");
    }

    /**
     * Count the non-whitespace characters in the given input string.
     *
     * @param input            The input string
     * @param minLetterNumCount Minimum non-whitespace number required
     * @return <code>True</code> if the input string contains at least minLetterNumCount
     * non-whitespace characters; otherwise, <code>False</code>.
     */
    public static boolean containsMinimumNonWhitespace(String input,
                                                int minLetterNumCount) {

        // A null input throws. Every whitespace character is removed before counting.
        input = input.replaceAll("\\s", "");

        return input.length() >= minLetterNumCount;
    }

    /**
     * Parses the given color string, falling back to the given color resource when it is
     * missing or can't be parsed.
     *
     * @param context Context used to resolve the fallback color
     * @param color Color string to parse
     * @param defaultDrawableId Fallback color resource
     * @return The resulting color
     */
    @ColorInt
    public static int convertStringToColor(Context context, String color, @ColorRes int defaultDrawableId) {
        // The fallback is resolved before parsing, so a missing resource throws even when the
        // string would parse.
        @ColorInt int doneColor = ContextCompat.getColor(context, defaultDrawableId);
        try {
            // A null string keeps the fallback, and a parse failure is swallowed, which also keeps
            // it.
            if (null != color) {
                doneColor = Color.parseColor(color);
            }
        } catch (Exception e) {
        }
        return doneColor;
    }

    /**
     * Takes a phone number, and removes all non numerical characters and
     * leading 1 if there is one.
     *
     * @param phoneNumber the phone number to format
     * @return phoneNumber without any non-numeric characters
     */
    public static String setPhoneNumberToStandardFormat(String phoneNumber) {

        // Null and "" are returned unchanged.
        if (StringUtils.isEmpty(phoneNumber)) {

            return phoneNumber;
        }

        int length = phoneNumber.length();
        String newPhoneNumber = "";
        char digit;
        boolean isFirstDigit = true;

        for (int i = 0; i < length; i++) {

            digit = phoneNumber.charAt(i);

            if (Character.isDigit(digit)) {

                // Only the first digit is checked and dropped if it is '1': "+1 (200) 555-0100"
                // becomes "2005550100", and "11..." loses only one 1.
                if (isFirstDigit) {

                    if (digit != '1') {

                        newPhoneNumber += digit;
                    }

                    isFirstDigit = false;
                } else {

                    newPhoneNumber += digit;
                }
            }
        }

        return newPhoneNumber;
    }

    /**
     * Removes all non numerical characters for phone numbers.
     *
     * @param phoneNumber the phone number to strip
     * @return phone numbers without any non numeric characters
     */
    public static String getPhoneNumberDigits(String phoneNumber) {

        // Null in gives null out.
        return phoneNumber == null ? null : phoneNumber.replaceAll("[^0-9]", "");
    }

    /**
     * HELPER: Generates a random number between the given limits.
     *
     * @param min Minimum limit.
     * @param max Maximum limit.
     * @return A random number between min and max.
     */
    public static int generateRandomInteger(int min, int max) {

        Random rand = new Random();

        // Both limits are inclusive: min 1, max 6 gives 1 to 6. max must be at least min, and max
        // + 1 - min must stay positive, or nextInt throws IllegalArgumentException.
        return rand.nextInt((max + 1) - min) + min;
    }

    /**
     * Given a list of source error messages, build a complete error message
     * with the custom information passed in the order given.
     *
     * @param messages   List of error messages.
     * @param beforeText 1st string to add before all other items.
     * @param afterText  Last string to add after all other items.
     * @param prepend    2nd string to add before each message.
     * @param postpend   3rd string to add after each message.
     * @return A complete error message with custom data in the order given.
     */
    public static String generateCompleteErrorMessage(List<String> messages, String beforeText, String afterText, String prepend, String postpend) {

        // Null or empty messages return "" without beforeText or afterText. Otherwise ["a","b"]
        // with "<", ">", "-", ";" gives "<-a;-b;>", and a null element appends "null".
        String message = "";

        if (messages == null || messages.size() == 0) {

            return message;
        }

        // Begin the message with "beforeText" if applicable.

        if (!StringUtils.isEmpty(beforeText)) {

            message += beforeText;
        }

        // Bind each item in errors message list.

        for (String s : messages) {

            // Bind "prepend" before the item.

            if (!StringUtils.isEmpty(prepend)) {

                message = message + prepend;
            }

            // Bind next item in error message list.

            message = message + s;

            // Bind "postpend" after the item.

            if (!StringUtils.isEmpty(postpend)) {

                message = message + postpend;
            }
        }

        // Bind "afterText" to the end of the error message.

        if (!StringUtils.isEmpty(afterText)) {

            message += afterText;
        }

        return message;
    }

    private GeneralUtil() {

        // Throws even when the constructor is reached by reflection.
        throw new AssertionError(GeneralUtil.class.getSimpleName() + " is non-instantiable.");
    }

    /**
     * use the SDK level and return the name
     * @param sdkLevel SDK level
     * @return name representation of the SDK level being checked.
     */
    public static String getNameForSdkLevel(int sdkLevel) {

        String platform;
        // Some maintenance releases share a name with their base release. Any level without a
        // case, older or newer, yields "The Bleeding Edge".
        switch (sdkLevel) {

            case android.os.Build.VERSION_CODES.CUPCAKE:
                platform = "Cupcake";
                break;

            case android.os.Build.VERSION_CODES.DONUT:
                platform = "Donut";
                break;

            case android.os.Build.VERSION_CODES.FROYO:
                platform = "Froyo";
                break;

            case android.os.Build.VERSION_CODES.HONEYCOMB:
                platform = "Honeycomb";
                break;

            case android.os.Build.VERSION_CODES.HONEYCOMB_MR1:
                platform = "Honeycomb";
                break;

            case android.os.Build.VERSION_CODES.HONEYCOMB_MR2:
                platform = "Honeycomb";
                break;

            case android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH:
                platform = "Ice Cream Sandwich";
                break;

            case android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
                platform = "Ice Cream Sandwich MR1";
                break;

            case android.os.Build.VERSION_CODES.GINGERBREAD:
                platform = "Gingerbread";
                break;

            case android.os.Build.VERSION_CODES.GINGERBREAD_MR1:
                platform = "Gingerbread";
                break;

            case android.os.Build.VERSION_CODES.JELLY_BEAN:
                platform = "Jellybean";
                break;

            case android.os.Build.VERSION_CODES.JELLY_BEAN_MR1:
                platform = "Jellybean MR1";
                break;

            case android.os.Build.VERSION_CODES.JELLY_BEAN_MR2:
                platform = "Jellybean MR2";
                break;

            case android.os.Build.VERSION_CODES.KITKAT:
                platform = "Kitkat";
                break;

            case android.os.Build.VERSION_CODES.LOLLIPOP:
                platform = "Lollipop";
                break;

            case android.os.Build.VERSION_CODES.LOLLIPOP_MR1:
                platform = "Lollipop MR1";
                break;

            case android.os.Build.VERSION_CODES.M:
                platform = "Marshmallow";
                break;

            case android.os.Build.VERSION_CODES.N:
                platform = "Nougat";
                break;

            case android.os.Build.VERSION_CODES.N_MR1:
                platform = "Nougat MR1";
                break;

            case android.os.Build.VERSION_CODES.O:
                platform = "Oreo";
                break;

            case android.os.Build.VERSION_CODES.O_MR1:
                platform = "Oreo MR1";
                break;

            case android.os.Build.VERSION_CODES.P:
                platform = "Pie";
                break;

            default:
                platform = "The Bleeding Edge";
                break;
        }
        return platform;
    }
}
