/*
 * Turns a scanned item's type name and code into a response that pairs the original input with a
 * normalized symbology and barcode. It first validates the symbology and barcode, including the
 * minimum length for the incoming symbology. It then applies rewrites in order: RSS variants
 * become GS1_DATABAR, interleaved becomes UPC_A, UPC_A and UPC_E are trimmed, and ITF is relabeled
 * INTERLEAVED. A final digit check follows. Each failure throws RuntimeException.
 */
package com.taltelin.mobile.barcode.converter;

import com.taltelin.mobile.barcode.converter.model.BarCodeItem;
import com.taltelin.mobile.barcode.converter.model.RecognizedUpcInput;
import com.taltelin.mobile.barcode.converter.model.UpcTransformResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * This class is responsible for transforming input barcode and symbology to a
 * format that has more meaning in the business world.
 * 
 */
public class InputBarcodeSymbologyTransformer {

    private BarCodeItem item = null;

    /**
     * Constructor.
     * @param item barcode item.
     */
    public InputBarcodeSymbologyTransformer(BarCodeItem item) {
        this.item = item;
    }

    /**
     * @return transformed barcode and symbology
     */
    public UpcTransformResponse transformBarCodeAndSymbology() {

        // validate input.
        Symbology inputSym = Symbology.getCode(item.getType());
        String inputBarcode = item.getCode();
        // Holds the untouched input, which becomes the first half of the response.
        RecognizedUpcInput input = new RecognizedUpcInput(inputSym, inputBarcode);

        if (inputSym == null) {
            throw new RuntimeException("Symbology cannot be null");
        }
        if (StringUtils.isEmpty(inputBarcode)) {
            throw new RuntimeException("Input Barcode cannot be null");
        }
        // Measured before any rewrite, so RSS_EXPANDED needs 24 characters including parentheses
        // that are removed later.
        if (inputBarcode.length() < inputSym.getMinLength()) {
            throw new RuntimeException("Min Length expected for " + inputSym + " is " + inputSym.getMinLength());
        }

        // symbology transformations.
        Symbology symbology;
        // Parentheses are removed, so "(01)12345678901234" becomes "0112345678901234".
        if (Symbology.RSS_EXPANDED == inputSym) {
            symbology = Symbology.GS1_DATABAR;
            inputBarcode = inputBarcode.replace("(", "");
            inputBarcode = inputBarcode.replace(")", "");
        } else {
            symbology = inputSym;
        }
        // Prefixing "01" turns a 14-digit RSS_14 value into 16 characters, the shape
        // convertGs1DatabarToUpcA strips back to the GTIN.
        if (Symbology.RSS_14 == symbology) {
            symbology = Symbology.GS1_DATABAR;
            inputBarcode = "01" + inputBarcode;
        }
        // Interleaved codes keep their last 12 characters, so "10012345678905" becomes
        // "012345678905". UPC_A keeps its first 12. ITF is handled after this step, so it ends as
        // INTERLEAVED, not UPC_A.
        if (Symbology.INTERLEAVED == symbology) {
            symbology = Symbology.UPC_A;
            while (inputBarcode.length() > 12) {
                inputBarcode = inputBarcode.substring(1);
            }
        } else if (Symbology.UPC_A == symbology && inputBarcode.length() > 12) {
            inputBarcode = inputBarcode.substring(0, 12);
        }
        // The minimum length already guarantees at least 14, and this check requires exactly 14.
        if (Symbology.ITF == symbology) {
            symbology = Symbology.INTERLEAVED;
            if (inputBarcode.length() != 14) {
                throw new RuntimeException("ITF Barcodes should follow ITF-14 standards with 14 digits");
            }
        }

        // Shorten UPC_E barcodes longer than 8 characters to 7 or 8 characters.
        if (Symbology.UPC_E == symbology && inputBarcode.length() > 8) {
            // A length of 9 or 12 keeps the first 7 characters, and any other length over 8 keeps
            // 8. For example, "012345678" becomes "0123456".
            inputBarcode = inputBarcode.substring(0, inputBarcode.length() == 9 || inputBarcode.length() == 12 ? 7 : 8);
        }

        // check if numeric when barcode and symbology are numeric
        if (symbology.isNumeric() && !StringUtils.isNumeric(inputBarcode)) {
            // The check uses the rewritten symbology and barcode, while the message names the
            // original symbology.
            throw new RuntimeException(inputSym + " Barcode must contain only digits");
        }

        // Returns the original and normalized inputs together.
        return new UpcTransformResponse(input, new RecognizedUpcInput(symbology, inputBarcode));
    }

}
