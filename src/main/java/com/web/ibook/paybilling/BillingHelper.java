/*
 * Wraps a Play BillingClient behind listener callbacks. startSetup must succeed before
 * queryInventoryAsync or launchSubscriptionPurchaseFlow, which throw IabException while setupDone
 * is false, and a disconnect clears setupDone again. Inventory queries are posted to a main-looper
 * handler and build an Inventory of owned SKUs, in-app first and then subscriptions. A purchase
 * stores its listener in purchaseListener; onPurchasesUpdated, registered on the client at setup,
 * takes and clears it to report the result once. dispose ends the connection, and later callbacks
 * then return without calling listeners.
 */
package com.web.ibook.paybilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Google Play billing for the subscriptions: set up the connection, list what the user owns and
 * run a subscription purchase. Results arrive on the main thread.
 */
public class BillingHelper {
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(BillingResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(BillingResult result, Inventory inventory);
    }

    public static class IabException extends Exception {
        public IabException(String message) {
            super(message);
        }
    }

    private final Context context;
    /**
     * queryInventoryAsync posts its work to this main-looper handler, so its listener runs on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BillingClient client;
    /**
     * True only between a successful setup and a disconnect or dispose; checkSetupDone reads it.
     */
    private boolean setupDone;
    private boolean subscriptionsSupported;
    private boolean disposed;
    private boolean debugLog;
    private String debugTag = "BillingHelper";
    /**
     * Listener of the one purchase flow in progress, or null when none is pending.
     */
    private OnIabPurchaseFinishedListener purchaseListener;

    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable, String tag) {
        debugLog = enable;
        debugTag = tag;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // A second call after success, or any call after dispose, throws. After a failed setup or
        // a disconnect setupDone is false, so setup may run again with a new client.
        if (setupDone || disposed) throw new IllegalStateException("Billing helper is already set up or disposed.");
        logDebug("Starting in-app billing setup.");
        client = BillingClient.newBuilder(context).setListener(this::onPurchasesUpdated).build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // A setup that finishes after dispose is ignored, and the listener is not called.
                if (disposed) return;
                if (responseCode == BillingClient.BillingResponse.OK) {
                    setupDone = true;
                    // The feature check runs only on success; on failure subscriptionsSupported
                    // keeps its earlier value, which is false on a fresh helper.
                    subscriptionsSupported = client.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
                            == BillingClient.BillingResponse.OK;
                }
                logDebug("Setup finished: " + responseCode + ", subscriptions " + subscriptionsSupported);
                if (listener != null) {
                    listener.onIabSetupFinished(new BillingResult(responseCode,
                            responseCode == BillingClient.BillingResponse.OK ? "Setup successful." : "Billing unavailable."));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only marks the helper as not set up; later operations throw IabException until
                // startSetup runs again.
                setupDone = false;
            }
        });
    }

    public boolean subscriptionsSupported() {
        return subscriptionsSupported;
    }

    /**
     * Lists the owned in-app products and, where the store supports them, subscriptions. The SKU
     * lists name products whose details the caller wants; ownership covers every product.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    final QueryInventoryFinishedListener listener) throws IabException {
        checkSetupDone("queryInventory");
        handler.post(() -> {
            // The posted work can run after dispose, and it then returns without calling the
            // listener.
            if (disposed || client == null) return;
            Inventory inventory = new Inventory();
            int response = addPurchases(inventory, BillingClient.SkuType.INAPP);
            // Subscriptions are queried only if the in-app query succeeded and subscriptions are
            // supported, so the reported code is that of the last query made. A failed in-app
            // query still hands the listener an empty inventory.
            if (response == BillingClient.BillingResponse.OK && subscriptionsSupported) {
                response = addPurchases(inventory, BillingClient.SkuType.SUBS);
            }
            listener.onQueryInventoryFinished(new BillingResult(response,
                    response == BillingClient.BillingResponse.OK ? "Inventory refresh successful." : "Error refreshing inventory."),
                    inventory);
        });
    }

    /**
     * Adds each owned SKU of one type to the inventory and returns the store's response code.
     * Purchases are added only when that code is OK and the list is non-null.
     */
    private int addPurchases(Inventory inventory, String skuType) {
        Purchase.PurchasesResult result = client.queryPurchases(skuType);
        if (result.getResponseCode() == BillingClient.BillingResponse.OK && result.getPurchasesList() != null) {
            for (Purchase purchase : result.getPurchasesList()) {
                inventory.addPurchase(purchase.getSku());
            }
        }
        return result.getResponseCode();
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData) throws IabException {
        checkSetupDone("launchPurchaseFlow");
        // Reports FEATURE_NOT_SUPPORTED through the listener, with a null inventory, instead of
        // throwing.
        if (!subscriptionsSupported) {
            listener.onIabPurchaseFinished(new BillingResult(BillingClient.BillingResponse.FEATURE_NOT_SUPPORTED,
                    "Subscriptions are not available."), null);
            return;
        }
        logDebug("Launching purchase flow for subscription " + sku);
        // Stored before the launch so onPurchasesUpdated can find it. It is cleared again if the
        // launch fails, so the listener is called only once.
        purchaseListener = listener;
        int response = client.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setSku(sku).setType(BillingClient.SkuType.SUBS).build());
        if (response != BillingClient.BillingResponse.OK) {
            purchaseListener = null;
            listener.onIabPurchaseFinished(new BillingResult(response, "Unable to buy item."), null);
        }
    }

    private void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Taking and clearing the listener first makes each flow report once; an update with no
        // pending flow, or one after dispose, is dropped. A null purchase list gives an empty
        // inventory.
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        if (listener == null || disposed) return;
        Inventory inventory = new Inventory();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                inventory.addPurchase(purchase.getSku());
            }
        }
        logDebug("Purchase finished: " + responseCode);
        listener.onIabPurchaseFinished(new BillingResult(responseCode,
                responseCode == BillingClient.BillingResponse.OK ? "Success" : "Purchase not completed."), inventory);
    }

    /**
     * Play billing hands purchase results to the purchases listener, not to onActivityResult, so
     * no activity result is the helper's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        logDebug("Disposing.");
        disposed = true;
        setupDone = false;
        purchaseListener = null;
        if (client != null) {
            client.endConnection();
            client = null;
        }
    }

    private void checkSetupDone(String operation) throws IabException {
        if (!setupDone) {
            throw new IabException("Billing helper is not set up. Can't perform operation: " + operation);
        }
    }

    private void logDebug(String msg) {
        if (debugLog) Log.d(debugTag, msg);
    }
}
