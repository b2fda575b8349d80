// Stand-in for the Facebook SDK (sign-in): its initialization is logged under the tag FacebookSdk.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
	public static void sdkInitialize(Context applicationContext) {
		Log.i("FacebookSdk", "sdkInitialize " + applicationContext.getPackageName());
	}
}
