package com.renvavan.samgukji.an.library.model;

/**
 * Type of market place.
 *
 */
public enum Marketplace {
    /**
     * NONE is the value for having no marketplace.
     */
    AMAZON,
    GOOGLE,
    SAMSUNG,
    NONE
}
