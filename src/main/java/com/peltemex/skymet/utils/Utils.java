package com.peltemex.skymet.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.Button;

import com.peltemex.skymet.R;
import com.peltemex.skymet.commonfunctions.DecodedViewCreator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for the settings buttons, flight-rule labels, map colours and icons, and times.
 */
public class Utils {

	/**
	 * Shows the first button as selected and the second as not selected.
	 */
	public static void changeSelection(Context context, Button selected, Button unselected) {
		selected.setSelected(true);
		unselected.setSelected(false);
	}

	/**
	 * Stores value under key, then shows the clicked button as selected and its partner as not.
	 */
	public static void changeSelectionOnOff(Context context, Button clicked, Button other,
			SharedPreferences settings, String key, boolean value) {
		settings.edit().putBoolean(key, value).apply();
		changeSelection(context, clicked, other);
	}

	/**
	 * Label drawable for a METAR flight category ("VFR", "MVFR", "IFR", "LIFR"); 0 for any other.
	 */
	public static int getFlightRule(String flightCategory) {
		for (Enums.FlightRules flightRule : Enums.FlightRules.values()) {
			if (flightRule.name().equals(flightCategory)) {
				return DecodedViewCreator.getFlightRule(flightRule);
			}
		}
		return 0;
	}

	/**
	 * The colour with its alpha multiplied by factor, e.g. opaque blue and 0.1 give alpha 26.
	 */
	public static int adjustAlpha(int color, float factor) {
		int alpha = Math.round(Color.alpha(color) * factor);
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * The wind arrow turned to show where the wind blows to (direction is where it comes from, in
	 * degrees), with the speed written in its middle.
	 */
	public static Bitmap getRotatedBitmap(Context context, double speed, String direction) {
		Bitmap arrow = BitmapFactory.decodeResource(context.getResources(), R.drawable.wind_arrow);
		Bitmap bitmap = Bitmap.createBitmap(arrow.getWidth(), arrow.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		float x = bitmap.getWidth() / 2f;
		float y = bitmap.getHeight() / 2f;
		canvas.save();
		canvas.rotate(Float.parseFloat(direction) + 180, x, y);
		canvas.drawBitmap(arrow, 0, 0, null);
		canvas.restore();

		// White outline under black digits, so the speed reads on the arrow and on the map.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(bitmap.getHeight() / 3f);
		paint.setFakeBoldText(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(paint.getTextSize() / 5f);
		paint.setColor(Color.WHITE);
		String text = String.valueOf(Math.round(speed));
		float baseline = y - (paint.ascent() + paint.descent()) / 2f;
		canvas.drawText(text, x, baseline, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		canvas.drawText(text, x, baseline, paint);
		return bitmap;
	}

	/**
	 * The time of a radar frame, read from the 12 digits (yyyyMMddHHmm, UTC) before ".png" in its
	 * URL, e.g. ".../radar/frame/KJFK/pre/202401151230.png" gives "12:30 UTC". Every
	 * source names its frames this way. Null when the URL has no such part.
	 */
	public static String getTimeFromUrl(String source, String url) {
		Matcher matcher = Pattern.compile("(\\d{12})\\.png").matcher(url);
		if (!matcher.find()) {
			return null;
		}
		String time = matcher.group(1);
		return time.substring(8, 10) + ":" + time.substring(10, 12) + " UTC";
	}

	/**
	 * The current time in UTC, in the feed's form, e.g. "2024-01-15T12:30:00Z".
	 */
	public static String getCurrentDateAndTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}
}
