package com.taltelin.mobile.barcode.converter;

import org.apache.commons.lang3.StringUtils;

/**
 * Convert different formatted barcodes to a canonical UPC-A (unique worldwide)
 * format of UDM
 * 
 */
public class UpcAConvertor {

    /**
     * Convert to UPC-A. \n UPC-A standard is as follows: \n
     * ------------------------------------------------------------- \n
     * NS|IIIIIIIIIII|C| 'NS' number system character (first digit in
     * barcode) \n 'IIIIIIIIIII' item number \n 'C' check character (last digit
     * in barcode).
     * 
     * @param symbology
     *            the type of barcode
     * @param barcode
     *            the barcode
     * @return the corresponding UPC-A representation
     */
    public String convertToUpcA(Symbology symbology, String barcode) {
        // Null, empty or non-numeric input yields null, and a null result skips the padding below.
        if (!(StringUtils.isNotEmpty(barcode) && StringUtils.isNumeric(barcode))) {
            barcode = null;
        } else if (Symbology.UPC_A == symbology 
                || Symbology.INTERLEAVED == symbology
                || Symbology.EAN_13 == symbology 
                || Symbology.GS1_128 == symbology) {
            // do nothing in all these cases (may have to even pad in case of
            // invalid data where barcode value is ONLY 11 digit).
        } else if (Symbology.UPC_E == symbology) {
            barcode = convertUpcEToUpcA(barcode);
        } else if (Symbology.CODE_128 == symbology) {
            barcode = convertEan128ToUpcA(barcode);
        } else if (Symbology.GS1_DATABAR == symbology) {
            barcode = convertGs1DatabarToUpcA(barcode);
        } else {
            // CODE_39, EAN_8, ITF and the RSS types are not mapped here and yield null.
            barcode = null;
        }

        //Some exceptions need left padding.
        if (barcode != null) {
            // leftPad only lengthens. Ten digits gain three zeros, but a value longer than 13
            // characters, such as a pass-through GS1_128, stays as it is.
            barcode = StringUtils.leftPad(barcode, 13, "0");
        }
        return barcode;
    }

    /**
     * Then converts GS1 Databar code to UPC_A.
     * @param origBarcodeValue error corrected barcode value.
     * @return UPCA value
     */
    public String convertGs1DatabarToUpcA(final String origBarcodeValue) {
        StringBuilder gtinTag = new StringBuilder();
        // Null input returns an empty string. With 01 and at least 16 characters, the 14
        // characters after 01 are taken, e.g. 0100012345678905 gives 00012345678905. Any other
        // value passes through whole.
        if (origBarcodeValue != null) {
            if (origBarcodeValue.startsWith("01") && origBarcodeValue.length() >= 16) {
                gtinTag.append(origBarcodeValue.substring(2, 16));
            } else {
                gtinTag.append(origBarcodeValue);
            }
        }
        return gtinTag.toString();
    }
    
    /**
     * Converts a 6 or 7 digit UPC-E value to UPC-A.
     * 
     * @param upcETagValue
     *            value to be converted
     * @return converted string.
     */
    public String convertUpcEToUpcA(final String upcETagValue) {
        /* select on length */
        StringBuilder origUpcA = new StringBuilder();
        // Only 6 or 7 characters are converted, and any other length returns an empty string. With
        // 7 characters the first one is the number system digit and is dropped.
        if (upcETagValue != null && (upcETagValue.length() == 6 || upcETagValue.length() == 7)) {
            String removedSys = upcETagValue;
            if (upcETagValue.length() == 7) {
                removedSys = removedSys.substring(1);
            }
            // The sixth digit selects the expansion rule.
            String lastDigit = removedSys.substring(5);
            // At most one of the three rules appends: one for 0 to 2, one for 3 and one for 4.
            // Each rule, like the fallback for 5 to 9, yields 10 digits, e.g. 123450 gives
            // 1200000345 and 123455 gives 1234500005.
            processUpcETypeOne(origUpcA, removedSys, lastDigit);
            processUpcETypeTwo(origUpcA, removedSys, lastDigit);
            processUpcETypeThree(origUpcA, removedSys, lastDigit);
            if (origUpcA.length() == 0) {
                origUpcA.append(removedSys.substring(0, 5));
                origUpcA.append("0000");
                origUpcA.append(lastDigit);
            }
        }
        return origUpcA.toString();
    }

