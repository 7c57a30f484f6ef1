/*
 * Stand-in for Google Play Billing Library 1.x (com.android.billingclient:billing), which talks to
 * the Play Store app; neither is served nor can run here. The store knows no purchase: a purchase
 * flow ends cancelled, and the flow and queryPurchases answer only with what a test's own call
 * (setPurchasesForTest) has put there.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public @interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int DEVELOPER_ERROR = 5;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    private static final List<Purchase> testPurchases = new ArrayList<>();

    /** For tests only: the purchases the store answers with from now on. */
    public static void setPurchasesForTest(List<Purchase> purchases) {
        testPurchases.clear();
        if (purchases != null) {
            testPurchases.addAll(purchases);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    public void endConnection() {
        ready = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isReady() {
        return ready;
    }

    public int isFeatureSupported(String feature) {
        if (!ready) return BillingResponse.BILLING_UNAVAILABLE;
        return FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponse.OK : BillingResponse.FEATURE_NOT_SUPPORTED;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(BillingResponse.BILLING_UNAVAILABLE, null);
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : testPurchases) {
            if (p.getSkuType().equals(skuType)) list.add(p);
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, list);
    }

    /**
     * The Play purchase screen can't be shown here: the flow ends as cancelled by the user, unless a
     * test's own call has put a purchase of that sku in the store, which the flow then answers with.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return BillingResponse.BILLING_UNAVAILABLE;
        if (params.getSku() == null) return BillingResponse.DEVELOPER_ERROR;
        final List<Purchase> bought = new ArrayList<>();
        for (Purchase p : testPurchases) {
            if (p.getSku().equals(params.getSku())) bought.add(p);
        }
        handler.post(() -> listener.onPurchasesUpdated(bought.isEmpty() ? BillingResponse.USER_CANCELED : BillingResponse.OK,
                bought.isEmpty() ? null : bought));
        return BillingResponse.OK;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }
}
