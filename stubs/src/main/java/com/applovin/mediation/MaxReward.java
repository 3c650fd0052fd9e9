/* Stand-in for the ad network SDK (com.applovin), not the real SDK: a granted reward. */
package com.applovin.mediation;

/**
 * Holds no label or amount, unlike the real reward.
 */
public class MaxReward {
}
