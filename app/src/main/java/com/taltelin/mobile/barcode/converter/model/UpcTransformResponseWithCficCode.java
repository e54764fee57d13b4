package com.taltelin.mobile.barcode.converter.model;

/**
 * A transformed barcode together with the CFIC code (the catalog UPC) derived from it.
 */
public class UpcTransformResponseWithCficCode extends UpcTransformResponse {
    private final String cficcode;

    public UpcTransformResponseWithCficCode(UpcTransformResponse upcTransformResponse, String cficcode) {
        super(upcTransformResponse.getOriginalUpcInput(), upcTransformResponse.getTransformedUpcInput());
        this.cficcode = cficcode;
    }

    public String getCficcode() {
        return cficcode;
    }
}
