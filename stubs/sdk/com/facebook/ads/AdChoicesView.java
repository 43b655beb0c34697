/*
 * Stand-in for Facebook Audience Network's AdChoices view type.
 */
package com.facebook.ads;

/**
 * Not a View in this stub, unlike Audience Network's AdChoicesView, which is one.
 */
public class AdChoicesView {
}
