// Stand-in for android-inapp-billing-v3's TransactionDetails: a purchase's receipt, unread here.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}
