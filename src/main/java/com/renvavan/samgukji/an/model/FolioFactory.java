/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.renvavan.samgukji.an.model;

public class FolioFactory {
}