    /**
     * Converts the Barcode encoded in EAN128 format to the UPC various format.
     * For barcodes of at least 16 characters, the characters from index 2 to 15
     * are used; otherwise "0" is returned.
     * 
     * @param origBarcodeValue
     *            error corrected barcode value.
     * @return the UPCA value
     */
    private String convertEan128ToUpcA(final String origBarcodeValue) {
        StringBuilder gtinTag = new StringBuilder();
        if (origBarcodeValue != null && origBarcodeValue.length() >= 16) {
            // Takes 13 characters, indices 2 through 14, e.g. 0100012345678905 gives
            // 0001234567890. Shorter input gives 0, which convertToUpcA pads to thirteen zeros.
            gtinTag.append(origBarcodeValue.substring(2, 15));
        } else {
            gtinTag.append("0");
        }
        return gtinTag.toString();
    }

    /**
     * @param origUpcA
     *            original upc A
     * @param removedSys
     *            string
     * @param lastDigit
     *            digit
     */
    private void processUpcETypeOne(final StringBuilder origUpcA, final String removedSys, final String lastDigit) {
        /* type 1 formula check */
        if ("0".equals(lastDigit) || "1".equals(lastDigit) || "2".equals(lastDigit)) {
            /* apply formula */
            origUpcA.append(removedSys.substring(0, 2));
            origUpcA.append(lastDigit);
            origUpcA.append("0000");
            origUpcA.append(removedSys.substring(2, 5));
        }
    }

    /**
     * @param origUpcA
     *            original upc A
     * @param removedSys
     *            string
     * @param lastDigit
     *            digit
     */
    private void processUpcETypeTwo(final StringBuilder origUpcA, final String removedSys, final String lastDigit) {
        /* type 2 formula check */
        if ("3".equals(lastDigit)) {
            /* apply formula */
            origUpcA.append(removedSys.substring(0, 3));
            origUpcA.append("00000");
            origUpcA.append(removedSys.substring(3, 5));
        }
    }

    /**
     * @param upcA
     *            original upc a
     * @param removedSys
     *            string
     * @param lastDigit
     *            digit
     */
    private void processUpcETypeThree(final StringBuilder upcA, final String removedSys, final String lastDigit) {
        /* type 3 formula check */
        if ("4".equals(lastDigit)) {
            /* apply formula */
            upcA.append(removedSys.substring(0, 4));
            upcA.append("00000");
            upcA.append(removedSys.substring(4, 5));
        }
    }

    /**
     * Generate check digit. \n The Check digit is computed using the
     * "Modulo-10 algorithm".
     * 
     * @param upcA
     *            transformed upcA
     * @return check digit
     */
    public String generateUpcACheckDigit(final String upcA) {
        // Needs at least 2 characters with only digits after them, or substring or parseInt
        // throws. For example, 0003600029145 gives a weighted sum of 14 times 3 plus 16, which is
        // 58, so the check digit is 2.
        int sum = 0;
        /*
         * the first two characters are omitted and the check character is
         * calculated on the remaining characters.
         */
        String tmp = upcA.substring(2);

        // Odd positioned digits are added and multiplied with 3
        int oddPosSum = 0;
        // We add even positioned digits
        int evenPosSum = 0;

        // Here we identify even odd positioned digits
        for (int x = 0; x < tmp.length(); x++) {
            int num = Integer.parseInt((tmp.substring(x, (x + 1))));
            // Index 0 is the first weighted position, tripled below.
            if (x % 2 == 0) {
                // since we are starting from 0, this is considered odd
                oddPosSum += num;
            } else {
                evenPosSum += num;
            }
        }

        /*
         * we add odd positioned digits and multiply with 3 and will add to even-
         * positioned digits
         */
        sum = oddPosSum * 3;
        sum = sum + evenPosSum;

        /*
         * the check digit is the value that makes the sum a multiple of 10
         */
        int check = 0;
        int remainder = sum % 10;
        // A sum that is already a multiple of 10 gives 0 rather than 10, so the result stays one
        // digit.
        check = remainder > 0 ? (10 - remainder) : remainder;
        return String.valueOf(check);
    }

}
