package com.android.billingclient.api;

/*
 * Stand-in for the store's billing library, which no registry serves: only the members the
 * project calls. It answers as a store would for a user who has bought nothing (see BillingClient).
 */

public class AcknowledgePurchaseParams {
    private String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
