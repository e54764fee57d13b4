package com.taltelin.mobile.barcode.converter;

import com.taltelin.mobile.barcode.converter.model.BarCodeItem;
import com.taltelin.mobile.barcode.converter.model.UpcTransformResponse;
import com.taltelin.mobile.barcode.converter.model.UpcTransformResponseWithCficCode;

/**
 * Converts a barcode to its Cfic code and rejects barcode types other than
 * Product Item barcodes by throwing an exception.
 * 
 */
public class ConvertAndFilterToCficCode {
    /**
     * Converts given barcode to Cfic.
     * 
     * @param barCode
     *            requested BarCodeItem
     * @return UpcTransformResponseWithCficCode
     */
    public static UpcTransformResponseWithCficCode convertToCficCode(BarCodeItem barCode) {
        // The type filter runs before the length-dependent substring calls, so non-item barcodes
        // stop with the filter's message.
        UpcTransformResponse upcTransformResponse = transformBarCodeAndSymbology(barCode);
        checkBarcodeType(upcTransformResponse);
        String upcALessCheckDigit = dropCheckDigit(upcTransformResponse);
        String cficCode = convertToCfic(upcTransformResponse, upcALessCheckDigit);
        return new UpcTransformResponseWithCficCode(upcTransformResponse, cficCode);
    }

    /**
     * Transform the barcode and symbology.
     * 
     * @param barCode
     *            requested BarCodeItem
     * @return UpcTransformResponse
     */
    public static UpcTransformResponse transformBarCodeAndSymbology(BarCodeItem barCode) {
        return new InputBarcodeSymbologyTransformer(barCode).transformBarCodeAndSymbology();
    }

    /**
     * Check barcode type and filter out other barcode types.
     * 
     * @param upcTransformResponse
     *            UpcTransformResponse
     */
    public static void checkBarcodeType(UpcTransformResponse upcTransformResponse) {
        
        // The type is decided on the transformed value. For example, an RSS_EXPANDED "(8110)..."
        // has lost its parentheses and is tested as a GS1_DATABAR coupon starting with 8110.
        BarcodeType barcodeType = new BarcodeTypeIdentifier(upcTransformResponse.getTransformedUpcInput()).identify();
        if (BarcodeType.ITEM != barcodeType) {
            // Any non-ITEM type ends the conversion with an unchecked exception, coupons and
            // loyalty cards included.
            throw new RuntimeException("Only Product Item barcodes are supported.");
        }
    }

    /**
     * Drop check digit if exists.
     * 
     * @param upcTransformResponse
     *            UpcTransformResponse
     * @return CheckDigit-less UPCA string
     */
    private static String dropCheckDigit(final UpcTransformResponse upcTransformResponse) {
        Symbology symbology = upcTransformResponse.getTransformedUpcInput().getSymbology();
        String upc = upcTransformResponse.getTransformedUpcInput().getBarcode();
        
        // Drop the trailing check digit when the symbology is UPC A or E and shorter than 14
        if ((Symbology.UPC_A == symbology || Symbology.UPC_E == symbology) && upc.length() < 14) {
            // For example, UPC_A 012345678905 becomes 01234567890. An 8-digit UPC_E drops to 7
            // digits, a length convertUpcEToUpcA accepts.
            upc = upc.substring(0, upc.length() - 1);
        // UPC A with 14 digits: drop the last 3 digits
        } else if (Symbology.UPC_A == symbology && upc.length() < 15) {
            upc = upc.substring(0, upc.length() - 3);
        // Same condition as above, so this branch is never taken
        } else if (Symbology.UPC_A == symbology && upc.length() < 15) {
            upc = upc.substring(0, upc.length() - 6);
        } else if (Symbology.EAN_13 == symbology) {
            // Dealing with EAN_13 barcodes which are with check digit.
            upc = upc.substring(0, upc.length() - 1);
        }
        // Pads to 13 characters, e.g. 01234567890 becomes 0001234567890. Returns null for
        // symbologies it does not map, such as CODE_39 or EAN_8.
        return new UpcAConvertor().convertToUpcA(symbology, upc);
    }

    /**
     * Convert to Cfic code.
     * 
     * @param upcTransformResponse
     *            UpcTransformResponse
     * @param upcALessCheckDigit
     *            CheckDigit-less UPCA string
     * @return Cfic code
     */
    private static String convertToCfic(UpcTransformResponse upcTransformResponse, String upcALessCheckDigit) {
        String upcToUse = upcALessCheckDigit;
        String transformedUPC = upcTransformResponse.getTransformedUpcInput().getBarcode();
        Symbology symbology = upcTransformResponse.getTransformedUpcInput().getSymbology();
        final RandomWeightAndMarkdownChecker randomWeightAndMarkdownChecker = new RandomWeightAndMarkdownChecker();

        // Random weight items use their base UPC
        if (randomWeightAndMarkdownChecker.isRandomWeight(upcALessCheckDigit, upcTransformResponse.getTransformedUpcInput().getSymbology())) {
            upcToUse = randomWeightAndMarkdownChecker.getRandomWeightBaseUpc(upcToUse);
        // Normal markdown barcode uses GS1_128 or CODE_128 symbology
        } else if (randomWeightAndMarkdownChecker.isNormalMarkdown(upcTransformResponse)) {
            // Indices 2 to 15 give 14 characters. The transformer's 16-character minimum for
            // GS1_128 and CODE_128 keeps this in range, and the cap below trims the result to 13.
            upcToUse = transformedUPC.substring(2, 16);
        // Else strip the leading three digits and keep up to index 16
        } else if (Symbology.GS1_128 == symbology && transformedUPC.length() >= 16) {
            // 13 characters, indices 3 through 15.
            upcToUse = transformedUPC.substring(3, 16);
        // Code 128: keep the first 13 characters
        } else if (Symbology.CODE_128 == symbology && transformedUPC.length() >= 16) {
            upcToUse = transformedUPC.substring(0, 13);
        }
        // Truncate to at most 13 characters
        if (upcToUse != null && upcToUse.length() > 13) {
            upcToUse = upcToUse.substring(0, 13);
        }
        return upcToUse;
    }

}
