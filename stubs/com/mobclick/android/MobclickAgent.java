/* Stand-in for the MobclickAgent analytics SDK, which no registry serves: it logs the session's
 * resume and pause for the context's package instead of reporting them. */
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent 
{
	public static void onResume(Context context)
	{
		Log.i("MobclickAgent", "session resumed: " + context.getPackageName());
	}
	
	public static void onPause(Context context)
	{
		Log.i("MobclickAgent", "session paused: " + context.getPackageName());
	}
}
