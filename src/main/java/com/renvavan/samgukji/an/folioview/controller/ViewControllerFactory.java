package com.renvavan.samgukji.an.folioview.controller;

import com.renvavan.samgukji.an.folioview.FolioActivity;
import com.renvavan.samgukji.an.model.Folio;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ViewControllerFactory {
    @Inject
    public ViewControllerFactory() {
    }

    public FolioViewController createFolioController(Folio folio, FolioActivity activity) {
        throw new UnsupportedOperationException();
    }

    public HudViewController createHudViewController(FolioActivity activity, Folio folio) {
        throw new UnsupportedOperationException();
    }
}
