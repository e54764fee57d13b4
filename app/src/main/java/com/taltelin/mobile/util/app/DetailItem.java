package com.taltelin.mobile.util.app;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class responsible for holding the error details
 * returned in error responses from the server.
 */
public class DetailItem {

    @Expose
    @SerializedName("problemArea")
    private ProblemArea problemArea;

    @Expose
    @SerializedName("internalMessage")
    private String internalMessage;

    @Expose
    @SerializedName("userFacingMessage")
    private String userFacingMessage;

    @Expose
    @SerializedName("userFacingTitle")
    private String userFacingTitle;

    @Expose
    @SerializedName("cartTitle")
    private String cartTitle;

    @Expose
    @SerializedName("cartMessage")
    private String cartMessage;

    @Expose
    @SerializedName("validationCode")
    private ValidationCode validationCode;

    /**
     * When the payload carries "upcs", getRelevantUpcs returns this list as is, even if empty, and
     * ignores relevantEntities.
     */
    @Expose
    @SerializedName("upcs")
    private List<String> relevantUpcs;

    /**
     * Starts as an empty list so getRelevantUpcs and getRelevantEntities can iterate when the JSON
     * omits the field. Gson keeps this initializer because a no-arg constructor exists.
     */
    @Expose
    @SerializedName("relevantEntities")
    private List<RelevantEntity> relevantEntities = new ArrayList<>();

    // public no-args constructor
    public DetailItem() {

    }

    /**
     * Used only for unit testing
     *  @param problemArea The problem area for the error.
     * @param internalMessage The internal, technical error message.
     * @param userFacingMessage The error message that may be presented to the user.
     * @param userFacingTitle The title of the transaction related to this message.
     * @param cartTitle The error title that may be presented to the user.
     * @param cartMessage The error message that may be presented to the user.
     * @param relevantEntities A list of {@link RelevantEntity} instances to which this error applies.
     * @param validationCode The code being returned to describe the error.
     */
    @VisibleForTesting
    public DetailItem(ProblemArea problemArea,
                      String internalMessage,
                      String userFacingMessage,
                      String userFacingTitle,
                      String cartTitle,
                      String cartMessage,
                      List<RelevantEntity> relevantEntities,
                      ValidationCode validationCode) {
        // Leaves relevantUpcs null, so UPCs are derived from relevantEntities. Passing null
        // entities makes getRelevantUpcs and getRelevantEntities throw.
        this.problemArea = problemArea;
        this.internalMessage = internalMessage;
        this.userFacingMessage = userFacingMessage;
        this.userFacingTitle = userFacingTitle;
        this.cartTitle = cartTitle;
        this.cartMessage = cartMessage;
        this.relevantEntities = relevantEntities;
        this.validationCode = validationCode;
    }

    @Nullable
    public ProblemArea getProblemArea() {
        return problemArea;
    }

    @Nullable
    public String getErrorMessage() {
        return internalMessage;
    }

    @Nullable
    public String getUserFacingMessage() {
        return userFacingMessage;
    }

    @Nullable
    public String getUserFacingTitle() {
        return userFacingTitle;
    }

    @Nullable
    public String getCartTitle() {
        return cartTitle;
    }


    public String getCartMessage() {
        return cartMessage;
    }

    @Nullable
    public ValidationCode getValidationCode() {
        return validationCode;
    }

    /**
     * Returns the list of relevant UPCs associated with this problem area.
     */
    public List<String> getRelevantUpcs() {
        // Returns the stored list itself, so callers share it with this instance.
        if (relevantUpcs != null) {
            return relevantUpcs;
        }
        else { // Pull the list from the entities list.
            // A new list built on every call, holding one entry per entity in entity order.
            List<String> upcs = new ArrayList<>();
            for (RelevantEntity entity : relevantEntities) {
                upcs.add(entity.getUpc());
            }
            return upcs;
        }
    }

    /**
     * Returns the list of relevant entities associated with this problem area.
     */
    public ArrayList<RelevantEntity> getRelevantEntities() {
        // Return a copy to protect the underlying instance variable from modification.
        return new ArrayList<>(relevantEntities);
    }

