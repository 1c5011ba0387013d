package com.renvavan.samgukji.an.analytics;

public enum UrlDestination {
    IN_WEB_VIEWER
}
