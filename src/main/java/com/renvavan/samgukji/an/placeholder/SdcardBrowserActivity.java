/*
 * Declares no members and extends nothing but Object, despite being named as an activity.
 */
package com.renvavan.samgukji.an.placeholder;

public class SdcardBrowserActivity {
}
