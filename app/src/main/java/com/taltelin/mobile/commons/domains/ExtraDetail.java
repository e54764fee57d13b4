package com.taltelin.mobile.commons.domains;

/**
 * A detail of a product that is fetched on its own (additional details, nutrition, coupons),
 * with the status of that fetch.
 */
public abstract class ExtraDetail {

    /**
     * The detail was fetched.
     */
    public static final int STATUS_SUCCESS = 1;

    /**
     * The detail is missing from the answer.
     */
    public static final int STATUS_MISSING = 2;

    protected int status;

    /**
     * @param status one of the status values, or -1 while not fetched
     */
    public ExtraDetail(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }

    /**
     * @return whether the detail holds something to show
     */
    public abstract boolean isValid();
}
