/*
 * Upgrade screen that shows ten feature preview images in a horizontal strip, scrolls them once
 * automatically, and returns an Upgrade result when an upgrade button is tapped. onCreate builds
 * the popup layout through the base class and adds the images, sized by getColumnWidth. It then
 * posts an animator that drives scrollX, and any touch on the strip cancels it. Cancel, the up
 * arrow and either upgrade button all finish the activity. Only the upgrade buttons set RESULT_OK
 * with the UPGRADE_OR_CANCEL extra.
 */
package com.peltemex.skymet.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltemex.skymet.R;
import com.peltemex.skymet.application.MyApplication;

/**
 * The class <b>PurchaseActivity</b> for Upgrade to pro feature.
 */
public class PurchaseActivity extends PopupBaseActivity  implements OnClickListener{

	TextView  txtCancel, txtUpgrade;
	HorizontalScrollView horizontalScrollView;
	ObjectAnimator animator;
	/**
	 * Cached by getColumnWidth and read later by the scroll animation to compute its end position.
	 */
	int columnWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_purchase);
		setPopupView();
		initActionBar(R.string.upgrade_to_pro_header);
		// initActionBar finds txt_upgrade and txt_cancel only on tablets, so both null checks
		// cover the phone case.
		if (MyApplication.isTablet && (txt_upgrade != null && txt_cancel != null)) {
			txt_upgrade.setVisibility(View.VISIBLE);
			txt_cancel.setVisibility(View.VISIBLE);
		}
		Bundle bundle = getIntent().getExtras();
		if(bundle != null ){
			if(bundle.containsKey("sku_price_key")){
				bundle.getString("sku_price_key");
			}
		}
		TextView purchase_hint = (TextView) findViewById(R.id.purchase_hint);
		purchase_hint.setMovementMethod(new ScrollingMovementMethod());
		txtCancel = (TextView) findViewById(R.id.text_cancel) ;
		txtUpgrade  = (TextView)findViewById(R.id.text_upgrade);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_grid);
		int[] bitmaps = new int[]{R.drawable.purchase_wind,R.drawable.purchase_ice,
				R.drawable.purchase_sigmets,R.drawable.purchase_sigmets2,R.drawable.purchase_pireps,
				R.drawable.purchase_pireps2,R.drawable.purchase_satelite,R.drawable.purchase_sigwx,
				R.drawable.purchase_notams,R.drawable.purchase_webcam};
		LinearLayout gridHoeizontalLayout = (LinearLayout) findViewById(R.id.horizontal_container);

		// The bound 10 matches the length of bitmaps; a larger bound would index past the array.
		for (int i = 0; i < 10; i++) {
				ImageView imageView = new ImageView(this);
				// Each image is square, with a side of one column width.
				LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(getColumnWidth(),getColumnWidth());
				imageView.setPadding(4, 0, 0, 0);
				imageView.setImageResource(bitmaps[i]);
				imageView.setLayoutParams(parms);
				gridHoeizontalLayout.addView(imageView);
		}
		horizontalScrollView.invalidate();
		findViewById(R.id.root_layout).invalidate();
		if(txtCancel != null)
			txtCancel.setOnClickListener(this);
		
		if(txtUpgrade != null)
			txtUpgrade.setOnClickListener(this);
		
		if(txt_upgrade != null)
			txt_upgrade.setOnClickListener(this);
		
		// Posting defers the animation until after onCreate returns, running it on the UI thread.
		horizontalScrollView.post(new Runnable() {
		    public void run() { // scrolls the preview images once from left to right
		                // The target is ten column widths. On a phone 1080 pixels wide,
		                // columnWidth is (1080 - 20) / 2 = 530, so scrollX animates toward 5300
		                // over ten seconds.
		                animator = ObjectAnimator.ofInt(horizontalScrollView, "scrollX", columnWidth*10);
		                animator.setDuration(10000);
		                animator.start();
		    }
		});
		horizontalScrollView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the scroll view, so the user can still drag
				// the strip after the animation stops.
				animator.cancel();
				return false;
			}
		});
	}


	/**
	 * On tablets the width is recomputed on every call from the dialog width, as four columns with
	 * 20 pixels taken off. On phones it is computed once from the display width as two columns,
	 * then cached, with zero marking it unset. For example, a 740-pixel dialog gives (740 - 20) /
	 * 4 = 180.
	 */
	private int getColumnWidth() {
		if(MyApplication.isTablet){
			columnWidth =  (getDialogScreenWidth() - 20) / 4;
		}else{
			if(columnWidth == 0){
					Display display = getWindowManager().getDefaultDisplay();
					Point size = new Point();
					display.getSize(size);
					columnWidth =  (size.x - 20) / 2;
			}		
		}
		return columnWidth;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Cancel only finishes, so the caller receives the default RESULT_CANCELED with no data.
		if (id == R.id.text_cancel) {
			finish();
		} else if (id == R.id.text_upgrade || id == R.id.txt_upgrade) {
		// Both upgrade ids share this path, so the tablet header button and the in-layout button
		// give the caller the same result.
		final Intent returnIntent = new Intent();
        returnIntent.putExtra("UPGRADE_OR_CANCEL","Upgrade");
        setResult(RESULT_OK,returnIntent);
		finish();
		}
		
	}
}
