package com.taltelin.mobile.core.product.domain;

/**
 * An item of the product catalog, known by its UPC.
 */
public interface ProductCatalogItem {
    String getUpc();
}
