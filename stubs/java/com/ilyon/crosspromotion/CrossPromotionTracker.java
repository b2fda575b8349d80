// Stand-in for the cross-promotion SDK's tracker, which the SDK tells when one of its ads is dismissed.
package com.ilyon.crosspromotion;

public interface CrossPromotionTracker {
	void adDissmissed(PromotionalAd ad);
}
