/*
 * FolioXmlReader gives NONE when the orientation attribute is missing or unrecognised.
 */
package com.renvavan.samgukji.an.foliomodel;

public enum SupportedOrientations {
    NONE,
    PORTRAIT_ONLY,
    LANDSCAPE_ONLY,
    BOTH
}
