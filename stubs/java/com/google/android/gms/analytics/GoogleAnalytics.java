// Stand-in for Google Analytics: each activity start and stop it is told of is logged under the tag
// GoogleAnalytics.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics();
	}

	public void reportActivityStart(Activity activity) {
		Log.i("GoogleAnalytics", "reportActivityStart " + activity.getClass().getSimpleName());
	}

	public void reportActivityStop(Activity activity) {
		Log.i("GoogleAnalytics", "reportActivityStop " + activity.getClass().getSimpleName());
	}
}
