/*
 * Stand-in for the in-app billing helper classes (billing services are not rebuilt here): the
 * items the user owns, by SKU. The stand-in's inventory is always empty.
 */
package com.welreria.android.worldflags_learnandplay.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    /** Returns the purchase of sku, or null when it is not owned. */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
