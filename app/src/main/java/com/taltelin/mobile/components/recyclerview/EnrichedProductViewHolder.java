/*
 * Extends the basic product row with a most-relevant-coupon card and a featured label. bind takes
 * the product's view model for the given modality and uses it to decide whether the coupon card
 * and the label show. The bindItem overloads bind from a supplied view model and either hide the
 * coupon or decide on it the same way; neither overload touches the featured label. Coupon card
 * events come back through this holder's listener methods and are forwarded, with the item's
 * adapter position, to the listener supplied on the builder.
 */
package com.taltelin.mobile.components.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.viewmodel.ProductViewModel;
import com.taltelin.mobile.components.product_card_coupon.ProductCardCouponView;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction;
import com.taltelin.mobile.enrichedproductcatalog.R;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

public class EnrichedProductViewHolder extends ProductViewHolder implements ProductCouponActionListener {
    /**
     * Package-visible so subclasses such as the checkbox row can dim it and toggle its clicks.
     */
    ProductCardCouponView productCardCouponView;

    private View featuredLabel;

    private final MostRelevantCouponActionListener mostRelevantCouponActionListener;

    protected EnrichedProductViewHolder(@NonNull Builder builder) {
        super(builder);
        bindView(itemView);
        mostRelevantCouponActionListener = builder.mostRelevantCouponActionListener;
    }

    private void bindView(@NonNull View itemView) {
        productCardCouponView = itemView.findViewById(R.id.product_card_coupon);
        featuredLabel = itemView.findViewById(R.id.is_featured_label);
    }

    public void bind(EnrichedProduct enrichedProduct, boolean showMostRelevantCoupon, ModalityType modalityType) {
        super.bind(enrichedProduct, modalityType);
        // The base row is bound first; the view model for the same modality then drives the coupon
        // and label.
        ProductViewModel productViewModel = enrichedProduct.getProductViewModel(modalityType);
        showHideMostRelevantCoupon(productViewModel, enrichedProduct, showMostRelevantCoupon);
        showHideFeaturedLabel(productViewModel.hasFeaturedLabel());
    }

    public void bindItem(ProductViewModel productViewModel) {
        super.bind(productViewModel);
        productCardCouponView.setVisibility(View.GONE);
    }

    public void bindItem(EnrichedProduct enrichedProduct, ProductViewModel productViewModel,
            boolean showMostRelevantCoupon) {
        super.bind(productViewModel);
        showHideMostRelevantCoupon(productViewModel, enrichedProduct, showMostRelevantCoupon);
    }

    public void hideCouponView() {
        productCardCouponView.setVisibility(View.GONE);
    }

    public void hideFeaturedLabel() {
        featuredLabel.setVisibility(View.GONE);
    }

    private void showHideFeaturedLabel(boolean hasFeaturedLabel) {
        featuredLabel.setVisibility(hasFeaturedLabel ? View.VISIBLE : View.GONE);
    }

    private void showHideMostRelevantCoupon(ProductViewModel productViewModel, EnrichedProduct item,
            boolean showMostRelevantCoupon) {
        // Only the view model decides visibility, from the base holder's
        // excludeMostRelevantCoupons and the user's sign-in state; showMostRelevantCoupon is
        // passed on to the card and does not decide visibility.
        if (productViewModel
                .shouldShowMostRelevantCoupon(excludeMostRelevantCoupons, isAuthenticated())) {
            productCardCouponView.setVisibility(View.VISIBLE);
            // Passing this as the card's listener routes its events through
            // onCouponAnalyticsAction and onCouponExpandCollapse below.
            productCardCouponView.setData(item, this, showMostRelevantCoupon);
        } else {
            productCardCouponView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCouponAnalyticsAction(ProductCouponAnalyticAction analyticsAction) {
        // Events from a holder without an adapter position are dropped rather than forwarded.
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            mostRelevantCouponActionListener.onCouponAnalyticsAction(position, analyticsAction);
        }
    }

    @Override
    public void onCouponExpandCollapse() {
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            mostRelevantCouponActionListener.onCouponExpandCollapse(position);
        }
    }

    /**
     * Sign-in state is read from the context's user manager component on each call, so it reflects
     * the state at bind time.
     */
    private boolean isAuthenticated() {
        return taltelinContext.getComponent(TaltelinUserManagerComponent.class).isAuthenticated();
    }

    /**
     * The self type T lets subclass builders such as CheckBoxViewHolder.Builder chain
     * withMostRelevantCouponActionListener and get their own type back; the cast to T is
     * unchecked.
     */
    public static class Builder<T extends Builder> extends ProductViewHolder.Builder<T> {
        private MostRelevantCouponActionListener mostRelevantCouponActionListener;

        public Builder(@NonNull TaltelinContext taltelinContext, @NonNull ViewGroup parent) {
            super(taltelinContext, parent);
        }

        public T withMostRelevantCouponActionListener(MostRelevantCouponActionListener mostRelevantCouponActionListener) {
            this.mostRelevantCouponActionListener = mostRelevantCouponActionListener;
            return (T) this;
        }

        @NonNull
        @Override
        public EnrichedProductViewHolder create() {
            return new EnrichedProductViewHolder(this);
        }
    }
}
