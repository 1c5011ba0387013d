/*
 * Declares no fields or methods; it has only the behavior inherited from Object.
 */
package com.renvavan.samgukji.an.library.settings;

public class SettingsFragment {
}
