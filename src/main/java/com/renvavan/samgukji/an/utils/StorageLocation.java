/*
 * Wraps a root folder fixed at construction and answers whether the app can write to it.
 */
package com.renvavan.samgukji.an.utils;

import java.io.File;

/** A storage volume's folder for this app. */
public class StorageLocation {
    private final File _root;

    public StorageLocation(File root) {
        _root = root;
    }

    public File getRoot() {
        return _root;
    }

    public boolean canWrite() {
        // Checked on every call, so the answer follows the folder's current state.
        return _root.canWrite();
    }
}
