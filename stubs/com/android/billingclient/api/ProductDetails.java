// Stand-in for com.android.billingclient.api.ProductDetails (Google Play Billing Library).
package com.android.billingclient.api;

public class ProductDetails {
    final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }
}
