/*
 * Base for screens shown as a sized dialog window on tablets and as a full themed screen with an
 * action bar on phones, chosen by MyApplication.isTablet. Subclasses call initActionBar after
 * setContentView, because it looks up the header views in the loaded layout.
 */
package com.peltemex.skymet.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;

import com.peltemex.skymet.R;
import com.peltemex.skymet.application.MyApplication;

public class PopupBaseActivity extends BaseActivity {

	protected TextView txt_upgrade, txt_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!MyApplication.isTablet) {
			// This runs after super.onCreate. Phones switch to AppTheme, while tablets keep the
			// theme they started with.
			super.setTheme(R.style.AppTheme);
		}
	}

	protected void setPopupView() {
		if (MyApplication.isTablet) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			// Copying the current attributes first keeps every other window setting, so only the
			// width and height change.
			params.copyFrom(getWindow().getAttributes());
			params.width = getDialogScreenWidth();
			params.height = getDialogScreenHeight();
			getWindow().setAttributes(params);
		}
	}

	public void initActionBar(int titleid) {
		View container_head = findViewById(R.id.container_head);
		if (container_head != null) {
			if (MyApplication.isTablet)
				container_head.setVisibility(View.VISIBLE);
			else
				container_head.setVisibility(View.GONE);
		}

		if (!MyApplication.isTablet) {
			if (getActionBar() != null) {
				getActionBar().setTitle(titleid);
				getActionBar().setBackgroundDrawable(
						new ColorDrawable(getResources().getColor(
								R.color.translucent_blue)));
				getActionBar().setDisplayHomeAsUpEnabled(true);
			}
		} else {
			TextView txt_title = (TextView) findViewById(R.id.txt_title);
			// These fields are only assigned on tablets and stay null on phones, so subclasses
			// check them before use.
			txt_upgrade = (TextView) findViewById(R.id.txt_upgrade);
			txt_cancel = (TextView) findViewById(R.id.txt_cancel);
			if (txt_title != null) {
				txt_title.setText(titleid);
			}
			if (txt_cancel != null) {
				txt_cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		}
	}
}
