/* Stand-in for Play Billing Library 1.x's Purchase (see BillingClient): an owned product. */
package com.android.billingclient.api;

import java.util.List;

/**
 * Made from sku and type; Play Billing's parses purchase JSON and a signature.
 */
public class Purchase {
    private final String sku;
    private final String skuType;

    public Purchase(String sku, String skuType) {
        this.sku = sku;
        this.skuType = skuType;
    }

    public String getSku() {
        return sku;
    }

    String getSkuType() {
        return skuType;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchases;

        PurchasesResult(int responseCode, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
