/*
 * Header row of the cart list, holding a store indicator bound to a modality and a price-change
 * alert block. The constructor looks up every view once. The one-argument bindData sets only the
 * store row. The two-argument overload also shows the alert with its title and subtitle when a
 * price change is present and marked for display, and hides it otherwise.
 */
package com.taltelin.mobile.components.recyclerview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobile.R;
import com.taltelin.mobile.cart.domain.PriceChangeCart;
import com.taltelin.mobile.home.fragments.StoreIndicatorView;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.util.app.Optional;

public class CartListHeaderViewHolder extends RecyclerView.ViewHolder {
    @LayoutRes
    public static final int HEADER_LAYOUT_RES = R.layout.cart_list_header;
    protected final StoreIndicatorView cartRow;
    protected final View priceChangeAlert;
    protected final TextView priceChangeTitle;
    protected final TextView priceChangeSubtitle;

    public CartListHeaderViewHolder(View itemView) {
        super(itemView);
        this.cartRow = itemView.findViewById(R.id.cart_store_row);
        this.priceChangeAlert = itemView.findViewById(R.id.price_change_alert_container);
        // Title and subtitle are looked up inside the alert container, not the whole row, so the
        // layout must nest them there.
        this.priceChangeTitle = priceChangeAlert.findViewById(R.id.text_price_changed_title);
        this.priceChangeSubtitle = priceChangeAlert.findViewById(R.id.text_price_changed_subtitle);
    }

    public void bindData(@Nullable Modality modality) {
        cartRow.setModality(modality);
    }

    public void bindData(Modality modality, Optional<PriceChangeCart> priceChangeCart) {
        bindData(modality);
        if(priceChangeCart.isPresent() && priceChangeCart.get().shouldDisplay()) {
            priceChangeAlert.setVisibility(View.VISIBLE);
            priceChangeTitle.setText(priceChangeCart.get().getTitle());
            priceChangeSubtitle.setText(priceChangeCart.get().getSubtitle());
        } else {
            // The alert is hidden on every bind without a displayable change, so a recycled holder
            // does not keep an alert from an earlier item.
            priceChangeAlert.setVisibility(View.GONE);
        }
    }

    @LayoutRes
    public static int getLayoutRes() {
        return HEADER_LAYOUT_RES;
    }
}
