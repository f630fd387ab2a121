/*
 * Shows a notification payload, passed under the PAYLOAD extra, as a dialog that cannot be
 * cancelled, and finishes at once when there is no payload. The TITLE and DESCRIPTION strings fill
 * the dialog. When FLAG is "1", an Ok button opens the Play Store page for PACKAGE_NAME. Either
 * button finishes the activity.
 */
package com.peltemex.skymet.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.peltemex.skymet.R;

public class PushActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle payload = intent.getBundleExtra("PAYLOAD");
			if (payload != null) {
				showPushnotificationDialog(payload);
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	public void showPushnotificationDialog(Bundle payload) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String flag = payload.getString("FLAG");
		String packageName = payload.getString("PACKAGE_NAME");
		builder.setTitle(payload.getString("TITLE"));
		builder.setMessage(payload.getString("DESCRIPTION")).setCancelable(false);
		// Checking flag for null first avoids a null call. With any other FLAG value, only Cancel
		// is offered.
		if (flag != null &&flag.equals("1")) {
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						PushActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ packageName)));
					} catch (Exception e) {
						Toast.makeText(PushActivity.this, "Can't open google playstore", Toast.LENGTH_SHORT).show();
					}
					PushActivity.this.finish();

				}
			});
		}

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				PushActivity.this.finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
