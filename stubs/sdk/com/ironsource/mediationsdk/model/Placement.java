/*
 * Stand-in for ironSource's ad placement, which a reward comes with.
 */
package com.ironsource.mediationsdk.model;

/**
 * Carries no name or reward in this stub, unlike ironSource's Placement, which gives the placement
 * name and the reward's name and amount.
 */
public class Placement {
}
