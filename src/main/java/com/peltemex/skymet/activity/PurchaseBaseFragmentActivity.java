/*
 * Base activity that buys the "skymetpro" item through IabHelper and records ownership with
 * preferenceManager. onCreate starts setup of the shared helper, which then queries the inventory
 * asynchronously and marks the item purchased if it is owned. purchaseSkyMet reuses that helper,
 * or sets it up first, and then launches the purchase flow with request code 1001.
 * onActivityResult hands that code back to the helper, whose purchase listener reports success or
 * failure to the registered PurchaseCallBack. The class also checks Google Play services
 * availability and shows a matching alert.
 */
package com.peltemex.skymet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.peltemex.skymet.R;
import com.peltemex.skymet.inapp.IabHelper;
import com.peltemex.skymet.inapp.IabResult;
import com.peltemex.skymet.inapp.Inventory;
import com.peltemex.skymet.inapp.Purchase;
import com.peltemex.skymet.utils.AlertDialogsOnly;

/**
 * The class <b>PurchaseBaseFragmentActivity</b> is used to purchase SkyMetPro
 */
public class PurchaseBaseFragmentActivity extends BaseActivity {
	private String TAG = PurchaseBaseFragmentActivity.class.getName();
	/**
	 * Static, so the helper set up by the first instance is shared by later ones. isInAppSupported
	 * records whether its setup succeeded.
	 */
	protected static IabHelper mHelper;
	private PurchaseCallBack purchaseCallBack;
	protected static boolean isInAppSupported;
	public interface PurchaseCallBack{
		void purchaseSuccessful();
		void purchaseFailed();
	}

	public interface PurchaseInitCallBack{
		void purchaseInit();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing null only sets up the helper and queries the inventory; no purchase is launched
		// here.
		initIabHelper(null);
	}
	
	/**
	 * If the helper already exists, the callback runs right away. Otherwise it runs only after
	 * setup succeeds, and not at all if setup fails.
	 */
	private void initIabHelper(final PurchaseInitCallBack purchaseInitCallBack){
		if (mHelper == null) {
			String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
            
			// Create the helper, passing it our context and the public key to verify signatures with
			mHelper = new IabHelper(this, base64EncodedPublicKey);
			checkForInappPurchase(purchaseInitCallBack);
			
		}else{
			if (purchaseInitCallBack != null) {
				purchaseInitCallBack.purchaseInit();
			}
		}
	}
	
	public void purchaseSkyMet(PurchaseCallBack purchaseCallBack){
		// A null callback keeps any earlier one rather than clearing it.
		if(purchaseCallBack != null)
			this.purchaseCallBack = purchaseCallBack; 
		initIabHelper(purchaseInitCallBack);
	}
	
	public void purchaseSkyMet(){
		purchaseSkyMet(null);
	}
	
	protected boolean isPaidVersion() {
		return (getPackageName().equals(getString(R.string.paid_version_package_name)));
	}
	
	
	protected void checkForInappPurchase(final PurchaseInitCallBack purchaseInitCallBack) {
		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(false);

		// Start setup. This is asynchronous and the specified listener
				// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					isInAppSupported = false;
					return;
				}

				isInAppSupported = true;

				// IAB is fully set up. Now, let's get an inventory of stuff we
				// own.
				mHelper.queryInventoryAsync(mGotInventoryListener);
				if (purchaseInitCallBack!= null) {
					purchaseInitCallBack.purchaseInit();
				}
			}
		});
	}
	
	/**
	 * Launches the purchase only when setup succeeded. Request code 1001 must match the check in
	 * onActivityResult.
	 */
	PurchaseInitCallBack purchaseInitCallBack = new PurchaseInitCallBack() {
		
		@Override
		public void purchaseInit() {
			if (mHelper != null && isInAppSupported) {
				mHelper.launchPurchaseFlow(PurchaseBaseFragmentActivity.this, "skymetpro", 1001, mPurchaseFinishedListener, "");				
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		try {
			// Only the purchase request goes to the helper. Exceptions are printed, so
			// super.onActivityResult still runs.
			if (requestCode == 1001) {
				if (mHelper != null)
					mHelper.handleActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			if (result.getResponse() == 7) { // BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED
				skyMetPurchased();
			}

			// A failed result stops here, so the payload and SKU checks run only on success.
			if (result.isFailure()) {
				skyMetPurchasFailed();
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				return;
			} else {
				if (purchase != null) {
					if (purchase.getSku().equals("skymetpro")) {
						skyMetPurchased();
					}
				}
			}

		}
	};
	
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d("Sky Met", "Query inventory finished.");

			if (result.isFailure()) {
				return;
			}

			// Both checks below can call skyMetPurchased for the same owned item, so it and any
			// callback must tolerate repeated calls.
			Purchase adRemoved = inventory.getPurchase("skymetpro");
			if (adRemoved != null) {
				if (verifyDeveloperPayload(adRemoved)) {
					skyMetPurchased();
				}
			}
			if (inventory.hasPurchase("skymetpro")) {
				Log.d("Sky Met", "Item already purchased");
				skyMetPurchased();
			}
		}
	};
	
  public String skuPrice= "";
	

	/** Accepts every purchase; the developer payload is read but not checked. */
	private boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();
		return true;
	}
	
	/**
	 * Stores the purchase before notifying, so the flag is saved even when no callback is
	 * registered.
	 */
	private void skyMetPurchased(){
		preferenceManager.setSkyMetPurchased();
		if(purchaseCallBack != null)
			purchaseCallBack.purchaseSuccessful();
	}
	
	private void skyMetPurchasFailed(){
		if(purchaseCallBack != null)
			purchaseCallBack.purchaseFailed();
	}

	/**
	 * Set by isGooglePlayServicesAvailable and read by handlingAllGooglePlayServicesMissing, so
	 * that check must be called first.
	 */
	int resultCode;

	protected boolean isGooglePlayServicesAvailable() {
		this.resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(PurchaseBaseFragmentActivity.this);
		boolean isAvailable = (this.resultCode == 0);
		return isAvailable;
	}

	/**
	 * Zero means available and shows nothing. Codes 1, 2 and 3 each get their own alert, and any
	 * other value gets the generic one.
	 */
	protected void handlingAllGooglePlayServicesMissing() {
		if (this.resultCode == 0) {
			return;
		} else if (this.resultCode == 1) {
			new AlertDialogsOnly()
					.alertWithPositiveButton(this,
							"Google play services missing",
							getString(R.string.service_missing), "Ok");

		} else if (this.resultCode == 3) {
			new AlertDialogsOnly()
					.alertWithPositiveButton(this,
							"Google play services disabled",
							getString(R.string.service_disabled), "Ok");

		} else if (this.resultCode == 2) {
			new AlertDialogsOnly()
					.alertWithPositiveButton(this,
							"Google play services outdated",
							getString(R.string.service_version_update), "Ok");

		} else {
			new AlertDialogsOnly().alertWithPositiveButton(this,
					"Something went wrong",
					getString(R.string.something_went_wrong), "Ok");
		}
	}
}
