package com.taltelin.mobile.shoppinglist.print;

/**
 * Default wrapper for an item that is to be printed.
 */
public class DefaultPrintItem implements PrintItem {

    /**
     * The string to print for the title of the item.
     */
    private String mPrintTitle;

    /**
     * The string to print for the aisle location of the item.
     */
    private String mPrintAisle;

    /**
     * The quantity of the item.
     */
    private int mPrintQuantity;

    /**
     * True if the checkbox of the item should be marked as checked, false otherwise.
     */
    private boolean mChecked;

    /**
     * Values are stored exactly as passed. A null or empty aisle is allowed and only makes
     * hasPrintAisle() false.
     */
    public DefaultPrintItem(final String printTitle,
                            final String printAisle,
                            final int printQuantity,
                            final boolean checked) {
        this.mPrintTitle = printTitle;
        this.mPrintAisle = printAisle;
        this.mPrintQuantity = printQuantity;
        this.mChecked = checked;
    }

    @Override
    public String getPrintTitle() {
        return mPrintTitle;
    }

    @Override
    public String getPrintAisle() {
        return mPrintAisle;
    }

    @Override
    public boolean hasPrintAisle() {
        // Any aisle text containing the fallback phrase counts as no aisle, so it is left off the
        // printed location line.
        return mPrintAisle != null
                && !mPrintAisle.isEmpty() && !mPrintAisle.contains("Aisle may vary");
    }

    @Override
    public int getPrintQuantity() {
        return mPrintQuantity;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }
}
