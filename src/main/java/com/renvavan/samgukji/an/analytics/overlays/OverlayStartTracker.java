/*
 * Declares OverlayStartTracker, a class with no fields or methods.
 */
package com.renvavan.samgukji.an.analytics.overlays;

public class OverlayStartTracker {
}