    /**
     * Determine if this is a price change related error. May be used to check if more information
     * about the price changes expected by the server needs to be displayed during checkout.
     * @return {@code true} when the problem area is an item and the error is price related.
     */
    public boolean isForPriceChange() {
        // Both conditions are required: a price-change code under any problem area other than ITEM
        // returns false. Gson maps an unlisted code string to null rather than UNKNOWN, hence the
        // null check.
        return problemArea == ProblemArea.ITEM && validationCode != null && validationCode.isForPriceChange();
    }

    /**
     * Determine if this is an item fall out related error. May be used to check if more information
     * about any items that can no longer be sold.
     * @return {@code true} when the problem area is an item and the error is item fall out related.
     */
    public boolean isForItemFallout() {
        return problemArea == ProblemArea.ITEM && validationCode != null && validationCode.isForItemFallout();
    }

    public enum ValidationCode {
        /**
         * A price change has been announced and applies to a single item in the order. The change
         * will be enacted at some time in the future meaning that it is not applicable to the
         * current order.
         */
        @SerializedName("item.price-change.single")
        PRICE_CHANGE_SINGLE,
        /**
         * A price change has been announced and applies to all items in the order. The change
         * will be enacted at some time in the future meaning that it is not applicable to the
         * current order.
         */
        @SerializedName("item.price-change.multiple")
        PRICE_CHANGE_MULTIPLE,
        /**
         * The price entered by the user does not match the current price that will be charged. The
         * user will be prompted again with the current price of the item.
         */
        @SerializedName("item.regular-price-discrepancy")
        PRICE_CHANGE_REGULAR_PRICE_DISCREPANCY,
        /**
         * The sale price entered by the user does not match the current sale price that will be
         * charged. The user will be prompted again with the current sale price of the item.
         */
        @SerializedName("item.promo-price-discrepancy")
        PRICE_CHANGE_PROMO_PRICE_DISCREPANCY,

        /**
         * The preAuth failed and did not have sufficient funds
         */
        @SerializedName("fraud.preAuth")
        FRAUD_PREAUTH,

        /**
         * The postAuth failed and did not have sufficient funds
         */
        @SerializedName("fraud.postAuth")
        FRAUD_POSTAUTH,

        /**
         * A single item in the cart can no longer be sold for some reason.
         */
        @SerializedName("item.not-available.single")
        SINGLE_ITEM_NOT_AVAILABLE_ERROR_CODE,

        /**
         * Any one of the items in the cart can no longer be sold for some reason.
         */
        @SerializedName("item.not-available.multiple")
        ITEMS_NOT_AVAILABLE_ERROR_CODE,

        /**
         * Any one of the items in the cart is missing price point.
         */
        @SerializedName("item.no-price")
        ITEMS_NO_PRICE,

        /**
         * Any one of the items in the cart can't be fulfilled.
         */
        @SerializedName("item.cant-fulfill")
        ITEMS_CANT_FULFILL,

        /**
         * The user is ordering a 0 dollar order.
         */
        @SerializedName("conflict.Zero_dollar_order")
        POS_ZERO_DOLLAR_ORDER,

        /**
         * Quantity Exceeds Maximum
         */
        @SerializedName("error.commodity-max-qty")
        MAX_QUANTITY_ERROR,

        /**
         * EAS Item in order
         */
        @SerializedName("conflict.EAS_Items")
        POS_EAS_ITEMS,

        /**
         * Payment authorization failed
         */
        @SerializedName("payment.auth-failed")
        PAYMENT_AUTH_FAILED,

        /**
         * The request should be retried.
         */
        @SerializedName("RETRY")
        RETRY,

        /**
         * Unknown validation code
         */
        UNKNOWN;

        /**
         * Determines if this error code relates to a price change.
         * @return {@code True} when this error type is price related.
         */
        public boolean isForPriceChange() {
            // The static lists below are read only at call time, after class initialization, so
            // their place after the constants is valid.
            return priceChangeValidationCodes.contains(this);
        }

