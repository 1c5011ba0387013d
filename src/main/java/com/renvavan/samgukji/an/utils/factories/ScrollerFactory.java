/*
 * An empty class that declares no members.
 */
package com.renvavan.samgukji.an.utils.factories;

public class ScrollerFactory {
}
