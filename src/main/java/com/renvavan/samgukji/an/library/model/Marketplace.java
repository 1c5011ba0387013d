package com.renvavan.samgukji.an.library.model;

/**
 * Type of market place.
 *
 */
public enum Marketplace {
    AMAZON,
    GOOGLE,
    SAMSUNG,
    /**
     * NONE is the value for having no marketplace.
     */
    NONE
}
