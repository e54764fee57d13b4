package com.taltelin.mobile.shoppinglist.print;

/**
 * Interface for representing the data model required when creating a printable list of items.
 */
public interface PrintItem {

    /**
     * Gets the string to print for the title of the item.
     *
     * @return the message to print for the title of the item
     */
    String getPrintTitle();

    /**
     * Gets the string to print for the aisle location of the item.
     *
     * @return the string of the aisle location of the item; The resulting string may contain the
     * fallback text "Aisle may vary" if the item has no intrinsic location available.
     */
    String getPrintAisle();

    /**
     * Has Print aisle.
     *
     * @return the bool value based on the valid print aisle
     */
    boolean hasPrintAisle();

    /**
     * The quantity of the item.
     *
     * @return the quantity of the item
     */
    int getPrintQuantity();

    /**
     * Flag to determine whether the checkbox of this item should be marked as checked or not.
     *
     * @return true if the checkbox of the item should be marked as checked, false otherwise
     */
    boolean isChecked();
}
