/*
 * Keeps one process-wide Google Play Billing client for the single in-app product whose id is
 * R.string.fullId, and turns owned purchases into MyLab's full-version flag. Construction builds
 * the client and connects. Once setup succeeds, connectDone fetches the product details and stores
 * the flow parameters and price, and purchases already owned are passed to handlePurchase. New
 * purchases arrive through the listener and take the same path. startBuy launches the flow with
 * the parameters connectDone stored, so that asynchronous query must finish first.
 */
package com.evdavik.bookreading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {

    /**
     * Assigned only inside the sku details callback; startBuy passes it on as it stands.
     */
    BillingFlowParams billingFlowParams;

    private static BillingHelper mBillingHelper;
    private final BillingClient billingClient;

    /**
     * Creates the instance on the first call only; later calls ignore their context and return the
     * same object, which keeps the first context.
     */
    @SuppressLint("StaticFieldLeak")
    public static BillingHelper get(Context context) {

        if (mBillingHelper == null) {
            mBillingHelper = new BillingHelper(context);
        }
        return mBillingHelper;
    }

    private BillingHelper(Context ctx) {
        billingClient = BillingClient.newBuilder(ctx)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

                        // A null list ends handling whatever the response code.
                        if (list == null) return;

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                            // Only the first purchase in the update is handled, as a single
                            // product is sold.
                            handlePurchase(list.get(0), ctx);

                        }
                    }
                })
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {

                    connectDone(ctx);

                        // Purchases already owned are re-applied on each successful connection, so
                        // the full-version flag is restored at startup.
                        List<Purchase> list = queryPurchases();
                        for (int i = 0; i < list.size(); i++) {

                            handlePurchase(list.get(i), ctx);

                        }


                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

    }

    private List<Purchase> queryPurchases() {
        Purchase.PurchasesResult queryResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        return  queryResult.getPurchasesList();
    }

    private void handlePurchase(Purchase purchase, Context ctx) {

        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = (billingResult) -> {
            if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                    MyLab.get(ctx).setFullVersion(ctx, true);

                }

            }
        };

        // Purchases in any other state are ignored; a purchased item unlocks at once, and an
        // acknowledgement is sent only when the purchase is not yet acknowledged.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }

            MyLab.get(ctx).setFullVersion(ctx, true);

        }
    }

    private void connectDone(Context ctx) {

        // Exactly one sku is requested, the product whose id comes from R.string.fullId.
        List skuList = new ArrayList<String>();
        skuList.add(ctx.getString(R.string.fullId));
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {

                    // Only the first returned detail is used, matching the single requested sku;
                    // the price is kept in MyLab for display elsewhere.
                    billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();

                    MyLab.get(ctx).setPrice(skuDetailsList.get(0).getPrice());


                });

    }

    public void startBuy(Activity act) {

        act.setIntent(new Intent());
        // Uses billingFlowParams as set by connectDone; it must be called after the sku details
        // have arrived.
        billingClient.launchBillingFlow(act, billingFlowParams);

    }


}
