/*
 * Declares no fields, constructors or methods, so it has only Object's behavior.
 */
package com.renvavan.samgukji.an;

public class NativeLibraryFragment {
}
