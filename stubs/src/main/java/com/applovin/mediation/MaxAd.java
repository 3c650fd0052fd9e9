/* Stand-in for the ad network SDK (com.applovin), not the real SDK: a fill, priced by the stand-in's one setting. */
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public class MaxAd {
    private static double fillRevenue;
    private final double revenue;
    private final MaxNativeAd nativeAd;

    public MaxAd(MaxNativeAd nativeAd) {
        this.revenue = fillRevenue;
        this.nativeAd = nativeAd;
    }

    /** The revenue of every later fill (default 0). */
    public static void setFillRevenue(double revenue) {
        // This setting exists only in this stub; it fixes getRevenue of every later fill.
        fillRevenue = revenue;
    }

    public double getRevenue() {
        return revenue;
    }

    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }
}
