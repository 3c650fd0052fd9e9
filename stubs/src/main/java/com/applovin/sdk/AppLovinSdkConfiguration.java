/* Stand-in for the ad network SDK (com.applovin), not the real SDK: what an init reports. */
package com.applovin.sdk;

/**
 * Has no members in this stub, unlike AppLovin's class, which reports values such as the country
 * code.
 */
public class AppLovinSdkConfiguration {
}
