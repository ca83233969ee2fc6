// Stand-in for Google Play Billing's product details: a product as the store lists it.
package com.android.billingclient.api;

public class ProductDetails {
    private final String productId;
    private final String title;
    private final String description;
    private final String formattedPrice;
    private final String productType;

    ProductDetails(String productId, String title, String description, String formattedPrice, String productType) {
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.formattedPrice = formattedPrice;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The real ProductDetails has no such getter; the price comes from
     * getOneTimePurchaseOfferDetails().
     */
    public String getFormattedPrice() {
        return formattedPrice;
    }

    public String getProductType() {
        return productType;
    }
}
