/*
 * Declares no fields or methods, so it produces nothing and holds no state.
 */
package com.renvavan.samgukji.an.library.preview;

public class FolioPreviewProviderDependencyFactory {
}
