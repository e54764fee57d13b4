package com.taltelin.mobile.checkout.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.taltelin.mobile.addressdomain.AddressContract;
import com.taltelin.mobile.addressdomain.Location;
import com.taltelin.mobile.checkout.controller.CheckoutStep;
import com.taltelin.mobile.checkout.createorder.CheckoutContactInfo;
import com.taltelin.mobile.checkout.createorder.CheckoutItem;
import com.taltelin.mobile.checkout.createorder.CheckoutTimeSlot;
import com.taltelin.mobile.checkout.createorder.FulfillmentChannel;
import com.taltelin.mobile.checkout.createorder.Gratuity;
import com.taltelin.mobile.checkout.createorder.ItemWithWarning;
import com.taltelin.mobile.checkout.createorder.OrderAdjustment;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.ui.dagger.ActivityScope;
import com.taltelin.mobile.util.app.RelevantEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Class used to hold checkout related data in activity scope. It
 * enables data sharing across fragments and allows the fragments to present the saved information.
 *
 */
@ActivityScope
public class ClickListCheckout implements Parcelable {

    private AddressContract checkoutAddress;
    private String selectedCardId;
    private Double finalFee;
    private String thirdPartyAccessToken;
    private boolean isInstacartOrder;
    private ArrayList<RelevantEntity> unavailableEntities;
    private CheckoutTimeSlot timeSlot;

    private Date alcoholDOB;
    private CheckoutContactInfo contactInfo;
    private List<CheckoutItem> orderItemList;
    private ShippingOptionWrapper shipOption;
    private FulfillmentChannel fulfillmentChannelData;
    private Modality checkoutModality;
    private ModalityType modalityType;
    private String newOrderId;
    private Double createOrderSubtotal;
    private Double orderTotal;
    private List<OrderAdjustment> adjustmentsList;
    private Gratuity newGratuity;
    private String newTipPercentage;
    private Double newTipAmount;
    private String createOrderErrorTitle;
    private String createOrderErrorBody;
    private List<ItemWithWarning> prop65Items;
    private Location location;
    /**
     * The explicit false matches the default. The injected constructor and the parcel constructor
     * both start from false.
     */
    private boolean sameDayOrder = false;
    private ReleaseOrderResult orderResult;
    /**
     * Null means no EBT subtotal. It is kept distinct from 0.0 through the parcel's presence byte.
     */
    @Nullable
    private Double ebtSubTotal;
    @Nullable
    private Double nonEbtSubTotal;
    private String orderSpecialInstructions;
    private ReferenceItem referenceItem;
    private boolean fallbackDelivery;
    /**
     * A primitive int, so it cannot be null. Unlike the Double amounts, it has no presence byte in
     * the parcel.
     */
    private int loyalCustomerValue;
    private CheckoutStep currentCheckoutStep;

    @Inject
    public ClickListCheckout() {};

