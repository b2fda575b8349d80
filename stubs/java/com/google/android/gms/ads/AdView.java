// Stand-in for Google Mobile Ads' banner: an empty view; each load and destroy is logged with its ad unit
// under the tag AdView.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest adRequest) {
		Log.i("AdView", "loadAd " + adUnitId);
	}

	public void destroy() {
		Log.i("AdView", "destroy " + adUnitId);
	}
}
