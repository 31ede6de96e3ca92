/*
 * Returns true only when external storage reports MEDIA_MOUNTED; every other state, read-only
 * included, gives false.
 */
package com.obvavan.app.tv.tools;

import android.os.Environment;

public class js_sd {
	public static boolean js()
	{
		String sdCardExist = Environment.getExternalStorageState();
		if (sdCardExist.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		else
		{
			return false;
		}
	}
}