    /**
     * Reads fields in exactly the order writeToParcel writes them, which differs from declaration
     * order. A field added, removed or moved on one side only shifts every later read onto the
     * wrong bytes, so both methods must change together.
     */
    protected ClickListCheckout(Parcel in) {
        selectedCardId = in.readString();
        thirdPartyAccessToken = in.readString();
        // Any non-zero byte reads as true. The writer only ever emits 0x01 or 0x00.
        isInstacartOrder = in.readByte() != 0x00;
        // A list written as null comes back null here, not empty. The result is always an
        // ArrayList, whatever list type was written.
        unavailableEntities = in.createTypedArrayList(RelevantEntity.CREATOR);
        sameDayOrder = in.readByte() != 0;
        timeSlot = in.readParcelable(CheckoutTimeSlot.class.getClassLoader());
        contactInfo = in.readParcelable(CheckoutContactInfo.class.getClassLoader());
        // Nullable Doubles are framed by a presence byte. 0 means null and no double follows, so
        // nothing else is read. For example, a null fee takes one byte, while 4.95 takes the byte
        // 1 followed by eight bytes for the double.
        if (in.readByte() == 0) {
            finalFee = null;
        } else {
            finalFee = in.readDouble();
        }
        fulfillmentChannelData = in.readParcelable(FulfillmentChannel.class.getClassLoader());
        // The restored item list is an ArrayList even if an immutable or other list was written.
        orderItemList = in.createTypedArrayList(CheckoutItem.CREATOR);
        shipOption = in.readParcelable(ShippingOptionWrapper.class.getClassLoader());
        // readParcelable uses the written class name and this loader to rebuild the object. It
        // returns null when null was written.
        checkoutAddress = in.readParcelable(AddressContract.class.getClassLoader());
        location = in.readParcelable(Location.class.getClassLoader());
        newOrderId = in.readString();
        if (in.readByte() == 0) {
            createOrderSubtotal = null;
        } else {
            createOrderSubtotal = in.readDouble();
        }
        if (in.readByte() == 0) {
            orderTotal = null;
        } else {
            orderTotal = in.readDouble();
        }
        adjustmentsList = in.createTypedArrayList(OrderAdjustment.CREATOR);
        newGratuity = in.readParcelable(Gratuity.class.getClassLoader());
        createOrderErrorTitle = in.readString();
        createOrderErrorBody = in.readString();
        checkoutModality = in.readParcelable(Modality.class.getClassLoader());
        if (in.readByte() == 0) {
            newTipAmount = null;
        } else {
            newTipAmount = in.readDouble();
        }
        newTipPercentage = in.readString();
        prop65Items = in.createTypedArrayList(ItemWithWarning.CREATOR);
        // writeValue tags the value with its type, so a null step or modality type round-trips as
        // null. The cast only holds if the written value has this type.
        currentCheckoutStep = (CheckoutStep) in.readValue(CheckoutStep.class.getClassLoader());
        modalityType = (ModalityType) in.readValue(ModalityType.class.getClassLoader());
        // -1 stands for a null date. A date exactly one millisecond before the epoch would
        // therefore come back as null.
        long tmpAlcoholDOB = in.readLong();
        alcoholDOB = tmpAlcoholDOB != -1 ? new Date(tmpAlcoholDOB) : null;
        // Read in the same position it is written: after the date and before the EBT amounts.
        orderResult = in.readParcelable(ReleaseOrderResult.class.getClassLoader());
        if (in.readByte() == 0) {
            ebtSubTotal = null;
        } else {
            ebtSubTotal = in.readDouble();
        }
        if (in.readByte() == 0) {
            nonEbtSubTotal = null;
        } else {
            nonEbtSubTotal = in.readDouble();
        }
        orderSpecialInstructions = in.readString();
        referenceItem = in.readParcelable(ReferenceItem.class.getClassLoader());
        fallbackDelivery = in.readByte() != 0;
        // This is the last field written, so the reader consumes the whole record.
        loyalCustomerValue = in.readInt();
    }

    /**
     * Used to reassign the values of all fields from another ClickListCheckout instance.
     * @param checkoutReference the instance to copy the values from
     */
    public void reassignClickListCheckout(ClickListCheckout checkoutReference) {
        // Copies references only. Lists, dates and parcelable objects end up shared by both
        // instances, so mutating a list through either one changes both. A new field must be added
        // here, or the copy silently keeps this instance's old value.
        selectedCardId = checkoutReference.selectedCardId;
        currentCheckoutStep = checkoutReference.currentCheckoutStep;
        thirdPartyAccessToken = checkoutReference.thirdPartyAccessToken;
        isInstacartOrder = checkoutReference.isInstacartOrder;
        unavailableEntities = checkoutReference.unavailableEntities;
        alcoholDOB = checkoutReference.alcoholDOB;
        sameDayOrder = checkoutReference.sameDayOrder;
        timeSlot = checkoutReference.timeSlot;
        contactInfo = checkoutReference.contactInfo;
        finalFee = checkoutReference.finalFee;
        fulfillmentChannelData = checkoutReference.fulfillmentChannelData;
        orderItemList = checkoutReference.orderItemList;
        shipOption = checkoutReference.shipOption;
        checkoutAddress = checkoutReference.checkoutAddress;
        location = checkoutReference.location;
        newOrderId = checkoutReference.newOrderId;
        createOrderSubtotal = checkoutReference.createOrderSubtotal;
        orderTotal = checkoutReference.orderTotal;
        adjustmentsList = checkoutReference.adjustmentsList;
        newGratuity = checkoutReference.newGratuity;
        createOrderErrorTitle = checkoutReference.createOrderErrorTitle;
        createOrderErrorBody = checkoutReference.createOrderErrorBody;
        checkoutModality = checkoutReference.checkoutModality;
        modalityType = checkoutReference.modalityType;
        newTipAmount = checkoutReference.newTipAmount;
        newTipPercentage = checkoutReference.newTipPercentage;
        prop65Items = checkoutReference.prop65Items;
        ebtSubTotal = checkoutReference.ebtSubTotal;
        nonEbtSubTotal = checkoutReference.nonEbtSubTotal;
        orderResult = checkoutReference.orderResult;
        orderSpecialInstructions = checkoutReference.orderSpecialInstructions;
        referenceItem = checkoutReference.referenceItem;
        fallbackDelivery = checkoutReference.fallbackDelivery;
        loyalCustomerValue = checkoutReference.loyalCustomerValue;
    }

