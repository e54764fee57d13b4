package com.taltelin.mobile.shoppinglist.share;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.banner.BannerizeHelper;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.shoppinglist.R;
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem;
import com.taltelin.mobile.shoppinglist.domain.ShoppingListSort;

import java.util.List;
import java.util.Locale;

/**
 * Shareable representation of a shopping list, rendered as HTML.
 */
public class ShoppingListShare {

    /**
     * Built lazily by the first toHtml call and then reused. Later changes to the items or to the
     * selected sort do not show up in this share.
     */
    @Nullable
    private Spanned html;

    private final List<ShoppingListItem> items;
    private boolean aisleLocationToggleOn;

    private final TaltelinContext taltelinContext;
    private final String shoppingListName;

    /**
     * @param context the TaltelinContext
     * @param listItems list of the shopping list items to be shared.
     * @return an instance of ShoppingListShare.
     */
    @NonNull
    public static ShoppingListShare fromListItems(@NonNull TaltelinContext context,
            @NonNull List<ShoppingListItem> listItems,
                                                  boolean aisleLocationToggleOn, String shoppingListName) {

        return new ShoppingListShare(context, listItems, aisleLocationToggleOn, shoppingListName);
    }

    public String getShoppingListName() {
        return shoppingListName;
    }


    /**
     *
     * @param context the TaltelinContext
     * @param listItems list of the shopping list items to be shared.
     */
    private ShoppingListShare(TaltelinContext context, List<ShoppingListItem> listItems, boolean
            aisleLocationToggleOn, String shoppingListName) {
        // A share always holds at least one item. A null or empty list throws
        // IllegalArgumentException here.
        if (listItems == null || listItems.isEmpty()) {
            throw new IllegalArgumentException("Items list must not be null or empty");
        }

        // The list is kept as given. equals, hashCode and getItems all use this same reference.
        this.items = listItems;
        this.aisleLocationToggleOn = aisleLocationToggleOn;
        this.taltelinContext = context;
        this.shoppingListName = shoppingListName;
    }

    /**
     * Converts this share into an HTML representation.
     * @return an HTML representation.
     */
    @NonNull
    public Spanned toHtml() {
        if (html == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("<html><body>");
            sb.append("<p><b>");
            sb.append(shoppingListName);
            sb.append("</b></p>");
            // A heading is written only when the value differs from that of the previous unchecked
            // item. Items must therefore arrive grouped by category or aisle for each group to get
            // a single heading.
            String aisleDescription = "";
            String categoryName = "";
            for(ShoppingListItem item: items) {
                // Checked items are left out of the shared text.
                if (!item.isChecked()) {
                    ShoppingListSort selectedSort = ShoppingListSort.getSelectedSort
                            (taltelinContext);
                    // Category sorts group items under category headings. Any other sort groups
                    // them by aisle.
                    if(selectedSort == ShoppingListSort.CATEGORY_ASC ||
                            selectedSort == ShoppingListSort.CATEGORY_DESC) {
                        // getCategoryName must not be null, because equals is called on it.
                        if (!item.getCategoryName().equals(categoryName)) {
                            categoryName = item.getCategoryName();

                            sb.append("<p><b>");
                            sb.append(item.getCategoryName());
                            sb.append("</b></p>");
                            sb.append("<ul>");
                        }
                        sb.append("<li>");
                        sb.append(getItemLine(item));
                        sb.append("<br/>");
                        sb.append("</li>");
                    } else {
                        // getAisleDescription must not be null, because it is compared before the
                        // toggle is checked. With the toggle off, items are listed without aisle
                        // headings.
                        if (!item.getAisleDescription().equals(aisleDescription) && aisleLocationToggleOn == true) {
                            aisleDescription = item.getAisleDescription();

                            sb.append("<p><b>");
                            sb.append(item.getAisleDescription());
                            sb.append("</b></p>");
                            sb.append("<ul>");
                        }
                        sb.append("<li>");
                        sb.append(getItemLine(item));
                        sb.append("<br/>");
                        sb.append("</li>");
                    }
                }
            }

            sb.append("</ul>");
            sb.append(getFooter(taltelinContext.getApplicationContext()));
            sb.append("</body></html>");

            html = Html.fromHtml(sb.toString());
        }
        return html;
    }

    /**
     * @return the string representation of the line for the given list item
     */
    private String getItemLine(ShoppingListItem listItem) {
        // For quantity 2, name "Milk" and no instructions, the line is "□ (2) Milk " with a
        // trailing space. Special instructions go on a second line, indented with five
        // non-breaking spaces.
        int quantity = listItem.getQuantity();
        String name = listItem.getName();

        String specialInstructions = "";
        if (listItem.getSpecialInstructions() != null && !listItem.getSpecialInstructions()
                .isEmpty()) {
            specialInstructions = "<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + listItem
                    .getSpecialInstructions();
        }

        return String.format(Locale.getDefault(), "\u25A1 (%d) %s %s", quantity, name, specialInstructions);
    }

    /**
     * @return the footer of the shopping list email html representation.
     */
    private String getFooter(Context context) {
        // The footer comes from a string resource and is bannerized for the current banner through
        // taltelinContext.
        return BannerizeHelper.bannerize(context, R.string.shopping_list_email_footer , taltelinContext);
    }

    /**
     * @return the shared shopping list items.
     */
    public List<ShoppingListItem> getItems() {
        return items;
    }

    /**
     * @param o the Object to check equality against
     * @return true if the other object is a ShoppingListShare and has the same list items, false
     * otherwise.
     */
    @Override
    public boolean equals(Object o) {
        // Two shares are equal when their item lists are equal. The name and the aisle toggle play
        // no part.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ShoppingListShare that = (ShoppingListShare) o;

        return items.equals(that.items);
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, which keeps the equals/hashCode contract.
        return items.hashCode();
    }
}
