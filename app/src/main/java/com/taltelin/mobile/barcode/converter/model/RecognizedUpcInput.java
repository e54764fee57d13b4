/*
 * Immutable pairing of a symbology with the barcode string. Both are set once in the constructor
 * and read back through plain getters.
 */
package com.taltelin.mobile.barcode.converter.model;

import com.taltelin.mobile.barcode.converter.Symbology;

/**
 * A barcode value together with the symbology it was read (or transformed) as.
 */
public class RecognizedUpcInput {
    private final Symbology symbology;
    private final String barcode;

    public RecognizedUpcInput(Symbology symbology, String barcode) {
        this.symbology = symbology;
        this.barcode = barcode;
    }

    public Symbology getSymbology() {
        return symbology;
    }

    public String getBarcode() {
        return barcode;
    }

    @Override
    public String toString() {
        // A null field prints as "null". The barcode is quoted, so leading or trailing spaces stay
        // visible in logs.
        return "RecognizedUpcInput{symbology=" + symbology + ", barcode='" + barcode + "'}";
    }
}
