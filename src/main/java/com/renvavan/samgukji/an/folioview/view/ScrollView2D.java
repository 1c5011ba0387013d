/*
 * Empty class with no fields or methods.
 */
package com.renvavan.samgukji.an.folioview.view;

public class ScrollView2D {
}
