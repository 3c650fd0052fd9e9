/* Stand-in for the ad network SDK (com.applovin), not the real SDK: ad view formats. */
package com.applovin.mediation;

/**
 * Only two formats here; the real class defines more.
 */
public enum MaxAdFormat {
    BANNER,
    MREC
}
