// Stand-in for the cross-promotion SDK's ad; the game reads nothing of it.
package com.ilyon.crosspromotion;

public class PromotionalAd {
}
