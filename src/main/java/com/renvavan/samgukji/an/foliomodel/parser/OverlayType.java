/*
 * An enumeration with a single constant, WEBVIEW, and no fields or methods.
 */
package com.renvavan.samgukji.an.foliomodel.parser;

public enum OverlayType {
    WEBVIEW
}
