package com.android.billingclient.api;

/*
 * Stand-in for the store's billing library, which no registry serves: only the members the
 * project calls. It answers as a store would for a user who has bought nothing (see BillingClient).
 */

public class BillingFlowParams {
    private SkuDetails skuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
