package com.renvavan.samgukji.an.library.preview;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioPreviewProvider {
    @Inject
    public FolioPreviewProvider() {
    }
}
