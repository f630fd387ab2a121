// Stand-in for the Google Play billing service (the in-app billing service of the Play Store app on
// the device), which the app's IabHelper talks to; not the real service. Billing is supported, the
// user owns nothing, and every purchase flow ends with the user cancelling, so the app stays unpaid.
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class InAppBillingService {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    /** SKUs the user owns. Empty; nothing here adds to it. */
    private static final Set<String> OWNED_SKUS = new HashSet<String>();

    private InAppBillingService() {
    }

    /** In-app billing is available on this device. */
    public static int isBillingSupported() {
        return BILLING_RESPONSE_RESULT_OK;
    }

    /** The SKUs the user owns. */
    public static List<String> getPurchases() {
        return new ArrayList<String>(OWNED_SKUS);
    }

    /**
     * Runs the purchase screen for the SKU: the user already owns it, or cancels. Nothing is ever
     * bought.
     */
    public static int buy(String sku) {
        return OWNED_SKUS.contains(sku) ? BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED
                : BILLING_RESPONSE_RESULT_USER_CANCELED;
    }
}
