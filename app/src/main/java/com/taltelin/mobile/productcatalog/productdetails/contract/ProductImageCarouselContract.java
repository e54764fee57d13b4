package com.taltelin.mobile.productcatalog.productdetails.contract;

import androidx.annotation.NonNull;

import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.domains.ProductImage;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.util.app.Optional;

import java.util.List;

/**
 * Contract for the product image carousel.
 */
public interface ProductImageCarouselContract {

    /**
     * View contract for behaviors around the product image carousel.
     */
    interface View {

        /**
         * Shows a snackbar when there was an error looking up the store.
         */
        void showStoreErrorSnackbar();

        /**
         * Shows product images in the carousel.
         *
         * @param productImages the product images to be displayed.
         */
        void showImages(@NonNull List<ProductImage> productImages);

        /**
         * Indicates that no images are available to be displayed.
         */
        void showNoImages();

        /**
         * Gets the upc of the product of interest.
         *
         * @return The upc of the product.
         */
        @NonNull String getProductUpc();

        /**
         * Navigates to the store selection screen.
         */
        void navigateToStoreSelection();

        /**
         * Starts loading the product with this upc for the given modality.
         */
        void beginLoadingProduct(String upc, Modality modality);

        /**
         * Returns the product the view currently holds.
         */
        EnrichedProduct getProduct();
    }

    /**
     * Presenter contract for behaviors around the product image carousel.
     */
    interface Presenter {

        /**
         * Attaches the view to the presenter.
         *
         * @param view the View being attached.
         */
        void attachView(@NonNull View view);

        /**
         * Counterpart of attachView; releases the view that attachView stored.
         */
        void detachView();

        /**
         * Called once the loading of the product has finished.
         *
         * @param product the product being loaded into the carousel.
         */
        void onLoadFinished(@NonNull Optional<EnrichedProduct> product);

        /**
         * Called when the user tries to show stores for a specific product.
         */
        void onShowStoresPressed();
    }


}
