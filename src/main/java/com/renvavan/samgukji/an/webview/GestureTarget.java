package com.renvavan.samgukji.an.webview;

/** The possible targets of gestures used in the viewer. */
public enum GestureTarget {
  // gesture intended only for the web view
  WEBVIEW,

  // gesture intended only for the central content item, but can still be over a web area
  CENTRAL,

  // not yet known if intended for the central content item or web view
  UNKNOWN
}