    /**
     * Describes the special objects contained in the parcelable representation.
     * @return always 0, no special objects
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    /**
     * This method writes the contents of the class to the destination parcel
     * @param dest the destination to write to
     * @param flags the flags used to control the behavior of the data
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format. It must match the constructor step for step.
        dest.writeString(selectedCardId);
        dest.writeString(thirdPartyAccessToken);
        // Booleans are stored as a single byte: 1 for true, 0 for false.
        dest.writeByte((byte) (isInstacartOrder ? 0x01 : 0x00));
        // A null list is written as a size of -1, and the reader turns that back into null.
        dest.writeTypedList(unavailableEntities);
        dest.writeByte((byte) (sameDayOrder ? 1 : 0));
        dest.writeParcelable(timeSlot, flags);
        dest.writeParcelable(contactInfo, flags);
        // The presence byte lets null survive the round trip, since writeDouble cannot take null.
        // Unboxing a null Double here would throw.
        if (finalFee == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(finalFee);
        }
        dest.writeParcelable(fulfillmentChannelData, flags);
        dest.writeTypedList(orderItemList);
        dest.writeParcelable(shipOption, flags);
        dest.writeParcelable(checkoutAddress, flags);
        dest.writeParcelable(location, flags);
        dest.writeString(newOrderId);
        if (createOrderSubtotal == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(createOrderSubtotal);
        }
        if (orderTotal == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(orderTotal);
        }
        dest.writeTypedList(adjustmentsList);
        dest.writeParcelable(newGratuity, flags);
        dest.writeString(createOrderErrorTitle);
        dest.writeString(createOrderErrorBody);
        dest.writeParcelable(checkoutModality, flags);
        if (newTipAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(newTipAmount);
        }
        dest.writeString(newTipPercentage);
        dest.writeTypedList(prop65Items);
        // writeValue is used rather than a typed write so that null values are allowed.
        dest.writeValue(currentCheckoutStep);
        dest.writeValue(modalityType);
        // getTime() is milliseconds since the epoch. For example, a date of 1990-01-01 UTC is
        // written as 631152000000.
        dest.writeLong(alcoholDOB != null ? alcoholDOB.getTime() : -1);
        dest.writeParcelable(orderResult, flags);
        if (ebtSubTotal == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(ebtSubTotal);
        }
        if (nonEbtSubTotal == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(nonEbtSubTotal);
        }
        dest.writeString(orderSpecialInstructions);
        dest.writeParcelable(referenceItem, flags);
        dest.writeByte((byte) (fallbackDelivery ? 1 : 0));
        // Written as a plain int, so it always round-trips. The default is 0 when it was never
        // set.
        dest.writeInt(loyalCustomerValue);
    }

    /**
     * Creates ClickListCheckout objects from Parcel values
     */
    public static final Creator<ClickListCheckout> CREATOR = new Creator<ClickListCheckout>() {

        /**
         * This method takes in Parcel values and creates the ClickListCheckout object
         * @param in the creator's parcel
         */
        @Override
        public ClickListCheckout createFromParcel(Parcel in) {
            return new ClickListCheckout(in);
        }

        /**
         * Returns a ClickListCheckout array
         * @param size The number of items in the array to return
         */
        @Override
        public ClickListCheckout[] newArray(int size) {
            return new ClickListCheckout[size];
        }
    };

    /**
     * Sets the checkoutAddress object
     * @param checkoutAddress the checkout address
     */
    public void setCheckoutAddress(AddressContract checkoutAddress) {
        // Setters store the given value as is: no validation, and null is accepted.
        this.checkoutAddress = checkoutAddress;
    }

    /**
     * Returns the checkoutAddress object
     * @return the checkout address
     */
    public AddressContract getCheckoutAddress() {
        return checkoutAddress;
    }

