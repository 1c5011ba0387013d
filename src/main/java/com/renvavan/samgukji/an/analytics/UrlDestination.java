/*
 * The two values trackURLClicks accepts for where a clicked address went.
 */
package com.renvavan.samgukji.an.analytics;

/** Where a clicked address was opened. */
public enum UrlDestination {
    IN_WEB_VIEWER,
    EXTERNAL_APP
}
