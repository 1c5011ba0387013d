/*
 * Empty class with no fields or methods.
 */
package com.renvavan.samgukji.an.folioview.model;

public class VideoOverlayViewModel {
}