        /**
         * Determines if this error code relates to an item fall out error.
         * @return {@code True} when this error type is item fall out related.
         */
        public boolean isForItemFallout() {
            return itemFalloutCodes.contains(this);
        }

        /**
         * Fixed-size list of four entries. contains() is a linear scan using enum identity.
         */
        private static final List<ValidationCode> priceChangeValidationCodes =
                Arrays.asList(PRICE_CHANGE_SINGLE,
                              PRICE_CHANGE_MULTIPLE,
                              PRICE_CHANGE_REGULAR_PRICE_DISCREPANCY,
                              PRICE_CHANGE_PROMO_PRICE_DISCREPANCY);

        /**
         * Item fall-out codes; any code not listed here makes isForItemFallout false.
         */
        private static final List<ValidationCode> itemFalloutCodes =
                Arrays.asList(SINGLE_ITEM_NOT_AVAILABLE_ERROR_CODE,
                        ITEMS_NOT_AVAILABLE_ERROR_CODE,
                        ITEMS_NO_PRICE,
                        ITEMS_CANT_FULFILL);
    }


    /**
     * The named adapter takes precedence over Gson's default enum handling, so it decides how this
     * enum is read and written.
     */
    @JsonAdapter(ProblemAreaTypeAdapter.class)
    public enum ProblemArea {
        /**
         * A {@link ProblemArea} occurred because there is a delivery opportunity conflict.
         */
        @SerializedName(alternate = "STORE", value = "store")
        STORE("store"),

        /**
         * A {@link ProblemArea} occurred within the items included in the request.
         */
        @SerializedName(alternate = "ITEM", value = "item")
        ITEM("item"),

        /**
         * A {@link ProblemArea} occurred because an order cannot be placed with upc-level items.
         */
        @SerializedName(alternate = "UPC", value = "upc")
        UPC("upc"),

        /**
         * A {@link ProblemArea} occurred because the order's accompanying fees modifier is invalid.
         */
        @SerializedName(alternate = "FEES", value = "fees")
        FEES("fees"),

        /**
         * A {@link ProblemArea} occurred because the order exceeds the fraud threshold.
         */
        @SerializedName(alternate = "FRAUD", value = "fraud")
        FRAUD("fraud"),

        /**
         * A {@link ProblemArea} occurred because there was a reservation conflict.
         */
        @SerializedName(alternate = "RESERVATION", value = "reservation")
        RESERVATION("reservation"),

        /**
         * A {@link ProblemArea} occurred because there was a profile data conflict.
         */
        @SerializedName(alternate = "PROFILE", value = "profile")
        PROFILE("profile"),

        /**
         * A {@link ProblemArea} occurred because there was a payment data conflict.
         */
        @SerializedName(alternate = "PAYMENT", value = "payment")
        PAYMENT("payment"),

        /**
         * A {@link ProblemArea} occurred because the server couldn't complete the request.
         * The client should retry submission of the request.
         */
        @SerializedName(alternate = "RETRY", value = "retry")
        RETRY("retry"),

        /**
         * A {@link ProblemArea} occurred because an order cannot be cancelled.
         */
        @SerializedName(alternate = "MODIFICATION", value = "modification")
        MODIFICATION("modification"),

        /**
         * A {@link ProblemArea} occurred because an order contains instore only
         * eas items/inf items and needs to be cancelled.
         */
        @SerializedName(alternate = "instore_zero_dollar_order", value = "instore_eas_inf_items")
        POS_CHECKOUT("pos_checkout"),

        /**
         * An unknown {@link ProblemArea}
         */
        @SerializedName(alternate = "UNKNOWN", value = "unknown")
        UNKNOWN("unknown");

        @Expose
        @SerializedName("value")
        private final String value;

        ProblemArea(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        @NonNull
        public static ProblemArea fromValue(@Nullable String source) {
            for (ProblemArea problemArea : ProblemArea.values()) {
                if (problemArea.value.equalsIgnoreCase(source)) {
                    return problemArea;
                }
            }
            return UNKNOWN;
        }
    }


}
