/*
 * Hosts BillingPreference entries and runs the Google Play Billing purchase flow for them.
 * onCreate opens a BillingClient, and the field holds it only once setup succeeds. A click on an
 * entry first checks the existing in-app purchases and acknowledges an unacknowledged one;
 * otherwise it fetches the product details and launches the billing flow. Purchases that arrive
 * later through onPurchasesUpdated are matched against the last entry that launched a flow. A
 * purchase counts only in the PURCHASED state with a valid signature, after which putKey stores a
 * value in Pref and the entry rechecks itself.
 */
package info.repy.android.FullKeyboard.Settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import info.repy.util.Xor128Random;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class BillingPreferenceActivity extends PreferenceActivity implements PurchasesUpdatedListener {
    public static final int BILLING_REQCODE = 1321560;

    /**
     * Null until setup reports OK, and reset to null on disconnect. Both purchase paths report
     * UNAVAILABLE while it is null.
     */
    private BillingClient billingClient = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The library requires enablePendingPurchases before build. This activity receives the
        // purchase updates as the listener.
        final BillingClient client = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        // The connection is asynchronous, so a click that arrives before setup finishes sees a
        // null client and shows UNAVAILABLE.
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingResponseCode.OK)
                    billingClient = client;
            }

            @Override
            public void onBillingServiceDisconnected() {
                billingClient = null;
            }
        });


    }

    /**
     * Called from BillingPreference.onClick. Results go back to p either as a status text or as a
     * recheck after the key is stored.
     */
    public void onClickBillingPreference(final BillingPreference p, String productId, String developerPayload) {
        if (billingClient == null) {
            p.verifyChanged("UNAVAILABLE");
            return;
        }
        // queryPurchases returns the cached in-app purchases synchronously, so an earlier purchase
        // is found without starting a new flow.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult.getResponseCode() != BillingResponseCode.OK) {
            p.verifyChanged("UNAVAILABLE");
            return;
        }
        purchasesResult.getPurchasesList();

        // Only a purchase of this exact product that passes the state and signature check is
        // taken; otherwise the result is null.
        Purchase purchase = verify(purchasesResult.getPurchasesList(), productId);

        if (purchase != null) {
            // An acknowledged purchase is unlocked at once. An unacknowledged one must be
            // acknowledged first, and the key is stored only when that call returns OK.
            if (purchase.isAcknowledged()) {
                putKey(p.getProductId());
                p.verifyChanged();
            } else
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build(),
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                if (billingResult.getResponseCode() != BillingResponseCode.OK) {
                                    p.verifyChanged("UNAVAILABLE");
                                    return;
                                }
                                BillingPreferenceActivity.this.putKey(p.getProductId());
                                p.verifyChanged();
                            }
                        }
                );

            return;
        }


        // No valid purchase exists, so the product's details are fetched to start a new purchase.
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                        .setType(BillingClient.SkuType.INAPP)
                        .setSkusList(Arrays.asList(productId))
                        .build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() != BillingResponseCode.OK) {
                            p.verifyChanged("UNAVAILABLE");
                            return;
                        }
                        // An empty list, or a first entry with a different sku, means the product
                        // cannot be bought here, and the entry shows UNAVAILABLE.
                        if (skuDetailsList.size() == 0) {
                            p.verifyChanged("UNAVAILABLE");
                            return;
                        }
                        SkuDetails skuDetails = skuDetailsList.get(0);
                        if (!skuDetails.getSku().equals(productId)) {
                            p.verifyChanged("UNAVAILABLE");
                            return;
                        }

                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails)
                                .build();
                        BillingResult responseCode = billingClient.launchBillingFlow(BillingPreferenceActivity.this, flowParams);
                        if (responseCode.getResponseCode() != BillingResponseCode.OK) {
                            p.verifyChanged("UNAVAILABLE");
                            return;
                        }
                        // Remembered so that onPurchasesUpdated knows which entry a result belongs
                        // to. Only one flow is tracked, so a later launch replaces it.
                        lastBillingFlow = p;
                        p.verifyChanged("PROGRESS");
                    }
                }
        );
    }

    /**
     * Null until a billing flow has launched; onPurchasesUpdated ignores updates while it is null.
     */
    private BillingPreference lastBillingFlow;

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (lastBillingFlow == null) return;
        if (billingClient == null) {
            lastBillingFlow.verifyChanged("UNAVAILABLE");
            return;
        }
        // A null list, or one without a valid purchase of this product, finds nothing, so the
        // entry keeps showing PROGRESS.
        Purchase purchase = verify(purchases, lastBillingFlow.getProductId());
        if (purchase != null) {
                final BillingPreference p = lastBillingFlow;

            if (purchase.isAcknowledged()) {
                putKey(p.getProductId());
                p.verifyChanged();
            } else
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build(),
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                if (billingResult.getResponseCode() != BillingResponseCode.OK) {
                                    p.verifyChanged("UNAVAILABLE");
                                    return;
                                }
                                BillingPreferenceActivity.this.putKey(p.getProductId());
                                p.verifyChanged();
                                return;
                            }
                        }
                );

        }
    }

    /**
     * Stores an int total in Pref under the sku name.
     */
    private void putKey(final String sku) {
        // Both nested Runnables are invoked directly with run(), so all of this executes
        // synchronously on the calling thread.
        new Runnable() {
            int sum = 0;

            @Override
            public void run() {
                String data = "android_id" + sku;
                // Only the first ten characters are read, and they all come from the ten-letter
                // literal. Total is therefore 1037 (97+110+100+114+111+105+100+95+105+100)
                // whatever the sku.
                for (int i = 0; i < 10; i++) {
                    sum += data.codePointAt(i);
                }
                final int total = sum;
                new Runnable() {
                    @Override
                    public void run() {
                        // When no Pref instance exists, a temporary one is opened and destroyed,
                        // the same way BillingPreference.chkPref reads it.
                        if (Pref.get() == null) {
                            Pref.get(BillingPreferenceActivity.this).putInt(sku, total);
                            Pref.get().destroy();
                        } else Pref.get().putInt(sku, total);
                    }
                }.run();
            }
        }.run();
    }

    /**
     * Returns the first purchase whose sku equals productId and whose state and signature check
     * out. A null list or no match gives null.
     */
    private static Purchase verify(List<Purchase> purchases, String productId) {
        if (purchases == null) return null;
        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(productId) && verify(purchase)) return purchase;
        }
        return null;
    }

    private static boolean verify(Purchase purchase) {
        String sku = purchase.getSku();

        // Pending or unspecified purchases are rejected before any signature work.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) return false;

        String key = "KJeRkO5ATfKbkYMVmAU7IsFAAoqkijy+VA4nEqY/hK42bDI0VCsr9anZMDhVOiZ2Yfsk3Ssp5GNcQCwjnk1YCn1CHRAq+sxAz9upCH"
                + "hQIo+AMAVgOkSzpzI0+UXjL8iqfVRX7V79hvnlFU5QHMWAEyarEghxAhF1hje7Zk7xkL3QXij9sAQoBaQ4AgAPKQD90mq3pGf4HIgBRH"
                + "pz1c6K2wI/EqYco0GWNdBIuoUDsFuomqXPUBtAckkBRp4LQZZUsaILACPj5FyCawPVJ5GaBQo2N417m87lEbUoqFMfX3WFuOAR"
                + "5jF4NPNNwEVFD11EMyOnKDnbcwYPFjTIwHGQj02IK90C8eYk6AztH6Bbsgc35X6hK5e47x/sYTI09rYOASdAZA3Q";
        // The key handed to BillingSecurity.verifyPurchase is rebuilt by hukugou from the literal
        // above. It is checked against the purchase's original JSON and its signature.
        if (BillingSecurity.verifyPurchase(hukugou(key), purchase.getOriginalJson(), purchase.getSignature()))
            return true;
        return false;
    }

    private static String angou(String basestr) {

        Random rnd = null;
        int seed = 20021;
        try {
            rnd = new Xor128Random(seed);
        } catch (Exception e) {
            seed = 20163;
        }
        Random rnd2 = null;
        try {
            rnd2 = new Xor128Random(seed);
        } catch (Exception e) {
            seed += 142;
        }
        seed += 142;
        // the null dereferences below throw on purpose to steer the seed sequence
        try {
            rnd.setSeed(seed);
            seed += seed;
            rnd.setSeed(seed);
            seed = (seed + 142) * 2;

            try {
                rnd.setSeed(seed);
                seed += 342;
                rnd.setSeed(seed);
                seed += 53;
                rnd2.setSeed(seed);
                seed += rnd.nextInt(1000);
                rnd.setSeed(seed);
                seed += 23;
                ((Random) null).setSeed(seed);
                seed += 142;
            } catch (Exception e) {
                seed += rnd.nextInt(1000);
            }

            seed += 142;
            rnd2.setSeed(seed);
            seed += rnd.nextInt(1000);
            ((Random) null).setSeed(seed);
        } catch (Exception e) {
            rnd.setSeed(seed);
            rnd.setSeed(seed + rnd.nextInt(1000));
        }

        StringBuffer buf = new StringBuffer(basestr);
        Integer[] array = new Integer[392];
        for (int i = 391; i >= 0; i--) {
            int sai = rnd.nextInt(i + 1);
            array[i] = buf.codePointAt(sai);
            buf.deleteCharAt(sai);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 391; i >= 0; i--)
            sb.appendCodePoint(array[i]);

        return sb.toString();
    }

    /**
     * Seeds an Xor128Random through a fixed chain of setSeed and nextInt calls. It then builds a
     * 392-character string by inserting the characters of basestr, taken from the end, at
     * positions drawn from that generator. basestr needs at least 392 characters, or charAt
     * throws.
     */
    private static String hukugou(String basestr) {
        Random rnd = null;
        int seed = 20021;
        try {
            rnd = new Xor128Random(seed);
        } catch (Exception e) {
            seed = 20163;
        }
        Random rnd2 = null;
        try {
            rnd2 = new Xor128Random(seed);
        } catch (Exception e) {
            seed += 142;
        }
        // When both constructors succeed, seed is 20163 at this point.
        seed += 142;
        // the null dereferences below throw on purpose to steer the seed sequence
        try {
            rnd.setSeed(seed);
            seed += seed;
            rnd.setSeed(seed);
            seed = (seed + 142) * 2;

            try {
                rnd.setSeed(seed);
                seed += 342;
                rnd.setSeed(seed);
                seed += 53;
                rnd2.setSeed(seed);
                seed += rnd.nextInt(1000);
                rnd.setSeed(seed);
                seed += 23;
                ((Random) null).setSeed(seed);
                seed += 142;
            } catch (Exception e) {
                seed += rnd.nextInt(1000);
            }

            seed += 142;
            rnd2.setSeed(seed);
            seed += rnd.nextInt(1000);
            ((Random) null).setSeed(seed);
        } catch (Exception e) {
            // The final state of rnd is set here: it is reseeded with seed, then with seed plus
            // its own first nextInt(1000). Earlier setSeed calls matter only through the values
            // folded into seed, and rnd2 never feeds into the result.
            rnd.setSeed(seed);
            rnd.setSeed(seed + rnd.nextInt(1000));
        }

        Integer[] idx = new Integer[392];
        // Each idx[i] lies in 0..i, which is exactly the length of sb when index i is inserted
        // below, so every insert position is valid. For example, at i=0 the empty buffer receives
        // basestr.charAt(391) at position 0.
        for (int i = 391; i >= 0; i--)
            idx[i] = rnd.nextInt(i + 1);

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 392; i++) {
            rnd.nextInt(i + 1);
            sb.insert(idx[i].intValue(), basestr.charAt(391 - i));
        }

        return sb.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // endConnection is only called on a client that was stored after a successful setup.
        if (billingClient != null) billingClient.endConnection();
    }
}
