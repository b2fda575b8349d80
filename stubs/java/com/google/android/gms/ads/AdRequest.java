// Stand-in for Google Mobile Ads' ad request: the game asks for no targeting, so it holds nothing.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
