/*
 * Names the two screen orientations; DeviceUtils maps the device configuration onto them.
 */
package com.renvavan.samgukji.an.model;

public enum Orientation {
    PORTRAIT,
    LANDSCAPE
}
