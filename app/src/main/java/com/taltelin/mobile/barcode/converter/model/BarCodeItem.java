/*
 * Holds a barcode's symbology type and code value, built directly, copied from another item, or
 * parsed from one delimited string. createBarCodeItem splits the input at the first delimiter into
 * type then code and hands that pair to the array constructor.
 */
package com.taltelin.mobile.barcode.converter.model;

import java.util.Arrays;
import java.util.regex.Pattern;

public class BarCodeItem {
    private String code;
    private String type;

    public BarCodeItem() {
    }

    public BarCodeItem(String code, String type) {
        this.code = code;
        this.type = type;
    }

    public BarCodeItem(BarCodeItem barCodeItem) {
        this.code = barCodeItem.getCode();
        this.type = barCodeItem.getType();
    }

    /**
     * Element 0 becomes the type and element 1 the code; an array shorter than two throws
     * ArrayIndexOutOfBoundsException.
     */
    public BarCodeItem(String[] strings) {
        final String[] copy = Arrays.copyOf(strings, strings.length);
        this.type = copy[0];
        this.code = copy[1];
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public static BarCodeItem createBarCodeItem(String barcode, String deli) {
        if (barcode != null && barcode.contains(deli)) {
            // Pattern.quote makes the delimiter literal, and limit 2 keeps later delimiters in the
            // code: "EAN13|12|34" split on "|" gives type "EAN13", code "12|34".
            String[] barcodeGroup = barcode.split(Pattern.quote(deli), 2);
            if (barcodeGroup != null && barcodeGroup.length == 2) {
                return new BarCodeItem(barcodeGroup);
            }
        }
        // Also reached when barcode is null.
        throw new RuntimeException("Input should contain [symbology" + deli + "barcode]");
    }


    @Override
    public String toString() {
        return "BarCodeItem{" +
                "code='" + code + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
