/*
 * Extra product detail that adds a romance description, exposed to Gson and read through its
 * getter, and always reports itself valid.
 */
package com.taltelin.mobile.commons.domains;

import com.google.gson.annotations.Expose;

public class AdditionalDetails extends ExtraDetail {

    public AdditionalDetails(int productId) {
        super(productId);
    }

    @Expose
    String romanceDescription;

    public String getRomanceDescription() {
        return romanceDescription;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
