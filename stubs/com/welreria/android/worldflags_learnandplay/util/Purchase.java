/*
 * Stand-in for the in-app billing helper classes (billing services are not rebuilt here): one
 * purchased item.
 */
package com.welreria.android.worldflags_learnandplay.util;

public class Purchase {
    String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() { return mSku; }
}
