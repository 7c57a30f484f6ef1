package com.web.ibook.paybilling;

import java.util.HashSet;
import java.util.Set;

/**
 * The products the user owns, by SKU.
 */
public class Inventory {
    private final Set<String> purchases = new HashSet<>();

    void addPurchase(String sku) {
        purchases.add(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchases.contains(sku);
    }
}
