// Stand-in for the bundled tracking SDK: each custom event is logged, with the values added to the map
// since the last event, under the tag SdkController.
package com.bundled.sdk;

import android.content.Context;
import android.util.Log;

import java.util.TreeMap;

public class SdkController {
	private static final String TAG = "SdkController";
	private static final TreeMap<String, String> eventValues = new TreeMap<String, String>();

	public static void initController(Context context) {
		Log.i(TAG, "initController");
	}

	public static void destroyInstance() {
		Log.i(TAG, "destroyInstance");
	}

	public static void addEventToMap(String key, String value) {
		eventValues.put(key, value);
	}

	public static void trackCustomEvent(String name) {
		Log.i(TAG, "trackCustomEvent " + name + " " + eventValues);
		eventValues.clear();
	}
}
