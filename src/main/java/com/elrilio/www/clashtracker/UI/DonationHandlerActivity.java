/*
 * Sells the "donation" in-app product through BillingProcessor: the button starts the purchase
 * flow, the store's result comes back through onActivityResult, and the processor reports to this
 * activity through the IBillingHandler callbacks. A completed purchase is consumed at once, and
 * the processor is released when the screen is destroyed.
 */
package com.elrilio.www.clashtracker.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.Utilities.Boast;

/**
 * Lets the user donate through the store's in-app billing.
 */
public class DonationHandlerActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    static final String DONATION_PRODUCT_ID = "donation";

    BillingProcessor billingProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_donation_handler_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // This activity is passed as the handler, so it receives the purchase and error callbacks.
        billingProcessor = new BillingProcessor(this, null, this);

        findViewById(R.id.btn_donate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingProcessor.purchase(DonationHandlerActivity.this, DONATION_PRODUCT_ID);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase flow's result has to reach the processor; only results it does not handle
        // go on to the default handling.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Consumed so that the user can donate again.
        billingProcessor.consumePurchase(productId);
        Boast.makeText(this, "Thank you for your donation!").show();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // The same message is shown for every error code.
        Boast.makeText(this, "Donation did not go through. You have not been charged.").show();
    }

    @Override
    protected void onDestroy() {
        // Frees the processor's connection to the store before the activity itself is torn down.
        billingProcessor.release();
        super.onDestroy();
    }
}
