package com.taltelin.mobile.barcode.converter.model;

/**
 * The scanned barcode as it was read and as the symbology transformer normalised it.
 */
public class UpcTransformResponse {
    private final RecognizedUpcInput originalUpcInput;
    private final RecognizedUpcInput transformedUpcInput;

    public UpcTransformResponse(RecognizedUpcInput originalUpcInput, RecognizedUpcInput transformedUpcInput) {
        this.originalUpcInput = originalUpcInput;
        this.transformedUpcInput = transformedUpcInput;
    }

    public RecognizedUpcInput getOriginalUpcInput() {
        return originalUpcInput;
    }

    public RecognizedUpcInput getTransformedUpcInput() {
        return transformedUpcInput;
    }
}
