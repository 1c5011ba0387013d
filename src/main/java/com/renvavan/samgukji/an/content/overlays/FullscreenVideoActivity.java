/*
 * Declares an empty FullscreenVideoActivity class with no members or behaviour.
 */
package com.renvavan.samgukji.an.content.overlays;

public class FullscreenVideoActivity {
}