    /**
     * Sets the checkout address location
     * @param location the checkout location
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Returns the checkout address location
     * @return the checkout location
     */
    public Location getCheckoutLocation() {
        return location;
    }

    /**
     * Gets the selectedCardId object
     * @return the ID of a selected card
     */
    public @Nullable String getSelectedCardId() {
        return selectedCardId;
    }

    /**
     * Sets the selectedCardId object
     * @param selectedCardId the ID of a selected card
     */
    public void setSelectedCardId(String selectedCardId) {
        this.selectedCardId = selectedCardId;
    }

    /**
     * Gets the sameDayOrder boolean
     */
    public boolean isSameDayOrder() {
        return sameDayOrder;
    }

    /**
     * Sets the sameDayOrder boolean
     */
    public void setSameDayOrder(boolean sameDayOrder) {
        this.sameDayOrder = sameDayOrder;
    }

    /**
     * Sets the finalFee object
     */
    public void setFinalFee(Double finalFee) {
        this.finalFee = finalFee;
    }

    /**
     * Gets the finalFee object
     * @return the finalFee
     */
    public @Nullable Double getFinalFee() {
        return finalFee;
    }

    /**
     * Returns the third party access token
     * @return the access token
     */
    public String getThirdPartyAccessToken() {
        return thirdPartyAccessToken;
    }

    /**
     * Sets the third party access token
     * @param accessToken the access token
     */
    public void setThirdPartyAccessToken(String accessToken) {
        this.thirdPartyAccessToken = accessToken;
    }

    /**
     * Gets the isInstacartOrder boolean
     */
    public boolean isInstacartOrder() {
        return this.isInstacartOrder;
    }

    /**
     * Sets the isInstacartOrder boolean
     */
    public void setInstacartOrder(boolean instacartOrder) {
        this.isInstacartOrder = instacartOrder;
    }

    /**
     * Gets the list of unavailable entities when ordering
     * @return the entity list
     */
    public ArrayList<RelevantEntity> getUnavailableEntities() {
        // Returns the stored list itself, not a copy, so changes made through it affect this
        // checkout.
        return this.unavailableEntities;
    }

    /**
     * Sets the list of unavailable entities when ordering
     * @param unavailableEntities the selected unavailable entities
     */
    public void setUnavailableEntities(ArrayList<RelevantEntity> unavailableEntities) {
        // The list is stored by reference, so later changes the caller makes to it are visible
        // here.
        this.unavailableEntities = unavailableEntities;
    }

    /**
     * Sets the alcoholDOB object
     * @param alcoholDOB the DOB given for the alcohol check
     */
    public void setAlcoholDOB(Date alcoholDOB) {
        // The Date is stored by reference, and Date is mutable. Changing it afterwards changes the
        // stored value.
        this.alcoholDOB = alcoholDOB;
    }

    /**
     * Gets the alcoholDOB object
     * @return the DOB of the customer
     */
    public @Nullable Date getAlcoholDOB() {
        return this.alcoholDOB;
    }

    /**
     * Gets the time slot of the checkout
     * @return the time slot of the checkout
     */
    public CheckoutTimeSlot getTimeSlot() {
        return timeSlot;
    }

    /**
     * Sets the timeSlot object
     * @param timeSlot the time slot for the checkout
     */
    public void setTimeSlot(CheckoutTimeSlot timeSlot) {
        this.timeSlot = timeSlot;
    }

    /**
     * Gets the contact info object
     * @return the contact info for the checkout
     */
    public CheckoutContactInfo getContactInfo() {
        return contactInfo;
    }

