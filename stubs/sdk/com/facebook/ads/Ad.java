/*
 * Stand-in for Facebook Audience Network's ad type.
 */
package com.facebook.ads;

/**
 * Declares no methods in this stub, unlike Audience Network's Ad, which declares getPlacementId
 * and destroy among others.
 */
public interface Ad {
}
