/*
 * Declares an empty OverlayBindingActionService class with no members or behaviour.
 */
package com.renvavan.samgukji.an.content.overlays.binding;

public class OverlayBindingActionService {
}
