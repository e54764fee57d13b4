package com.taltelin.mobile.giftcard.ocr;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Used by Gift Card Scan flow
 */
public class OcrDetectorProcessor implements Detector.Processor<TextBlock> {

    private String cardNumber = null;
    private String pin = null;

    private Callback callback;
    private boolean resultsDelivered = false;

    /**
     * OcrDetectorProcessor constructor
     *
     * @param callback callback function to call providing the result
     */
    OcrDetectorProcessor(Callback callback) {
        this.callback = callback;
    }

    /**
     * Gets triggered when detections made, sets the appropriate field
     * and posts result if each field is set
     *
     * @param detections passed in detections
     */
    @Override
    public void receiveDetections(Detector.Detections<TextBlock> detections) {
        // Finds 19 digits in a row anywhere in the block, and group(1) keeps only those digits.
        // The leading .* is greedy, so a longer run gives its last 19 digits. For example, 20
        // digits "1" + "2345678901234567890" yields "2345678901234567890".
        Pattern pattern = Pattern.compile(".*(\\d{19}).*");
        // The whole stripped block must be exactly four digits. This is tested only when the card
        // pattern fails, so a block with 19 or more digits is never taken as a PIN.
        Pattern pinPattern = Pattern.compile("\\d{4}");

        SparseArray<TextBlock> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); i++) {
            // Whitespace is removed first, so digits split by spaces or line breaks still match as
            // one run.
            String value = stripWhiteSpaces(items.valueAt(i).getValue());
            Matcher match = pattern.matcher(value);
            Matcher pinMatch = pinPattern.matcher(value);
            if (match.matches()) {
                cardNumber = match.group(1);
            } else if (pinMatch.matches()) {
                pin = value;
            }
            // Checked after each block. The card number and PIN may come from different blocks or
            // from different receiveDetections calls, because both fields keep their values across
            // calls.
            if (shouldDeliverResults()) {
                // Set before the callback so that only one Result is ever delivered per instance.
                // Later matches still overwrite the fields but are never reported.
                resultsDelivered = true;
                callback.deliverResult(new Result(cardNumber, pin));
            }
        }
    }

    /**
     * Returns a boolean describing whether or not results should be delivered
     *
     * @return whether both the pin and card num are populated
     */
    private boolean shouldDeliverResults() {
        return !resultsDelivered && (cardNumber != null) && (pin != null);
    }

    /**
     * utility for removing white spaces from input strings
     *
     * @param input a string to strip white spaces from
     * @return the input string without any white spaces
     */
    private String stripWhiteSpaces(String input) {
        // Null text becomes "", which matches neither pattern.
        return input != null ? input.replaceAll("\\s+", "") : "";
    }

    @Override
    public void release() {
        // do nothing here, we do not need to release
    }

    public static class Result {
        private String cardNumber;
        private String pin;

        public Result(String cardNumber, String pin) {
            this.cardNumber = cardNumber;
            this.pin = pin;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public String getPin() {
            return pin;
        }
    }

    interface Callback {
        void deliverResult(@NonNull Result result);
    }
}
