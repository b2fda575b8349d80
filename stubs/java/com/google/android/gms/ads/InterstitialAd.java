// Stand-in for Google Mobile Ads' interstitial: a load always succeeds, and a shown ad opens at once and,
// with nothing to show, closes. The listener hears of the load and the close through the main thread's
// queue, as from the real ad; each load and show is logged with its ad unit under the tag InterstitialAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class InterstitialAd {
	private final Handler handler;
	private String adUnitId;
	private AdListener adListener = new AdListener() {
	};
	private boolean loaded;

	public InterstitialAd(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(AdRequest adRequest) {
		Log.i("InterstitialAd", "loadAd " + adUnitId);
		handler.post(() -> {
			loaded = true;
			adListener.onAdLoaded();
		});
	}

	public void show() {
		Log.i("InterstitialAd", "show " + adUnitId);
		loaded = false;
		adListener.onAdOpened();
		handler.post(adListener::onAdClosed);
	}
}
