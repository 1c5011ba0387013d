/*
 * Declares an injectable singleton with an empty constructor and no other members.
 */
package com.renvavan.samgukji.an.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RenditionUtils {
    @Inject
    public RenditionUtils() {
    }
}