    /**
     * Sets the contact info object
     * @param contactInfo the object used to hold various contact data
     */
    public void setContactInfo(CheckoutContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    /**
     * Returns the fulfillment channel data
     * @return the fulfillment channel
     */
    public FulfillmentChannel getFulfillmentChannelData() {
        return fulfillmentChannelData;
    }

    /**
     * Sets the fulfillment channel data
     * @param channel the fulfillment channel
     */
    public void setFulfillmentChannelData(FulfillmentChannel channel) {
        this.fulfillmentChannelData = channel;
    }

    /**
     * Returns the current checkout item list
     * @return the order item list
     */
    public List<CheckoutItem> getOrderItemList() {
        return orderItemList;
    }

    /**
     * Sets the list of checkout items
     * @param orderItemList the items to be purchased
     */
    public void setOrderItemList(List<CheckoutItem> orderItemList) {
        // Any list type is accepted, but after a parcel round trip this becomes an ArrayList.
        this.orderItemList = orderItemList;
    }

    /**
     * Returns the ship option selected by the user
     * @return the ship option
     */
    public ShippingOptionWrapper getShipOption() {
        return shipOption;
    }

    /**
     * Sets the ship option that was selected
     * @param shipOption the selected ship option
     */
    public void setShipOption(ShippingOptionWrapper shipOption) {
        this.shipOption = shipOption;
    }

    /**
     * Gets the newOrderId object
     * @return the id of the newly created order
     */
    public String getNewOrderId() {
        return newOrderId;
    }

    /**
     * Sets the newOrderId object
     * @param newOrderId the id of the newly created order
     */
    public void setNewOrderId(String newOrderId) {
        this.newOrderId = newOrderId;
    }

    /**
     * Gets the list of OrderAdjustment objects
     * @return the adjustments list for the order
     */
    public List<OrderAdjustment> getAdjustmentsList() {
        return adjustmentsList;
    }

    /**
     * Sets the OrderAdjustment objects
     * @param adjustments the adjustments list for the order
     */
    public void setAdjustmentsList(List<OrderAdjustment> adjustments) {
        this.adjustmentsList = adjustments;
    }

    /**
     * Gets the new gratuity object
     * @return the new gratuity object
     */
    public Gratuity getNewGratuity() {
        return newGratuity;
    }

    /**
     * Sets the new gratuity object
     * @param gratuity the gratuity
     */
    public void setNewGratuity(Gratuity gratuity) {
        this.newGratuity = gratuity;
    }

    /**
     * Returns the error title if an error occurred
     * @return the error code title
     */
    public String getCreateOrderErrorTitle() {
        return createOrderErrorTitle;
    }

    /**
     * Sets the error title to be shown when handling error responses
     * @param errorTitle the error title
     */
    public void setCreateOrderErrorTitle(String errorTitle) {
        this.createOrderErrorTitle = errorTitle;
    }

    /**
     * Returns the error body if an error occurred
     * @return the error code body
     */
    public String getCreateOrderErrorBody() {
        return createOrderErrorBody;
    }

    /**
     * Sets the error body to be shown when handling error responses
     * @param errorBody the error body
     */
    public void setCreateOrderErrorBody(String errorBody) {
        this.createOrderErrorBody = errorBody;
    }

    /**
     * Gets the total order price
     * @return the order total
     */
    public Double getOrderTotal() {
        return orderTotal;
    }

    /**
     * Sets the total order price
     * @param orderTotal the order total price
     */
    public void setOrderTotal(Double orderTotal) {
        this.orderTotal = orderTotal;
    }

    /**
     * Gets the chosen modality
     * @return the checkout modality
     */
    public Modality getCheckoutModality() {
        return checkoutModality;
    }

    /**
     * Sets the checkout modality
     * @param checkoutModality the selected modality
     */
    public void setCheckoutModality(Modality checkoutModality) {
        this.checkoutModality = checkoutModality;
    }

    /**
     * Gets the modality type from the selected modality
     * @return the checkout modality type
     */
    public ModalityType getModalityType() {
        return modalityType;
    }

    /**
     * Sets the modality type of the selected modality
     * @param modalityType the ENUM value of the modality type
     */
    public void setModalityType(ModalityType modalityType) {
        this.modalityType = modalityType;
    }

    /**
     * Gets the subtotal from the create order response
     * @return the order subtotal
     */
    public Double getCreateOrderSubtotal() {
        return createOrderSubtotal;
    }

    /**
     * Sets the subtotal from the create order response
     * @param subTotal the order subtotal price
     */
    public void setCreateOrderSubtotal(Double subTotal) {
        this.createOrderSubtotal = subTotal;
    }

    /**
     * Gets the new tip amount
     * @return the number for the tip price
     */
    public Double getNewTipAmount() {
        return this.newTipAmount;
    }

    /**
     * Sets the new tip amount
     * @param tipAmount the number for the tip price
     */
    public void setNewTipAmount(Double tipAmount) {
        this.newTipAmount = tipAmount;
    }

    /**
     * Gets the percentage value of the tip
     * @return the tip percentage
     */
    public String getNewTipPercentage() {
        return this.newTipPercentage;
    }

    /**
     * Sets the percentage value of the tip
     * @param tipPercentage the percentage number
     */
    public void setNewTipPercentage(String tipPercentage) {
        this.newTipPercentage = tipPercentage;
    }

    /**
     * Sets the prop65 items list
     * @param prop65Items the list of items requiring warnings
     */
    public void setProp65Items(List<ItemWithWarning> prop65Items) {
        this.prop65Items = prop65Items;
    }

    /**
     * Gets the prop65 items list
     * @return the list of items requiring warnings
     */
    public List<ItemWithWarning> getProp65Items() {
        return this.prop65Items;
    }

    /**
     * Gets the EBT subtotal
     * @return the EBT amount
     */
    public @Nullable Double getEbtSubTotal() {
        return ebtSubTotal;
    }

    /**
     * Sets the EBT subtotal
     * @param ebtSubTotal the subtotal including EBT items only
     */
    public void setEbtSubTotal(@Nullable Double ebtSubTotal) {
        this.ebtSubTotal = ebtSubTotal;
    }

    /**
     * Gets the Non EBT subtotal
     * @return the Non EBT amount
     */
    public @Nullable Double getNonEbtSubTotal() {
        return nonEbtSubTotal;
    }

    /**
     * Sets the Non EBT subtotal
     * @param nonEbtSubTotal the Non EBT amount
     */
    public void setNonEbtSubTotal(@Nullable Double nonEbtSubTotal) {
        this.nonEbtSubTotal = nonEbtSubTotal;
    }

    /**
     * Used to set the special instructions text string for the order
     * @param instructions the special instructions free text
     */
    public void setOrderSpecialInstructions(String instructions) {
        this.orderSpecialInstructions = instructions;
    }

    /**
     * Used to get the special instructions string for the order
     * @return the special instructions for the order
     */
    public String getOrderSpecialInstructions() {
        return this.orderSpecialInstructions;
    }

    /**
     * Used to retrieve the order result
     * @return the order result object
     */
    public ReleaseOrderResult getOrderResult() {
        return orderResult;
    }

    /**
     * Used to set the order result object
     * @param orderResult the order result object
     */
    public void setOrderResult(ReleaseOrderResult orderResult) {
        this.orderResult = orderResult;
    }

    /**
     * Used to return the reference item
     * @return the reference item result object
     */
    public ReferenceItem getReferenceItem() {
        return referenceItem;
    }

    /**
     * Used to set the reference item
     * @param referenceItem the reference item
     */
    public void setReferenceItem(ReferenceItem referenceItem) {
        this.referenceItem = referenceItem;
    }

    /**
     * Used to return the tracker for the step the user is on
     * @return the step the user is on
     */
    public CheckoutStep getCurrentCheckoutStep() {
        return currentCheckoutStep;
    }

    /**
     * Used to set the step the user is on.
     * @param currentCheckoutStep the step the user is on
     */
    public void setCurrentCheckoutStep(CheckoutStep currentCheckoutStep) {
        this.currentCheckoutStep = currentCheckoutStep;
    }

    /**
     * Set to know if it's delivery address or fall back delivery address
     * @param fallbackDelivery used to determine if it's fall back location or not
     */
    public void setFallbackDelivery(boolean fallbackDelivery) {
        this.fallbackDelivery = fallbackDelivery;
    }

    /**
     * Get the type if it's delivery address or fall back delivery address
     * @return true when it's a fall back delivery address
     */
    public boolean isFallbackDelivery() {
        return this.fallbackDelivery;
    }

    /**
     * We use this to store the loyalty value
     * @return currency value for loyal customers
     */
    public int getLoyalCustomerValue() {
        return loyalCustomerValue;
    }

    /**
     * We use this to set the loyalty value
     * @param loyalCustomerValue currency value for loyal customers
     */
    public void setLoyalCustomerValue(int loyalCustomerValue) {
        this.loyalCustomerValue = loyalCustomerValue;
    }

    /**
     * This method clears out the create order response data
     */
    public void clearCreateOrderResponse() {
        // Resets only the values filled from a create-order response to null. The address,
        // location, items, time slot, contact info, modality, step, final fee, order result,
        // reference item, prop65 items and the flags are all kept.
        this.newOrderId = null;
        this.createOrderSubtotal = null;
        this.orderTotal = null;
        this.adjustmentsList = null;
        this.newGratuity = null;
        this.createOrderErrorTitle = null;
        this.createOrderErrorBody = null;
        this.newTipAmount = null;
        this.newTipPercentage = null;
        this.ebtSubTotal = null;
        this.nonEbtSubTotal = null;
    }
}
