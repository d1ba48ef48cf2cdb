// Stand-in for android-inapp-billing-v3's BillingProcessor: the store's billing service is not
// rebuilt. Every purchase answers that nothing was bought, with the store's "user canceled" code 1.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class BillingProcessor {

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onBillingError(int errorCode, Throwable error);
    }

    private final IBillingHandler mHandler;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        mHandler = handler;
    }

    public boolean purchase(Activity activity, String productId) {
        mHandler.onBillingError(1, null);
        return true;
    }

    /**
     * This always returns false, while the library returns true for its own purchase results.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean consumePurchase(String productId) {
        return false;
    }

    public void release() {
    }
}
