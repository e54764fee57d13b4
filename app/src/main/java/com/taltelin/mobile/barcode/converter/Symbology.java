package com.taltelin.mobile.barcode.converter;

/**
 * Defines well known symbologies that can be encountered by scanners.
 * 
 */
public enum Symbology {
    /**
     * UPC_A symbology.
     */
    UPC_A("UPC_A", (byte) 1, 12, true), 
    /**
     * UPC_E symbology. Min Length is 7 for including check digit.
     */
    UPC_E("UPC_E", (byte) 2, 7, true),
    
    /**
     * EAN_8 symbology.
     */
    EAN_8("EAN_8", (byte) 0x10, 0, true),
    
    /**
     * EAN_13 symbology.
     */
    EAN_13("EAN_13", (byte) 9, 12, true),
    
    /**
     * Code 3 of 9 symbology. Min length is 0 as length is not a requirement.
     */
    CODE_39("CODE_39", (byte) 0x0B, 0, true),
    
    /**
     * Code 128 symbology. Min length is 16.
     */
    CODE_128("CODE_128", (byte) 15, 16, true),
    
    /**
     * InterLeaved 2 of 5 symbology. Min length is 2.
     */
    INTERLEAVED("INTERLEAVED", (byte) 0x0A, 2, true),
    
    /**
     * GS1 128 Elements (includes UCC 128, EAN 128, GS1-128,). Min 16 chars.
     */
    GS1_128("GS1_128", (byte) 0x0C, 16, true),
    
    /**
     * GS1 DataBar symbology. Min length is 14.
     */
    GS1_DATABAR("GS1_DATABAR", (byte) 0x0E, 14, true),
    
    /**
     * ITF_14. This barcode is converted into InterLeaved. Requires exactly 14 chars.
     */
    ITF("ITF", (byte) 00, 14, true),
    
    /**
     * Restricted Symbology 14. This barcode is converted into GS1_DATABAR by the converter code.
     * Min Length is 14.
     */
    RSS_14("RSS_14", (byte) 00, 14, true),
    
    /**
     * Restricted Symbology Expanded. This barcode is converted into GS1_DATABAR by the converter code.
     * Min 24 chars.
     */
    RSS_EXPANDED("RSS_EXPANDED", (byte) 00, 24, false);
    
    
    private final String code;
    /**
     * Not unique: ITF, RSS_14 and RSS_EXPANDED all hold 0, so lookup goes by code instead.
     */
    private final transient byte byteValue;
    /**
     * A value of 0 disables the check, since no length is below 0. The transformer compares it
     * against the raw input, before any trimming or prefixing.
     */
    private final int minLength;
    /**
     * The transformer reads this from the mapped symbology, not from the one given as input.
     */
    private final boolean isNumeric;

    /**
     * Constructor.
     * @param code value for the symbology.
     * @param byteValue corresponding byte value
     * @param minLength min expected length of the barcode
     * @param isNumeric is it numeric code? or may contain alphas also
     */
    Symbology(String code, byte byteValue, int minLength, boolean isNumeric) {
        this.code = code;
        this.byteValue = byteValue;
        this.minLength = minLength;
        this.isNumeric=isNumeric;
    }

    /**
     * @return min length expected for the symbology.
     */
    public int getMinLength(){
        return minLength;
    }

    /**
     * Is the symbolgy suggests that the barcode can contain only numbers.
     * @return true if symbology suggests numeric barcode.
     */
    public boolean isNumeric(){
        return isNumeric;
    }
    
    /**
     * String value for the code.
     * @return string value
     */
    @Override
    public String toString() {
        // getCode matches type strings against this value, so changing it changes which inputs are
        // accepted.
        return code;
    }


    /**
     * @return the enum constant for symbology based on the input value.
     */
    public static Symbology getCode(String type) {
        // Null, empty and blank input is rejected before the lookup.
        if(type==null || type.trim().length()==0){
            throw new RuntimeException("Input symbology is null");
        }
        Symbology[] intfCodes = values();
        for (Symbology s : intfCodes) {
            // The match is exact and case-sensitive, so "upc_a" or " UPC_A" fails with Unsupported
            // Symbology.
            if (s.toString().equals(type)) {
                return s;
            }
        }
        throw new RuntimeException("Unsupported Symbology");
    }
    
}
