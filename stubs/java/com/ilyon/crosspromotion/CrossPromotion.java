// Stand-in for the cross-promotion SDK (ads): what the game tells it is logged under the tag
// CrossPromotion; it shows no ads of its own.
package com.ilyon.crosspromotion;

import android.app.Activity;
import android.util.Log;

public class CrossPromotion {
	public static void initCrossPromotion(Activity activity) {
		Log.i("CrossPromotion", "initCrossPromotion " + activity.getClass().getSimpleName());
	}

	public static void nativeOpened() {
		Log.i("CrossPromotion", "nativeOpened");
	}

	public static void onPause() {
		Log.i("CrossPromotion", "onPause");
	}
}
