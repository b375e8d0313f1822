/*
 * Stand-in for the ad service's request (com.google.android.gms.ads), which is not rebuilt here:
 * an empty request that its Builder makes and AdView.loadAd takes.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
