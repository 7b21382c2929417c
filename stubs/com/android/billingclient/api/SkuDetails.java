package com.android.billingclient.api;

/*
 * Stand-in for the store's billing library, which no registry serves: only the members the
 * project calls. It answers as a store would for a user who has bought nothing (see BillingClient).
 */

public class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
