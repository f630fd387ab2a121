/*
 * Handles a view-update request by its type. For SLIDER_VIEW with a non-null object, it writes the
 * slider's wind, temperature and humidity into a text view held statically by MapActivity. Other
 * types do nothing.
 */
package com.peltemex.skymet.commonfunctions;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltemex.skymet.MapActivity;
import com.peltemex.skymet.businessobjects.SliderObj;
import com.peltemex.skymet.utils.Enums;
import com.peltemex.skymet.utils.GlobalAccess;

public class ViewUpdater
{
	static SharedPreferences settings;
	static GlobalAccess globalAccess;

	public static void updateView( Enums.ViewType viewType, Object object, Context context )
	{
		settings = context.getSharedPreferences( StaticValues.getApplicationSettingsName(),
												Context.MODE_PRIVATE );

		globalAccess = GlobalAccess.getInstance();

		switch ( viewType )
		{
			case SLIDER_VIEW:
			{
				if( object != null )
				{
					updateSliderInfo(object);
				}

				break;
			}

			default:
				break;
		}

	}


	private static void updateSliderInfo( Object object )
	{
		SliderObj sliderObj = (SliderObj) object;

		// The int casts cut Celsius and RH to whole numbers, so an RH of 67.9 shows as 67. A
		// non-numeric RH throws NumberFormatException.
		MapActivity.tv_altitude_slider_top.setText(sliderObj.wd + "/" + sliderObj.ws + "\n" + (int) CommonFunctions.getCelsiusFromKelvin(sliderObj.temp) + " C\n" + "RH " + (int) Double.parseDouble(sliderObj.RH) + "%");

	}
}
