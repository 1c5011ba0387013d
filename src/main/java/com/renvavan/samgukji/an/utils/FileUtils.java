/*
 * Creates File objects from path strings through an injectable singleton instance.
 */
package com.renvavan.samgukji.an.utils;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FileUtils {

    @Inject
    public FileUtils() {
    }

    public File createFile(String path) {
        return new File(path);
    }
}
