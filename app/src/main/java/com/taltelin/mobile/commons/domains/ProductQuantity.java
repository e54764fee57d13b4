package com.taltelin.mobile.commons.domains;

import androidx.annotation.NonNull;

import com.taltelin.mobile.modality.ModalityType;

/**
 * An interface for adding cart quantity functions to a domain
 *
 */
public interface ProductQuantity {

    /**
     * @return the number of list items this product has on your account
     */
    int getListQuantity();

    /**
     * Sets the quantity for this product
     *
     * @param quantity the number of times you want this listId on you account
     */
    void setListQuantity(int quantity);

    /**
     * @param modality the modality that this cart is for
     * @return the number of carts items this product has on your account
     */
    int getCartQuantity(@NonNull ModalityType modality);

    /**
     * @param quantity the number of times you want this cartId on you account
     * @param modality the modality that this cart is for
     */
    void setCartQuantity(int quantity, @NonNull ModalityType modality);

    /**
     * Get the list of available carts and the quantity of this product in each.
     *
     * @return ModalityCartQuantities
     */
    ModalityCartQuantities getAllCartQuantities();

    /**
     * @return the number of regular items this product has on your account
     */
    int getRegularsQuantity();

    /**
     * Sets the quantity for this product
     *
     * @param quantity the number of times you want this regularId on you account
     */
    void setRegularsQuantity(int quantity);

}
