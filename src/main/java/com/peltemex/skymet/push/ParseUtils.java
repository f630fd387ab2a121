/*
 * Offers a single static entry point, registerParse, which accepts an Android Context and returns
 * without doing anything.
 */
package com.peltemex.skymet.push;

import android.content.Context;

public class ParseUtils {
	public static void registerParse(Context context) {
	}

}
