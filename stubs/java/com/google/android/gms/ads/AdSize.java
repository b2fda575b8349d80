// Stand-in for Google Mobile Ads' sizes: the smart banner is 32, 50 or 90 dp high on screens up to 400 dp
// high, up to 720 dp, and above.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	public int getHeightInPixels(Context context) {
		int screenHeightDp = context.getResources().getConfiguration().screenHeightDp;
		int heightDp = screenHeightDp <= 400 ? 32 : screenHeightDp <= 720 ? 50 : 90;
		return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
	}
}
