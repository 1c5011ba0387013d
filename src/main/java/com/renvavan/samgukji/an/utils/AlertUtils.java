/*
 * Declares no fields or methods; it offers no helpers beyond Object's behavior.
 */
package com.renvavan.samgukji.an.utils;

public class AlertUtils {
}
