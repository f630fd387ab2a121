package com.peltemex.skymet.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

/**
 * The app's in-app billing client. It asks the Google Play billing service and, as the service
 * does, hands each result to the listener later, on the main thread.
 */
public class IabHelper {

	/** Billing response code of a successful operation. */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;

	private String TAG = IabHelper.class.getName();
	private boolean mDebugLog = false;
	private Handler mHandler;

	/** Called when setup is complete. */
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	/** Called when an inventory query is complete; inventory is null on failure. */
	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	/** Called when a purchase flow is complete; purchase is null unless the item was bought. */
	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	/**
	 * @param base64PublicKey the app's key for checking purchase signatures; the billing service
	 *                        here sends no signed data, so it is not used
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		mHandler = new Handler(ctx.getMainLooper());
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/** Checks that the billing service supports in-app billing. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				int response = InAppBillingService.isBillingSupported();
				logDebug("Setup finished, response " + response);
				listener.onIabSetupFinished(new IabResult(response,
						response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Billing not supported."));
			}
		});
	}

	/** Asks the billing service which items the user owns. */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Inventory inventory = new Inventory();
				for (String sku : InAppBillingService.getPurchases()) {
					inventory.addPurchase(new Purchase(sku, ""));
				}
				logDebug("Inventory query finished");
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
						"Inventory refresh successful."), inventory);
			}
		});
	}

	/**
	 * Starts the purchase of the SKU; the listener gets the outcome. The billing service here
	 * shows no purchase screen of its own, so nothing comes back through the activity result.
	 */
	public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, final String extraData) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				int response = InAppBillingService.buy(sku);
				logDebug("Purchase of " + sku + " finished, response " + response);
				if (response == BILLING_RESPONSE_RESULT_OK) {
					listener.onIabPurchaseFinished(new IabResult(response, "Success"), new Purchase(sku, extraData));
				} else {
					listener.onIabPurchaseFinished(new IabResult(response, "Purchase not completed."), null);
				}
			}
		});
	}

	/**
	 * Returns true if the activity result belonged to a purchase flow. None does here, since
	 * launchPurchaseFlow reports through its listener.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Drops the results not yet delivered; the helper is not used after this. */
	public void dispose() {
		mHandler.removeCallbacksAndMessages(null);
	}

	private void logDebug(String msg) {
		if (mDebugLog)
			Log.d(TAG, msg);
	}
}
