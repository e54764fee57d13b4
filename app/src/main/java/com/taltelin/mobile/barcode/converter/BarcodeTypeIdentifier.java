/*
 * Classifies a recognized input, made of a symbology and a barcode string, into a BarcodeType
 * using prefix, length and symbology rules. identify() runs the checks in a fixed order: loyalty
 * card, checkout lane, produce scale, gift card, then manufacturer coupon. The first check that
 * returns true stops the chain. Each matching check writes its type into the shared barcodeType
 * field as a side effect. If no check matches, the type becomes ITEM. Calling an is* method
 * directly also changes that field.
 */
package com.taltelin.mobile.barcode.converter;

import com.taltelin.mobile.barcode.converter.model.RecognizedUpcInput;

import org.apache.commons.lang3.StringUtils;

/**
 * Barcode type utility class.
 * 
 */
public class BarcodeTypeIdentifier {

    /**
     * Every check reads its symbology and barcode from this input.
     */
    private RecognizedUpcInput input=null;
    /**
     * Starts as INVALID and is overwritten by the first matching check or by identify's ITEM
     * fallback.
     */
    private BarcodeType barcodeType = BarcodeType.INVALID;
  
    /**
     * Constructor.
     * @param input UPC input.
     */
    public BarcodeTypeIdentifier(RecognizedUpcInput input){
        this.input=input;
    }
    
    /**
     * Identify type of the barcode.
     * @return BarcodeType
     */
    public BarcodeType identify(){
        
        // The branches are empty because each check has already stored its type. Only the first
        // check returning true takes effect, and the later checks are skipped.
        if(isLoyaltyCard()){
        } else if(isCheckout()){            
        } else if(isProduceScale()){
        } else if(isGiftCard()){            
        } else if(isManufacturerCoupon()){            
        } else{
            // Reached only when every rule failed, so ITEM is the default classification.
            barcodeType = BarcodeType.ITEM;
        }
        return barcodeType;
    }
    
    
    /**
     * Identify Manufacturer coupon barcodes.
     * @return true if matching
     */
    public final boolean isManufacturerCoupon() {
        boolean status = false;
        // Three rules are tried in turn. The first is GS1_DATABAR with prefix 8100, 8101, 8102 or
        // 8110. The second is numeric UPC_A longer than 9 that starts with "5" or "100000". The
        // third is numeric EAN_8 or EAN_13 longer than 7 that starts with "981", "982" or "99".
        // StringUtils.isNumeric returns false for null or empty input, so such a barcode fails
        // every rule.
        if (StringUtils.isNotEmpty(input.getBarcode()) && Symbology.GS1_DATABAR == input.getSymbology()
                && (input.getBarcode().startsWith("8100") 
                        ||input.getBarcode().startsWith("8101")
                        ||input.getBarcode().startsWith("8102")
                        ||input.getBarcode().startsWith("8110"))) {
            // GS1 DataBar coupons
            barcodeType = BarcodeType.MANUFACTURER_COUPON;
            status = true;
        } else if (StringUtils.isNumeric(input.getBarcode()) && Symbology.UPC_A == input.getSymbology()
                && StringUtils.length(input.getBarcode()) > 9
                && (input.getBarcode().startsWith("5") || input.getBarcode().startsWith("100000"))) {

            // UPC VARIABLE COUPONS
            barcodeType = BarcodeType.MANUFACTURER_COUPON;
            status = true;
        } else if (StringUtils.isNumeric(input.getBarcode())
                && (Symbology.EAN_8 == input.getSymbology() || Symbology.EAN_13 == input.getSymbology())
                && StringUtils.length(input.getBarcode()) > 7
                && (input.getBarcode().startsWith("981") || 
                        input.getBarcode().startsWith("982") || 
                            input.getBarcode().startsWith("99"))) {

            // EAN COUPONS
            barcodeType = BarcodeType.MANUFACTURER_COUPON;
            status = true;
        }

        return status;
    }
    
    
    /**
     * Identify gift cards.
     * @return true if matching
     */
    public final boolean isGiftCard() {
        boolean status = false;
        // Three gift card rules apply. The first is numeric UPC_A starting with "0412605" or
        // "076750". The second is any GS1_128 value of 30 or more characters, with no digit check.
        // The third is numeric CODE_128 of at least 30 digits starting with "076750".
        if (Symbology.UPC_A == input.getSymbology()
                && StringUtils.isNumeric(input.getBarcode()) 
                && (input.getBarcode().startsWith("0412605") || input.getBarcode().startsWith("076750"))) {
            // UPC_A
            barcodeType = BarcodeType.GIFT_CARD;
            status = true;
        } else if (Symbology.GS1_128 == input.getSymbology() 
                && StringUtils.isNotEmpty(input.getBarcode())
                && input.getBarcode().length() >=30) {
            // GS1_128
            barcodeType = BarcodeType.GIFT_CARD;
            status = true;
        } else if (Symbology.CODE_128 == input.getSymbology()
                && StringUtils.isNumeric(input.getBarcode())
                && input.getBarcode().length() >=30
                && input.getBarcode().startsWith("076750")) {
            // CODE_128
            barcodeType = BarcodeType.GIFT_CARD;
            status = true;
        } 
        return status;
    }

    /**
     * Identify checkout lane barcodes.
     * @return true if matching
     */
    public final boolean isCheckout() {
        // Matches a numeric GS1_128 or CODE_128 value of exactly 5 characters beginning with "9",
        // for example "91234".
        if ((Symbology.GS1_128 == input.getSymbology() || Symbology.CODE_128 == input.getSymbology())
                && StringUtils.isNumeric(input.getBarcode()) && input.getBarcode().startsWith("9")
                && input.getBarcode().length() == 5) {

            barcodeType = BarcodeType.CHECKOUT_LANE;

            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Identify loyalty card.
     * @return true if matching
     */
    public final boolean isLoyaltyCard() {
        // Matches a numeric UPC_A value of exactly 12 digits beginning with "4", for example
        // "412345678901".
        if (Symbology.UPC_A == input.getSymbology() && StringUtils.isNumeric(input.getBarcode())
                && input.getBarcode().startsWith("4") 
                && input.getBarcode().length() == 12) {
            barcodeType = BarcodeType.LOYALTY_CARD;
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Identify produce/advantage scale barcodes.
     * @return true if matching
     */
    public final boolean isProduceScale() {
        if (Symbology.GS1_128 == input.getSymbology() || Symbology.CODE_128 == input.getSymbology()) {
            // Only GS1_128 or CODE_128 input gets here. A numeric 4-character value starting with
            // "8", such as "8123", is an advantage scale code. Otherwise, "P" followed by 3 to 7
            // of any characters, such as "P8344", is a produce scale code.
            if (StringUtils.isNumeric(input.getBarcode()) && input.getBarcode().startsWith("8")
                    && input.getBarcode().length() == 4) {
                barcodeType = BarcodeType.ADVANTAGE_SCALE;
                return true;
                /**
                 * PRODUCE_SCALE_REGEX= ^P.{3,7}$
                 * Produce barcode with 4 to 8 characters. Eg. P8344
                 */
            } else if (input.getBarcode().matches("^P.{3,7}$")) {
                barcodeType = BarcodeType.PRODUCE_SCALE;
                return true;
            }
        }
        // The field stays unchanged when neither pattern fits.
        return false;
    }

    
}
