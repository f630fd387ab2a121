/*
 * Builds and shows Android AlertDialogs for four cases: a prompt to open location settings, a
 * one-button notice, a disclaimer gate, and a no-internet prompt. disclaimerAlert stores the
 * user's agreement under "agreeDisclaimer" in the app's private SharedPreferences, and either
 * answer finishes the calling Activity. The instance fields are set by disclaimerAlert and read
 * later by its Agree listener. The three noInternetAlert overloads each pass down to the
 * four-argument version, which supplies default behaviour for any null listener.
 */
package com.peltemex.skymet.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.peltemex.skymet.R;
import com.peltemex.skymet.commonfunctions.StaticValues;

public class AlertDialogsOnly {

	/**
	 * Set by each disclaimerAlert call and used when Agree is clicked. A second disclaimerAlert
	 * call on the same instance replaces the editor that an earlier dialog's listener will write
	 * through.
	 */
	private SharedPreferences settings = null;
	private SharedPreferences.Editor settingsEditor = null;

	/**
	 * Negative only dismisses the dialog. Positive dismisses it and opens the system
	 * location-source settings through context, which therefore must be able to start activities.
	 */
	public void noLocationAlert(final Context context, String title,
			String message, String positiveButton, String negativeButton) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(title);
		builder.setMessage(message)
				.setNegativeButton(negativeButton,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						})
				.setPositiveButton(positiveButton,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								Intent locationSettings = new Intent(
										android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								context.startActivity(locationSettings);
							}
						});

		builder.show();
	}

	public void alertWithPositiveButton(final Context context, String title,
			String message, String positiveButton) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(title);
		builder.setMessage(message).setPositiveButton(positiveButton,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
					}
				});

		builder.show();
	}

	/**
	 * Does nothing for a null context. Because the dialog is not cancelable, the user must pick
	 * one of the two buttons. Both buttons cast context to Activity to finish it, so a
	 * non-Activity context throws ClassCastException on click.
	 */
	public void disclaimerAlert(final Context context, final Intent intent) {
		if (context != null) {
			settings = context.getSharedPreferences(
					StaticValues.getApplicationSettingsName(), Context.MODE_PRIVATE);
			settingsEditor = settings.edit();

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Sky MET disclaimer");
			builder.setMessage(R.string.disclaimer);

			builder.setCancelable(false);

			builder.setNegativeButton("Disagree",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							finishActivity(context);
						}
					});
			builder.setPositiveButton("Agree",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							// commit writes synchronously before the activity is finished, so the
							// flag is on disk before the next screen starts.
							settingsEditor.putBoolean("agreeDisclaimer", true);
							settingsEditor.commit();

							// The calling Activity is marked finishing first, and then the given
							// intent is started from it.
							finishActivity(context);
							context.startActivity(intent);
						}
					});
			builder.show();
		}
	}

	private void finishActivity(Context context) {
		if (context != null) {
			((Activity) context).finish();
		}
	}

	/**
	 * Cancelable, with the default Cancel and Settings behaviour.
	 */
	public void noInternetAlert(final Context context) {
		noInternetAlert(context, true);
	}

	public void noInternetAlert(final Context context,
			final boolean cancelable) {
		noInternetAlert(context, cancelable, null, null);
	}

	/**
	 * A null listener is replaced by a default: Cancel only dismisses, and Settings opens the
	 * general system settings screen. Any exception while building or showing the dialog is
	 * printed and swallowed.
	 */
	public void noInternetAlert(final Context context,
			final boolean cancelable,
			DialogInterface.OnClickListener positiveClickListener,
			DialogInterface.OnClickListener negativeClickListener) {
		if (context == null) {
			return;
		}
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			builder.setTitle("Verify internet connection!");
			builder.setMessage("Your device is not connected to internet");

			builder.setNegativeButton(
					"Cancel",
					negativeClickListener == null ? new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					} : negativeClickListener);

			builder.setPositiveButton(
					"Settings",
					positiveClickListener == null ? new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent settings = new Intent(
									android.provider.Settings.ACTION_SETTINGS);
							context.startActivity(settings);
						}
					}
							: positiveClickListener);

			// With false, neither the back key nor a touch outside the dialog can dismiss it, so
			// only the two buttons close it.
			builder.setCancelable(cancelable);
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
