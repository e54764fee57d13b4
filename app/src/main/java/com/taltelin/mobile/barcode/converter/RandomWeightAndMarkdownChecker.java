package com.taltelin.mobile.barcode.converter;

import com.taltelin.mobile.barcode.converter.model.UpcTransformResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * This class attempts to identify random weight and normal mark down codes.
 * 
 * 
 */
public class RandomWeightAndMarkdownChecker {
    /**
     * Verify if this is a random weight only barcode by looking on prefix &
     * max-length 13.
     * 
     * @param upc
     *            UPC to check for random weight
     * @param symbology
     *            symbology of the input barcode
     * @return true if random weight
     */
    public boolean isRandomWeight(String upc, Symbology symbology) {
        // Expects the 13-character padded UPC. A leading 2 alone counts only for EAN_13. A null or
        // non-numeric upc gives false.
        return (
                Symbology.UPC_A == symbology || Symbology.EAN_13 == symbology) 
                && StringUtils.isNumeric(upc) 
                && upc.length() < 14 
                && (
                    upc.startsWith("002") 
                    || upc.startsWith("02") 
                    || (Symbology.EAN_13 == symbology && upc.startsWith("2")));
    }

    /**
     * Get random weight base UPC. The base UPC is the first 9 digits (when the
     * UPC starts with 002) or the first 8 digits, right padded with zeroes.
     * 
     * @param upc
     *            UPC to transform
     * @return base UPC (13 digit)
     */
    public String getRandomWeightBaseUpc(String upc) {
        // Needs at least 8 characters, or 9 when the UPC starts with 002, or substring throws. For
        // example, 0002123451234 keeps 000212345 and becomes 0002123450000, and 0212345678901
        // keeps 02123456 and becomes 0212345600000.
        String base = upc.substring(0, 8);
        return StringUtils.rightPad(upc.startsWith("002") ? upc.substring(0, 9) : base, 13, "0");
    }

    /**
     * Identifies normal markdown barcodes: GS1_128 or CODE_128 barcodes starting with 92.
     * 
     * @param upcTransformResponse Handle for barcode
     * @return true if its normal markdown
     */
    public boolean isNormalMarkdown(UpcTransformResponse upcTransformResponse) {
        String transformedUPC = upcTransformResponse.getTransformedUpcInput().getBarcode();
        Symbology symbology = upcTransformResponse.getTransformedUpcInput().getSymbology();
        // StringUtils.startsWith returns false for a null barcode instead of throwing.
        return (Symbology.GS1_128 == symbology || Symbology.CODE_128 == symbology) 
                && StringUtils.startsWith(transformedUPC, "92");
    }
}
